// Stand-in for the receipt framework's archive helper, handed on to java.util.zip.
package kd.ebg.receipt.common.core.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GZFileUtils {

    /** Extracts every entry of the zip into destDir; false when the zip can't be read. */
    public static boolean unZipFiles(String zipPath, String destDir) {
        try (InputStream in = Files.newInputStream(Paths.get(zipPath)); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                Path target = Paths.get(destDir, entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
