// Stand-in for the receipt framework's string helper.
package kd.ebg.egf.common.utils.string;

import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Splits on the literal separator and keeps empty fields, so that field positions hold. */
    public static String[] split(String s, String separator) {
        return s.split(Pattern.quote(separator), -1);
    }
}
