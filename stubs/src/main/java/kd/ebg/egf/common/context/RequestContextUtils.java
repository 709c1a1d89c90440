// Stand-in for the receipt framework's context helper: the current task's charset.
package kd.ebg.egf.common.context;

public class RequestContextUtils {

    public static String getCharset() {
        return EBContext.getContext().getCharsetName();
    }
}
