/*
 * Talks to the front machine rather than the bank, using the fetchFile business type to read a
 * file's text by name. pack builds a simulator root with a head from TPacker.createHead and a
 * body/reqPara/fileName path, serialized in the EBContext charset. parse first needs the header
 * code to be exactly BIZ_SUCCESS. It then needs the body/rspPara/status code to be BIZ_SUCCESS or
 * SUCCESS, and returns the trimmed fileContent as data. configFactory points the connection at the
 * configured front port over HTTP. Receipt529761Impl.parse creates this class to fetch receipt
 * files.
 */
package kd.ebg.receipt.banks.sjb.cms.service.proxy;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.sjb.cms.service.CommConfig;
import kd.ebg.receipt.banks.sjb.cms.utils.TPacker;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

import org.jdom2.Element;

/**
 * ProxyDownload
 * 文件下载接口  bizType fetchFile
 */
public class ProxyDownload extends AbstractBankReceiptImpl implements IBankReceipt {
    /**
     * Passed to TPacker.createHead as the head's business type.
     */
    private static final String BIZ_TYPE = "fetchFile";

    /**
     * 交易商
     */
    @Override
    public String getDeveloper() {
        // Returns null, unlike the bank transaction classes, which return fixed codes.
        return null;
    }

    /**
     * 交易类型
     */
    @Override
    public String getBizCode() {
        return null;
    }

    /**
     * 交易描述
     */
    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        // requestStr holds the file name; Receipt529761Impl sets it from the bank's file_name.
        String fileName = bankReceiptRequest.getRequestStr();

        // pack
        // 创建根元素
        Element simulator = JDomUtils.createRoot("simulator");
        // 创建报文头
        Element head = TPacker.createHead(BIZ_TYPE);
        // 将头节点添加到根节点下
        JDomUtils.addChild(simulator, head);

        // 创建body节点
        Element body = JDomUtils.addChild(simulator, "body");
        // 业务请求参数
        Element reqPara = JDomUtils.addChild(body, "reqPara");
        // 文件名
        JDomUtils.addChild(reqPara, "fileName", fileName);

        // The charset comes from EBContext, not from RequestContextUtils as in the bank
        // transaction classes.
        return JDomUtils.root2String(simulator, EBContext.getContext().getCharsetName());
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String respStr) {
        Element root = JDomUtils.string2Root(respStr, EBContext.getContext().getCharsetName());
        // 返回报文头
        BankResponse response = TPacker.parseHeader(root);
        // This header check is case-sensitive and accepts only BIZ_SUCCESS, unlike the status
        // check below.
        if (!"BIZ_SUCCESS".equals(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("明细文件下载异常，响应码：%1$s，响应信息：%2$s。","ProxyDownload_0","ebg-receipt-banks-sjb-cms",
                                    new Object[0]),response.getResponseCode(),response.getResponseMessage()));
        }
        Element body = JDomUtils.getChildElementNotNull(root, "body");
        Element rspPara = JDomUtils.getChildElementNotNull(body, "rspPara");
        Element status = JDomUtils.getChildElementNotNull(rspPara, "status");
        String ReturnCode = JDomUtils.getChildTextTrimNotNull(status, "code", ResManager.loadKDString("业务状态码","ProxyDownload_1","ebg-receipt-banks-sjb-cms",
                                new Object[0]));
        // The message may be absent; it only feeds the error text.
        String ReturnMsg = JDomUtils.getChildTextTrim(status, "msg");
        // The status passes when it is BIZ_SUCCESS or SUCCESS in any case; anything else throws
        // with the code and message.
        if (!"BIZ_SUCCESS".equalsIgnoreCase(ReturnCode) && !"SUCCESS".equalsIgnoreCase(ReturnCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件下载失败 ,%1$s %2$s","ProxyDownload_2","ebg-receipt-banks-sjb-cms",
                                    new Object[0]),ReturnCode, ReturnMsg));
        }
        // The trimmed text becomes the content that Receipt529761Impl returns to its caller.
        String fileContent = JDomUtils.getChildTextTrim(rspPara, "fileContent");

        return BankReceiptResponseEB.success(fileContent);
    }

    @Override
    public void configFactory(ConnectionFactory connFactory) {
        String bankLoginId = EBContext.getContext().getBankLoginID();
        // The settings are looked up for the current bank login, so each login can use its own
        // front port.
        CommConfig commonConfig = EBConfigBuilder.getInstance().buildConfig(CommConfig.class, bankLoginId);
        String frontPort = commonConfig.getFrontPort();
        connFactory.setPort(frontPort);
        // The port and protocol set here apply only to connections made for this class.
        connFactory.setProtocol("HTTP");
    }
}
