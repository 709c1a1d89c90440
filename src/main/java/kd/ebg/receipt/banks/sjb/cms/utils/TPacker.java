/*
 * Builds request head elements and reads a reply head into a BankResponse. createCommonHead
 * returns a new ap root whose head holds every field in a fixed order, with most fields left
 * empty. Callers then append their body to the returned root. createHead and parseHeader use a
 * separate layout: requests carry reqDate, reqTime, bizType and sequence, and replies carry
 * rspcode and rspMsg.
 */
package kd.ebg.receipt.banks.sjb.cms.utils;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class TPacker {

    /**
     * Variant for requests without a file: file_flag is fixed to 0, meaning no file, and
     * everything else matches the three-argument overload.
     */
    public static Element createCommonHead(String tr_code, String req_no) {
        Element ap = JDomUtils.createRoot(TConstants.XML_ap);
        Element head = JDomUtils.addChild(ap, TConstants.XML_head);

        JDomUtils.addChild(head, TConstants.XML_tr_code, tr_code);//交易代码 指令标识
        JDomUtils.addChild(head, TConstants.XML_cms_corp_no, "");//CMS客户号
        JDomUtils.addChild(head, TConstants.XML_user_no, "");//操作员编号
        JDomUtils.addChild(head, TConstants.XML_org_code, "");//机构码
        JDomUtils.addChild(head, TConstants.XML_serial_no, "");//应用序号
        JDomUtils.addChild(head, TConstants.XML_req_no, req_no);//请求流水号
        // One Date feeds both tr_acdt and tr_time, so date and time come from the same instant and
        // cannot straddle midnight between two clock reads.
        Date d = new Date();

        JDomUtils.addChild(head, TConstants.XML_tr_acdt, DateTimeUtils.format(d, TConstants.Format_reqDate));//交易日期
        JDomUtils.addChild(head, TConstants.XML_tr_time, DateTimeUtils.format(d, TConstants.Format_reqTime));//交易时间
        JDomUtils.addChild(head, TConstants.XML_channel, "5");//渠道
        JDomUtils.addChild(head, TConstants.XML_sign, "");//签名
        JDomUtils.addChild(head, TConstants.XML_file_flag, "0");//文件标识：0-无
        JDomUtils.addChild(head, TConstants.XML_reserved, "");//保留
        return ap;
    }
    /**
     * Same as the two-argument form, except that the caller's fileflag goes into file_flag
     * unchanged.
     */
    public static Element createCommonHead(String tr_code, String req_no,String fileflag) {
        Element ap = JDomUtils.createRoot(TConstants.XML_ap);
        Element head = JDomUtils.addChild(ap, TConstants.XML_head);

        JDomUtils.addChild(head, TConstants.XML_tr_code, tr_code);//交易代码 指令标识
        JDomUtils.addChild(head, TConstants.XML_cms_corp_no, "");//CMS客户号
        JDomUtils.addChild(head, TConstants.XML_user_no, "");//操作员编号
        JDomUtils.addChild(head, TConstants.XML_org_code, "");//机构码
        JDomUtils.addChild(head, TConstants.XML_serial_no, "");//应用序号
        JDomUtils.addChild(head, TConstants.XML_req_no, req_no);//请求流水号
        Date d = new Date();

        JDomUtils.addChild(head, TConstants.XML_tr_acdt, DateTimeUtils.format(d, TConstants.Format_reqDate));//交易日期
        JDomUtils.addChild(head, TConstants.XML_tr_time, DateTimeUtils.format(d, TConstants.Format_reqTime));//交易时间
        JDomUtils.addChild(head, TConstants.XML_channel, "5");//渠道
        JDomUtils.addChild(head, TConstants.XML_sign, "");//签名
        JDomUtils.addChild(head, TConstants.XML_file_flag, fileflag);//文件标识
        JDomUtils.addChild(head, TConstants.XML_reserved, "");//保留
        return ap;
    }

    /**
     * Returns a head that is not attached to any root, so the caller must add it to its own
     * request element.
     */
    public static Element createHead(String bizType) {
        Element head = new Element("head");
        JDomUtils.addChild(head, "reqDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));//客户端系统日期
        // The time uses hyphens, so 9:05:07 becomes 09-05-07, while reqDate is eight digits with
        // no separators.
        JDomUtils.addChild(head, "reqTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH-mm-ss")));//客户端系统时间
        JDomUtils.addChild(head, "bizType", bizType);//交易码
        JDomUtils.addChild(head, "sequence", Sequence.genSequence());//请求序号

        return head;
    }

    /**
     * Reads rspcode and rspMsg from the head child of root, not the succ_flag and ret_code fields
     * that TCommon.parseBankResponse uses.
     */
    public static BankResponse parseHeader(Element root) {
        Element Head = JDomUtils.getUnNullChildElement(root, "head");
        String IBSReturnCode = JDomUtils.getUnNullChildTextTrim(Head, "rspcode");
        String IBSReturnMsg = JDomUtils.getUnNullChildTextTrim(Head, "rspMsg");

        BankResponse response = new BankResponse();
        response.setResponseCode(IBSReturnCode);
        response.setResponseMessage(IBSReturnMsg);
        return response;
    }

}
