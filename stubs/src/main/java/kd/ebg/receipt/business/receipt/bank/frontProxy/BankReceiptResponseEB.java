// Stand-in for the receipt framework's result of one bank exchange.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

public class BankReceiptResponseEB {
    private final Object data;

    private BankReceiptResponseEB(Object data) {
        this.data = data;
    }

    public static BankReceiptResponseEB success() {
        return new BankReceiptResponseEB(null);
    }

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(data);
    }

    public Object getData() {
        return data;
    }
}
