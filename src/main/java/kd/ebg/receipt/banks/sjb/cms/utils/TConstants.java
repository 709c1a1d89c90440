/*
 * Holds shared names and fixed values for the request and reply protocol. These are the element
 * names of the ap/head XML envelope written by TPacker and read by TCommon, the date and time
 * patterns for the head's tr_acdt and tr_time fields, and the two flag characters that TCommon
 * places after the length field.
 */
package kd.ebg.receipt.banks.sjb.cms.utils;

public class TConstants {

    /**
     * Not final, so an assignment anywhere changes it for every user of this class.
     */
    public static int FILE_PART_SIZE = 1024;

    public static final String XML_ap = "ap";

    public static final String XML_head = "head";

    public static final String XML_body = "body";
    public static final String XML_tr_code = "tr_code";
    public static final String XML_cms_corp_no = "cms_corp_no";
    public static final String XML_user_no = "user_no";
    public static final String XML_org_code = "org_code";

    public static final String XML_serial_no = "serial_no";
    public static final String XML_req_no = "req_no";

    public static final String XML_tr_acdt = "tr_acdt";

    public static final String XML_tr_time = "tr_time";

    public static final String XML_channel = "channel";

    public static final String XML_sign = "sign";

    public static final String XML_file_flag = "file_flag";

    public static final String XML_reserved = "reserved";

    public static final String XML_succ_flag = "succ_flag";

    public static final String XML_ret_code = "ret_code";

    public static final String XML_ret_info = "ret_info";
    public static final String XML_ext_info = "ext_info";

    public static final String XML_record_num = "record_num";

    public static final String XML_field_num = "field_num";

    public static final String XML_serial_record = "serial_record";


    public static final String XML_file_name = "file_name";



    public static final String Format_reqDate = "yyyyMMdd";
    public static final String Format_reqTime = "HHmmss";
    public static final String Format_reqDateTime = "yyyyMMddHHmmss";

    /**
     * An encryption flag of 0 means not encrypted, and the reserved flag stays 0 as the frame
     * layout requires.
     */
    public static final String MSG_IsEncrypt = "0";
    public static final String MSG_Reserved = "0";

    public static final String separator = "|";
}
