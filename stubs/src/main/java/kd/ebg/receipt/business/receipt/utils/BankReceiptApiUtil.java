// Stand-in for the receipt framework's bank_login way: fetches a named file from the front proxy
// of the current bank login.
package kd.ebg.receipt.business.receipt.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public class BankReceiptApiUtil {
    /** The front proxy serves files by name alone, so the account and date are not needed. */
    public BankReceiptApiUtil(String accNo, LocalDate transDate) {
    }

    /** Writes dir/fileName; true when it arrived. */
    public boolean downloadReceiptFile(String fileName, String dir) throws IOException {
        FrontProxyAddress address = EBConfigBuilder.getInstance().buildConfig(FrontProxyAddress.class,
                EBContext.getContext().getBankLoginID());
        URL url = new URL("http", address.ip, Integer.parseInt(address.port), "/" + fileName);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return false;
        }
        Path target = Files.createDirectories(Paths.get(dir)).resolve(fileName);
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
        return true;
    }

    private static class FrontProxyAddress {
        @EBConfigMark(name = "ip", required = true)
        private String ip;
        @EBConfigMark(name = "frontProxy_Port", required = true)
        private String port;
    }
}
