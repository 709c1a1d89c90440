// Stand-in for the receipt framework's file helper.
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileCommonUtils {

    /** Moves file to dir/newName, creating dir and replacing what stands there; true when moved. */
    public static boolean moveFile(File file, String dir, String newName) {
        try {
            Path target = Files.createDirectories(Paths.get(dir)).resolve(newName);
            Files.move(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static File getFileByPath(String path) {
        return new File(path);
    }
}
