/*
 * Sends a file's name and text to the front machine with the uploadFile business type and checks
 * that the upload was accepted. pack reads fileName and fileContent from the request's params map.
 * It builds a simulator root with a head from TPacker.createHead and a body/reqPara holding the
 * name and the text, serialized in the EBContext charset. parse applies the same two checks as the
 * download proxy: a header code of exactly BIZ_SUCCESS, then a status code of BIZ_SUCCESS or
 * SUCCESS in any case. It returns success with no data. configFactory sets the configured front
 * port and HTTP.
 */
package kd.ebg.receipt.banks.sjb.cms.service.proxy;

import java.util.Map;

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
 * ProxyUpload
 * 上传接口  bizType uploadFile
 */
public class ProxyUpload extends AbstractBankReceiptImpl implements IBankReceipt {
    /**
     * Passed to TPacker.createHead as the head's business type.
     */
    private static final String BIZ_TYPE = "uploadFile";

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
        // Both values are cast to String, so the params map must hold strings under "fileName" and
        // "fileContent", or a ClassCastException follows.
        Map<String, Object> requestParamsMap = bankReceiptRequest.getParamsMap();
        String fileName = (String) requestParamsMap.get("fileName");
        String fileContent = (String) requestParamsMap.get("fileContent");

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
        JDomUtils.addChild(reqPara, "file", fileName);
        // The same file name is written twice, under "file" and under "fileName".
        JDomUtils.addChild(reqPara, "fileName", fileName);
        // The content is placed as element text, so JDOM escapes XML special characters when the
        // root is serialized.
        JDomUtils.addChild(reqPara, "fileContent", fileContent);

        // The charset comes from EBContext, the same one parse uses to read the reply.
        return JDomUtils.root2String(simulator, EBContext.getContext().getCharsetName());
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String respStr) {
        Element root = JDomUtils.string2Root(respStr, EBContext.getContext().getCharsetName());
        // 返回报文头
        BankResponse response = TPacker.parseHeader(root);
        // This header check is case-sensitive and accepts only BIZ_SUCCESS.
        if (!"BIZ_SUCCESS".equals(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件上传异常，响应码：%1$s，响应信息：%2$s。","ProxyUpload_0","ebg-receipt-banks-sjb-cms",
                                    new Object[0]),response.getResponseCode(),response.getResponseMessage()));
        }
        Element body = JDomUtils.getChildElementNotNull(root, "body");
        Element rspPara = JDomUtils.getChildElementNotNull(body, "rspPara");
        Element status = JDomUtils.getChildElementNotNull(rspPara, "status");
        String ReturnCode = JDomUtils.getChildTextTrimNotNull(status, "code", ResManager.loadKDString("业务状态码","ProxyUpload_1","ebg-receipt-banks-sjb-cms",
                                new Object[0]));
        // The message may be absent; it only feeds the error text.
        String ReturnMsg = JDomUtils.getChildTextTrim(status, "msg");
        // The status passes when it is BIZ_SUCCESS or SUCCESS in any case; anything else throws
        // with the code and message.
        if (!"BIZ_SUCCESS".equalsIgnoreCase(ReturnCode) && !"SUCCESS".equalsIgnoreCase(ReturnCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件上传失败 ,%1$s %2$s","ProxyUpload_2","ebg-receipt-banks-sjb-cms",
                                    new Object[0]),ReturnCode, ReturnMsg));
        }
        // No data comes back; success alone means the upload was accepted.
        return BankReceiptResponseEB.success();
    }

    @Override
    public void configFactory(ConnectionFactory connFactory) {
        String bankLoginId = EBContext.getContext().getBankLoginID();
        // The settings are looked up for the current bank login, so each login can use its own
        // front port.
        CommConfig commonConfig = EBConfigBuilder.getInstance().buildConfig(CommConfig.class, bankLoginId);
        String frontPort = commonConfig.getFrontPort();
        connFactory.setPort(frontPort);
        connFactory.setProtocol("HTTP");
    }
}
