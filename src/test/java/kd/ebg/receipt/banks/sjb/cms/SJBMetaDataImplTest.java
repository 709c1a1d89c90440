/*
 * Checks that the bank's metadata, once both init steps have run, reports the SJB_CMS version ID,
 * TCP over GBK, both receipt handlers and a required frontProxy_Port setting.
 */
package kd.ebg.receipt.banks.sjb.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import kd.ebg.receipt.banks.sjb.cms.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.sjb.cms.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

import org.junit.jupiter.api.Test;

class SJBMetaDataImplTest {

    @Test
    void registersTheBankWithItsLinkHandlersAndSettings() {
        SJBMetaDataImpl meta = new SJBMetaDataImpl();
        // Both init steps run before any getter is read, in this order.
        meta.baseConfigInit();
        meta.metaDataInit();

        assertEquals("SJB_CMS", meta.getBankVersionID());
        assertEquals("TCP", meta.getExchangeProtocol());
        assertEquals("GBK", meta.getCharSet());
        // containsAll rather than equality, so the list may hold further classes without failing
        // the test.
        assertTrue(meta.getBizImplClasses().containsAll(
                List.of(BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class)));
        List<PropertyConfigItem> items = meta.getPropertyConfig().getAllPropertyConfigItems();
        // When no required frontProxy_Port item is found, the message supplier prints every
        // configured item.
        assertTrue(items.stream().anyMatch(item -> item.name().equals("frontProxy_Port") && item.required()), items::toString);
    }
}
