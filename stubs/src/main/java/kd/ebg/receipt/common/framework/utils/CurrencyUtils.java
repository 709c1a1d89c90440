// Stand-in for the receipt framework's currency mapping: the code is kept as it is.
package kd.ebg.receipt.common.framework.utils;

public class CurrencyUtils {

    public static String convert2Bank(String code) {
        return code;
    }
}
