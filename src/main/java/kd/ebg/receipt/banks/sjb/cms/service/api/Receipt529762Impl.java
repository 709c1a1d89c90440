/*
 * Builds and reads the 529762 bank message, which asks the bank for a receipt file by name. pack
 * follows the same steps as the 529761 request but passes an extra "1" to
 * TPacker.createCommonHead. Its body holds account, currency and the file name taken from the
 * request's requestStr. parse fails when the head code is not "0_0000", when there is no body, or
 * when the body's stat is "6". Otherwise it returns the reply's file_name text as the response
 * data. recv passes incoming text through TCommon.parseRecvMsg.
 */
package kd.ebg.receipt.banks.sjb.cms.service.api;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.sjb.cms.utils.TCommon;
import kd.ebg.receipt.banks.sjb.cms.utils.TPacker;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

/**
 * 3.26 全渠道电子回单下载 (529762交易)
 */
public class Receipt529762Impl extends AbstractBankReceiptImpl implements IBankReceipt {
    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        // 服务ID
        String fn_code = "529762";


        // 生成交易流水号
        String reqNo = Sequence.gen16Sequence();

        // packer
        Element root = TPacker.createCommonHead(fn_code, reqNo, "1");
        Element body = JDomUtils.addChild(root, "body");

        BankAcnt acnt = bankReceiptRequest.getAcnt();

        JDomUtils.addChild(body, "acno", acnt.getAccNo());// 账号
        JDomUtils.addChild(body, "cur_code", acnt.getCurrency()); // 币种
        // requestStr carries the file name the caller wants; no date is sent in this request.
        JDomUtils.addChild(body, "file_name", bankReceiptRequest.getRequestStr()); // 文件名


        // One charset serves both the XML serialization and the wrapping in
        // TCommon.createCommonMsg.
        String encoding = RequestContextUtils.getCharset();
        String xmlMsg = JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
        try {
            return TCommon.createCommonMsg(xmlMsg, encoding);
        } catch (UnsupportedEncodingException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String respStr) {
        // 获取编码
        String encoding = RequestContextUtils.getCharset();
        // The reply is parsed with the same request-context charset that pack used.
        Element root = JDomUtils.string2Root(respStr, encoding);

        Element head = root.getChild("head");
        // 返回报文头
        BankResponse response = TCommon.parseBankResponse(head);
        Element body = root.getChild("body");
        // The three failure cases share one error text, and it always reports the head's code and
        // message, even when the cause is a missing body or stat "6".
        if (!("0_0000".equalsIgnoreCase(response.getResponseCode())) || (body == null)
            || JDomUtils.getChildText(body, "stat").equalsIgnoreCase("6")) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("全渠道电子回单下载请求失败，原因：%1$s，%2$s。","Receipt529762Impl_0","ebg-receipt-banks-sjb-cms",
                                    new Object[0]),response.getResponseCode(),response.getResponseMessage()));
        } else {
            // The data returned is the file name as the bank echoes it back, untrimmed.
            String file_name = JDomUtils.getChildText(body, "file_name");
            return BankReceiptResponseEB.success(file_name);
        }
    }

    @Override
    public String getDeveloper() {
        return "567";
    }

    @Override
    public String getBizCode() {
        // Matches the fn_code that pack writes into the head.
        return "529762";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("3.26全渠道电子回单下载 (529762交易)。","Receipt529762Impl_1","ebg-receipt-banks-sjb-cms",
        new Object[0]);
    }

    @Override
    public String recv(InputStream inputStream) {
        // Each reply is first reduced by TCommon.parseRecvMsg before it is handed on.
        return TCommon.parseRecvMsg(super.recv(inputStream));
    }
}
