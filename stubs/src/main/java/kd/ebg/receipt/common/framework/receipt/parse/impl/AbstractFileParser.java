// Stand-in for the receipt framework's receipt-name parser: the host hands it a file name.
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.string.StringUtils;

public abstract class AbstractFileParser {
    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getFileSplit();

    public abstract String getBankVersion();

    /** Part index of the file name, its extension cut off, split on getFileSplit(). */
    public String getParsedString(int index) {
        int dot = fileName.lastIndexOf('.');
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        return StringUtils.split(base, getFileSplit())[index];
    }
}
