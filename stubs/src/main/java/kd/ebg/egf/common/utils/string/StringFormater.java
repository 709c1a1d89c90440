// Stand-in for the receipt framework's fixed-length formatter.
package kd.ebg.egf.common.utils.string;

import java.io.UnsupportedEncodingException;

public class StringFormater {

    /** Pads value with padChar to length bytes in encoding: on the left when padLeft, else on the right. */
    public static String formatLen(String value, int length, boolean padLeft, char padChar, String encoding)
            throws UnsupportedEncodingException {
        int missing = length - value.getBytes(encoding).length;
        String pad = String.valueOf(padChar).repeat(Math.max(0, missing));
        return padLeft ? pad + value : value + pad;
    }
}
