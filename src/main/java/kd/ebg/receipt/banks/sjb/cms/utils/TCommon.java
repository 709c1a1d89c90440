/*
 * Frames outgoing XML into the bank's length-prefixed wire format, strips that prefix from
 * replies, and turns a reply's head element into a BankResponse. createCommonMsg and parseRecvMsg
 * are mirror steps: the first adds a 10-character length field and two flag characters in front of
 * the XML, and the second removes those 12 characters.
 */
package kd.ebg.receipt.banks.sjb.cms.utils;

import java.io.UnsupportedEncodingException;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringFormater;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

public class TCommon {


    /**
     * 把xml内容，按照银企直联版本的协议进行封装
     */
    public static String createCommonMsg(String xml, String encoding) throws UnsupportedEncodingException {
        //	组合成发送格式	(长度(10)+ 加密标识(1) + 保留标识(1) + 数据段)
        //	加密标识：(0:不加密,1:加密)；保留标识：（0-预留）

        String msgBody = TConstants.MSG_IsEncrypt + TConstants.MSG_Reserved + xml;
        // The length counts bytes in the given encoding, not characters, and covers the two flag
        // characters as well as the XML.
        int msgBodyLen = msgBody.getBytes(encoding).length;
        String msgHead = StringFormater.formatLen(String.valueOf(msgBodyLen), 10, false, ' ', encoding);
        return msgHead + msgBody;

    }

    /**
     * 把收到的银行报文，拆包
     */
    public static String parseRecvMsg(String input) {

        if (!StringUtils.isEmpty(input)) {
            // The prefix is ASCII, so its 12 characters are also its 12 bytes; a non-empty input
            // shorter than 12 characters throws StringIndexOutOfBoundsException.
            return input.substring(12); //跳过长度(10)+加密标识(1)+保留标识(1)
        } else {
            return "";
        }

    }

    public static BankResponse parseBankResponse(Element head) {
        BankResponse response = new BankResponse();

        String succ_flag = head.getChildTextTrim(TConstants.XML_succ_flag);
        String ret_code = head.getChildTextTrim(TConstants.XML_ret_code);
        String ret_info = head.getChildTextTrim(TConstants.XML_ret_info);
        String ext_info = head.getChildTextTrim(TConstants.XML_ext_info);

        String responseMessage = String.format(ResManager.loadKDString("银行返回信息：%s。", "TCommon_0", "ebg-receipt-banks-sjb-cms", new Object[0]), ret_info);
        if (!StringUtils.isEmpty(ext_info)) {
            responseMessage += String.format(ResManager.loadKDString("；银行返回附加信息：%s。", "TCommon_1", "ebg-receipt-banks-sjb-cms", new Object[0]), ext_info);
        }
        // The code joins both fields, so succ_flag A and ret_code B give A_B, which callers can
        // check in a single comparison.
        response.setResponseCode(succ_flag + "_" + ret_code);
        response.setResponseMessage(responseMessage);


        return response;
    }


}
