// Stand-in for the receipt framework's receipt-fetching settings of a bank login.
package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

public class BankFtpProperties {
    /** sftp or bank_login. */
    @EBConfigMark(name = "receiptAchieveWay", required = true)
    private String receiptAchieveWay;
    @EBConfigMark(name = "ftpPath", defaultValue = "/")
    private String ftpPath;
    @EBConfigMark(name = "ftpIp")
    private String ftpIp;
    @EBConfigMark(name = "ftpPort", defaultValue = "22")
    private String ftpPort;
    @EBConfigMark(name = "ftpUser")
    private String ftpUser;
    @EBConfigMark(name = "ftpPassword")
    private String ftpPassword;

    public String getReceiptAchieveWay() {
        return receiptAchieveWay;
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public String getFtpIp() {
        return ftpIp;
    }

    public String getFtpPort() {
        return ftpPort;
    }

    public String getFtpUser() {
        return ftpUser;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }
}
