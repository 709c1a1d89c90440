// Stand-in for the receipt framework's result of a task handler.
package kd.ebg.receipt.business.receipt.bank.task;

import java.util.List;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class BankReceiptHandleResponseEB {
    private final boolean success;
    private final List<DownloadListDetail> data;

    private BankReceiptHandleResponseEB(boolean success, List<DownloadListDetail> data) {
        this.success = success;
        this.data = data;
    }

    public static BankReceiptHandleResponseEB success(List<DownloadListDetail> data) {
        return new BankReceiptHandleResponseEB(true, data);
    }

    public static BankReceiptHandleResponseEB fail() {
        return new BankReceiptHandleResponseEB(false, List.of());
    }

    public boolean isSuccess() {
        return success;
    }

    public List<DownloadListDetail> getData() {
        return data;
    }
}
