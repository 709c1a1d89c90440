// Stand-in for the receipt framework's setting kinds.
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigType {
    BANKBUSINESS
}
