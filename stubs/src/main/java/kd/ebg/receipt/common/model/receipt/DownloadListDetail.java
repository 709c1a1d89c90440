// Stand-in for the receipt framework's download detail: a file name and its link.
package kd.ebg.receipt.common.model.receipt;

public class DownloadListDetail {
    private String fileName;
    private String fileLink;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }
}
