/*
 * Checks that FileParser reads each field back from a receipt file name, with the .pdf extension
 * dropped: account, yyyyMMdd date, amount, D/C flag and receipt number, in that order between
 * underscores.
 */
package kd.ebg.receipt.banks.sjb.cms.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class FileParserTest {

    @Test
    void readsEachFieldBackFromAReceiptName() {
        FileParser parser = new FileParser();
        parser.setFileName("622800001_20261201_1500.00_D_S0001.pdf");

        assertEquals("622800001", parser.getAccNo());
        assertEquals(LocalDate.of(2026, 12, 1), parser.getDate());
        assertEquals("1500.00", parser.getAmount());
        assertEquals("D", parser.getCdFlag());
        assertEquals("S0001", parser.getReceiptNo());
    }
}
