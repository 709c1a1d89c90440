/*
 * Pins the message rules of the bank link without any network. It covers the length-prefixed
 * framing in TCommon, the pipe-separated file parser of the download handler, and how the two
 * exchange classes turn canned replies into data or exceptions. GBK is set as the thread's charset
 * before each test. The reply helper wraps a body in a reply envelope with a chosen success flag
 * and return code.
 */
package kd.ebg.receipt.banks.sjb.cms.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.banks.sjb.cms.service.api.Receipt529761Impl;
import kd.ebg.receipt.banks.sjb.cms.service.api.Receipt529762Impl;
import kd.ebg.receipt.banks.sjb.cms.utils.TCommon;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BankMessageRulesTest {

    @BeforeEach
    void gbkContext() {
        // The context is bound to the thread, so the charset is set again before every test.
        EBContext.getContext().setCharsetName("GBK");
    }

    /**
     * Builds a reply around the given body with the given succ_flag and ret_code, a fixed ret_info
     * text and file_flag 0.
     */
    private static String reply(String succFlag, String retCode, String body) {
        return "<ap><head><succ_flag>" + succFlag + "</succ_flag><ret_code>" + retCode
                + "</ret_code><ret_info>bank says no</ret_info><file_flag>0</file_flag></head><body>" + body + "</body></ap>";
    }

    @Test
    void framingCountsGbkBytesAndUnframesEmptyInputToEmpty() throws Exception {
        String framed = TCommon.createCommonMsg("<a>盛京</a>", "GBK");

        // The body is 11 GBK bytes: 3 for <a>, 4 for the two characters and 4 for </a>. The two
        // characters 00 make it 13, written left-aligned in a 10-character field padded with
        // spaces.
        assertEquals("13        00<a>盛京</a>", framed);
        // Unframing drops the 12-character prefix and gives the body back unchanged.
        assertEquals("<a>盛京</a>", TCommon.parseRecvMsg(framed));
        // Empty input gives an empty string, not an exception.
        assertEquals("", TCommon.parseRecvMsg(""));
    }

    @Test
    void parseMFSSkipsTheHeaderRow() {
        // The first line is a header and yields no row, so row 0 starts with E1 and row 1 holds S2
        // and 2.00.
        String[][] rows = BankReceiptDownloadImpl.parseMFS("no|serial|amount|\nE1|S1|1.00|\nE2|S2|2.00|", 2, 3);

        assertEquals("E1", rows[0][0].trim());
        assertArrayEquals(new String[] {"S2", "2.00"}, new String[] {rows[1][1], rows[1][2]});
    }

    @Test
    void list529761FailsOnABankCodeAndGivesNoDataForZeroRecords() {
        Receipt529761Impl receipt = new Receipt529761Impl();

        // succ_flag 1 with code E100 must fail, and the message must carry both joined as 1_E100
        // together with the bank's ret_info text.
        RuntimeException e = assertThrows(RuntimeException.class, () -> receipt.parse(null, reply("1", "E100", "")));
        assertTrue(e.getMessage().contains("1_E100") && e.getMessage().contains("bank says no"), e.getMessage());
        // A successful reply with record_num 0 parses to a response whose data is null, not an
        // empty list.
        assertNull(receipt.parse(null, reply("0", "0000", "<record_num>0</record_num><field_num>0</field_num>")).getData());
    }

    @Test
    void download529762FailsOnStat6() {
        // succ_flag 0 and code 0000 are not enough: a stat of 6 in the body still makes the
        // download parse throw.
        assertThrows(RuntimeException.class,
                () -> new Receipt529762Impl().parse(null, reply("0", "0000", "<stat>6</stat><file_name>x.zip</file_name>")));
    }
}
