/*
 * Reads back the fields of the PDF names that the download handler builds, splitting on
 * underscore. The account is at 0, the date at 1, the amount at 2, the debit/credit flag at 3 and
 * the serial number at 4, which getReceiptNo returns.
 */
package kd.ebg.receipt.banks.sjb.cms.service;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

/**
 * 回单文件名解析
 *
 *
 */
public class FileParser extends AbstractFileParser {

    @Override
    public String getAccNo() {
        return getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        return LocalDateUtil.parserDate(getParsedString(1));
    }

    public String getReceiptNo() {
        return getParsedString(4);
    }

    public String getAmount() {
        return getParsedString(2);
    }
    public String getCdFlag() {
        return getParsedString(3);
    }

    @Override
    public String getFileSplit() {
        return "_";
    }

    @Override
    public String getBankVersion() {
        return "SJB_CMS";
    }
}
