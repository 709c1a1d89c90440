// Stand-in for the receipt framework's receipt context helper: keeps the zip name on the current
// task's context.
package kd.ebg.receipt.common.framework.context;

import kd.ebg.egf.common.context.EBContext;

public class RequestContextUtils {

    public static void setZipName(String name) {
        EBContext.getContext().setZipName(name);
    }
}
