/*
 * Registers this bank version with the receipt framework. It sets the transport settings, the
 * names and version ID shown for the bank, the handler classes that serve its receipt tasks, and
 * its property configuration. The framework calls these overrides, and the class keeps no state
 * beyond what the template setters store. No batch or detail sequence ID creators are supplied.
 */
package kd.ebg.receipt.banks.sjb.cms;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.banks.sjb.cms.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.sjb.cms.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/**
 * 盛京银行-电子回单元数据类
 *
 *
 */
public class SJBMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    @Override
    public void baseConfigInit() {
        setExchangeProtocol("TCP");
        setTimeOut(3);
        // Bank traffic for this version is read and written in GBK, so Chinese text in responses
        // depends on this charset.
        setCharSet("GBK");
    }

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("盛京银行", "", ""));
        setBankVersionID("SJB_CMS");
        setBankShortName("SJB");
        setBankVersionName(ResManager.loadKDString("盛京银行", "", ""));
        setDescription(ResManager.loadKDString("盛京银行", "", ""));
        setKeyNames(Lists.newArrayList(ResManager.loadKDString("盛京银行", "", "")));
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The list handler serves PROCESSING tasks and the download handler serves DOWNLOADING
        // tasks. Each handler's match method decides which of them takes a given task, so their
        // order in this list does not pick the handler.
        return Lists.newArrayList(FileReceiptImpl.class, BankReceiptDownloadImpl.class, BankReceiptFetchListImpl.class);
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Both sequence ID lists are empty because this version registers no generators.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }
}
