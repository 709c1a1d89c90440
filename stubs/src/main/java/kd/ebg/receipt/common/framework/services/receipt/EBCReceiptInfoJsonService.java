// Stand-in for the receipt framework's receipt-info service; the plug-in calls none of it.
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
