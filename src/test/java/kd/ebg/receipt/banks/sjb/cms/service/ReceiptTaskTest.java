/*
 * Runs the list and download receipt handlers end to end through a ReceiptHost, which reads canned
 * bank data from stubs/data and works in a temporary folder. Each test logs an account in with one
 * file-fetch way, then builds tasks in a chosen status and hands them to the host; runTask takes a
 * task through both stages. The tests cover the list result in both file modes and the storage of
 * each downloaded receipt. They also cover failures: mismatched statuses, a missing zip detail, a
 * day without receipts, the ftp way, a file the proxy lacks and an account the bank does not know.
 */
package kd.ebg.receipt.banks.sjb.cms.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.ebg.receipt.banks.sjb.cms.service.proxy.ProxyDownload;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.ReceiptHost;

/** The receipt jobs as the host runs them, against the bank, front-proxy and SFTP stand-ins. */
class ReceiptTaskTest {
    /**
     * Resolved against the working directory, so the tests find the data only when run from the
     * folder that holds stubs.
     */
    private static final Path DATA = Paths.get("stubs/data");
    private static final String ACC = "622800001";
    private static final LocalDate DAY = LocalDate.of(2026, 12, 1);

    @TempDir
    Path work;

    /**
     * Each host starts with the account logged in under the given way, and fileMode is passed
     * through to the host.
     */
    private ReceiptHost host(boolean fileMode, String way) throws Exception {
        ReceiptHost host = new ReceiptHost(DATA, work, fileMode);
        host.login(ACC, way);
        return host;
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void listAsksTheBankAndHandsOnTheRequestFileAndTheZip(boolean fileMode) throws Exception {
        try (ReceiptHost host = host(fileMode, "sftp")) {
            List<DownloadListDetail> details = host.handle(host.task(ACC, DAY, TaskStatus.PROCESSING)).getData();

            assertEquals(1, details.size());
            // The link splits on @ into the request file's name, which is resolved in the host's
            // exchange folder, followed by two fields expected to be 2 and 10.
            String[] link = details.get(0).getFileLink().split("@");
            assertEquals(List.of("2", "10"), List.of(link[1], link[2]));
            assertTrue(details.get(0).getFileName().endsWith(".zip"));
            String requestFile = Files.readString(host.exchange.resolve(link[0]));
            // The request file must list both entries of the day, EC20261201001 and EC20261201002,
            // each followed by a pipe.
            assertTrue(requestFile.contains("EC20261201001|") && requestFile.contains("EC20261201002|"), requestFile);
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"sftp", "bank_login"})
    void downloadStoresEachReceiptUnderItsParsedName(String way) throws Exception {
        try (ReceiptHost host = host(false, way)) {
            List<DownloadListDetail> receipts = host.runTask(ACC, DAY);

            // The names follow the account_date_amount_flag_receipt.pdf layout that FileParser
            // reads.
            Set<String> names = Set.of("622800001_20261201_1500.00_D_S0001.pdf", "622800001_20261201_2300.50_C_S0002.pdf");
            assertEquals(names, receipts.stream().map(DownloadListDetail::getFileName).collect(Collectors.toSet()));
            Path account = host.store.resolve("SJB_CMS").resolve(ACC);
            for (String name : names) {
                // Each receipt is stored in a folder named by its yyyyMMdd date, under SJB_CMS and
                // then the account.
                assertTrue(Files.isRegularFile(account.resolve("20261201").resolve(name)), name);
            }
            // The day's Temp-prefixed work folder must be gone once the task is done.
            assertFalse(Files.exists(account.resolve("Temp20261201")));
        }
    }

    @Test
    void errorPathsFailTheTask() throws Exception {
        try (ReceiptHost host = host(false, "sftp")) {
            BankReceiptFetchListImpl list = new BankReceiptFetchListImpl();
            BankReceiptDownloadImpl download = new BankReceiptDownloadImpl();
            // Each handler declines a task in the other stage's status.
            assertFalse(list.match(host.task(ACC, DAY, TaskStatus.DOWNLOADING)));
            assertFalse(download.match(host.task(ACC, DAY, TaskStatus.PROCESSING)));

            // A DOWNLOADING task handed straight to the host has no .zip detail to work from, so
            // the result is a failure rather than an exception.
            assertFalse(host.handle(host.task(ACC, DAY, TaskStatus.DOWNLOADING)).isSuccess(), "no .zip detail");
            // The next day has no receipts, so the whole run gives an empty list.
            assertEquals(List.of(), host.runTask(ACC, DAY.plusDays(1)), "a day without receipts");

            // With the login switched to the ftp way, the run throws, and the message names the
            // DOWNLOADING status id.
            host.login(ACC, "ftp");
            IllegalStateException notDownloaded = assertThrows(IllegalStateException.class, () -> host.runTask(ACC, DAY));
            assertTrue(notDownloaded.getMessage().contains("failed in status " + TaskStatus.DOWNLOADING.getId()));

            // ProxyDownload called directly for a file the proxy lacks must throw with
            // FILE_NOT_FOUND in the message.
            RuntimeException missing = assertThrows(RuntimeException.class, () -> new ProxyDownload()
                    .doBiz(BankReceiptRequest.builder().accNo(ACC).transDate(DAY).requestStr("none.txt").build()));
            assertTrue(missing.getMessage().contains("FILE_NOT_FOUND"), missing.getMessage());

            // For an account unknown to the bank data, the run must throw with the bank's 1_E001
            // code in the message.
            host.login("999", "sftp");
            RuntimeException unknown = assertThrows(RuntimeException.class, () -> host.runTask("999", DAY));
            assertTrue(unknown.getMessage().contains("1_E001"), unknown.getMessage());
        }
    }
}
