// Stand-in for the receipt framework's receipt exception.
package kd.ebg.receipt.common.framework.receipt.exception;

public class ReceiptException extends RuntimeException {

    public ReceiptException(String message) {
        super(message);
    }

    public ReceiptException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
