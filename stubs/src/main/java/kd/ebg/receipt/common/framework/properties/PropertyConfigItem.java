// Stand-in for the receipt framework's description of one setting, as its @EBConfigMark declares it.
package kd.ebg.receipt.common.framework.properties;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;

public record PropertyConfigItem(String name, ConfigDataType dataType, String defaultValue, String desc,
        boolean required) {
}
