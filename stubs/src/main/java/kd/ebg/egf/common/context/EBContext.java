// Stand-in for the receipt framework's task context, bound to the thread that runs the task.
package kd.ebg.egf.common.context;

public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String customID;
    private String bankLoginID;
    private String charsetName;
    private String exchangeProtocol;
    private String zipName;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getExchangeProtocol() {
        return exchangeProtocol;
    }

    public void setExchangeProtocol(String exchangeProtocol) {
        this.exchangeProtocol = exchangeProtocol;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }
}
