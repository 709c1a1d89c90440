/*
 * Declares the property configuration for bank version SJB_CMS; its full item list is only the
 * additional items that the base class supplies.
 */
package kd.ebg.receipt.banks.sjb.cms;

import java.util.List;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

/**
 * 盛京银行-配置类
 *
 *
 */
public class BankBusinessConfig extends BankPropertyConfig {

    @Override
    public String getBankVersionID() {
        // This is the same ID string used by the metadata class, the config mark and the file
        // parser of this bank version.
        return "SJB_CMS";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return this.getBankAddtionalPropertyConfigItems();
    }
}
