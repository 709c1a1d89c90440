// Stand-in for the receipt framework's setting data types.
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigDataType {
    TEXT
}
