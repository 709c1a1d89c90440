// Stand-in for the receipt framework's receipt store: root/bankVersionId/accNo/date, the root set
// by the start.
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;

public class FileStorageUtil {
    private static String root;

    public static void setRoot(String root) {
        FileStorageUtil.root = root;
    }

    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        return Paths.get(root, bankVersionId, accNo, date).toString();
    }
}
