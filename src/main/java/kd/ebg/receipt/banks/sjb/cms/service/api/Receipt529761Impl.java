/*
 * Builds and reads the 529761 bank message, which asks for the electronic receipts of one account
 * on one transaction day. pack builds a common head with a new 16-character sequence number and a
 * body holding account, currency and the day, then serializes it and wraps it through TCommon in
 * the request charset. parse checks the head's response code and reads the record and field
 * counts. It takes the receipt text either inline from serial_record or, when the head's file_flag
 * is "1", from a named file fetched through ProxyDownload, and returns everything in a map. recv
 * passes the raw text read by the base class through TCommon.parseRecvMsg.
 */
package kd.ebg.receipt.banks.sjb.cms.service.api;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.sjb.cms.service.proxy.ProxyDownload;
import kd.ebg.receipt.banks.sjb.cms.utils.TCommon;
import kd.ebg.receipt.banks.sjb.cms.utils.TPacker;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

/**
 * 3.25 全渠道电子回单查询 (529761交易)
 */
public class Receipt529761Impl extends AbstractBankReceiptImpl implements IBankReceipt {
    /**
     * Used only to log an empty result and which content path parse took.
     */
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(Receipt529761Impl.class);

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        // 服务ID
        String fn_code = "529761";


        // 生成交易流水号
        String reqNo = Sequence.gen16Sequence();

        // packer
        Element root = TPacker.createCommonHead(fn_code, reqNo);
        Element body = JDomUtils.addChild(root, "body");

        BankAcnt acnt = bankReceiptRequest.getAcnt();
        // BASIC_ISO_DATE gives an eight-digit year-month-day with no separators, the format the
        // comment on begin_date asks for.
        String date = bankReceiptRequest.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE);

        JDomUtils.addChild(body, "acno", acnt.getAccNo());// 账号
        JDomUtils.addChild(body, "cur_code", acnt.getCurrency()); // 币种
        JDomUtils.addChild(body, "begin_date", date); // 交易开始日期 格式YYYYMMDD
        // The end date is the same value as the begin date, so the window covers one day only.
        JDomUtils.addChild(body, "end_date", date);
        // These filter fields are sent as empty elements; only account, currency and the two dates
        // carry values.
        JDomUtils.addChild(body, "crdr_flag", ""); // 借贷标志
        JDomUtils.addChild(body, "amt", "");
        JDomUtils.addChild(body, "opp_acno", ""); // 对方账户
        JDomUtils.addChild(body, "opp_acname", ""); // 对方户名


        // The same charset is used to serialize the XML and to wrap it, so both parts of the
        // message agree.
        String encoding = RequestContextUtils.getCharset();
        String xmlMsg = JDomUtils.root2StringWithoutXMLDeclaration(root, encoding);
        try {
            return TCommon.createCommonMsg(xmlMsg, encoding);
        } catch (UnsupportedEncodingException e) {
            // A charset the JVM does not support surfaces as a service exception instead of a
            // checked exception.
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
        // Any head code other than "0_0000" (case ignored) aborts with the bank's code and message
        // in the error text.
        if (!("0_0000".equalsIgnoreCase(response.getResponseCode()))) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("全渠道电子回单查询查询失败，原因：%1$s，%2$s。","Receipt529761Impl_0","ebg-receipt-banks-sjb-cms",
                                    new Object[0]),response.getResponseCode(),response.getResponseMessage()));
        }
        Element body = root.getChild("body");
        String record_num = body.getChildTextTrim("record_num");
        String field_num = body.getChildTextTrim("field_num");

        // -1 stands for an absent or empty count; non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        int recordNum = -1;
        if (!StringUtils.isEmpty(record_num)) {
            recordNum = Integer.parseInt(record_num);
        }
        int fieldNum = -1;
        if (!StringUtils.isEmpty(field_num)) {
            fieldNum = Integer.parseInt(field_num);
        }
        // A count of zero, a negative count or a missing count gives a success response with no
        // data.
        if (recordNum <= 0) {
            logger.error("###无回单信息。");
            return BankReceiptResponseEB.success();
        }
        // The file flag is read from the head, not the body.
        String file_flag = head.getChildTextTrim("file_flag");
        String fileName = "";
        String content;
        // "1" means the receipts sit in a file whose name is in the body; any other value,
        // including a missing flag, means they are inline in serial_record.
        if ("1".equalsIgnoreCase(file_flag)) {
            logger.info("##返回'文件'");
            // 返回文件名，再通过前置机下载文件内容
            fileName = body.getChildTextTrim("file_name");
            // A fresh request carries only account number, transaction date and the file name as
            // requestStr, which ProxyDownload.pack writes into its fileName element.
            BankReceiptResponseEB responseEB =
                new ProxyDownload().doBiz(
                    BankReceiptRequest.builder().accNo(bankReceiptRequest.getAcnt().getAccNo())
                        .transDate(bankReceiptRequest.getTransDate()).requestStr(fileName).build());
            // ProxyDownload.parse puts the trimmed fileContent string in the data, so the cast
            // holds.
            content = (String) responseEB.getData();
        } else {
            logger.info("##返回'报文'");
            content = body.getChildTextTrim("serial_record");
        }

        // The counts go in as the raw strings from the reply, not the parsed ints; fileName stays
        // empty on the inline path.
        Map<String, Object> resp = new HashMap<>(4);
        resp.put("recordNum", record_num);
        resp.put("fieldNum", field_num);
        resp.put("content", content);
        resp.put("fileName", fileName);
        return BankReceiptResponseEB.success(resp);
    }

    @Override
    public String getDeveloper() {
        return "567";
    }

    @Override
    public String getBizCode() {
        // Matches the fn_code that pack writes into the head.
        return "529761";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("3.25全渠道电子回单查询 (529761交易)。","Receipt529761Impl_1","ebg-receipt-banks-sjb-cms",
        new Object[0]);
    }

    @Override
    public String recv(InputStream inputStream) {
        // Each reply is first reduced by TCommon.parseRecvMsg.
        return TCommon.parseRecvMsg(super.recv(inputStream));
    }
}
