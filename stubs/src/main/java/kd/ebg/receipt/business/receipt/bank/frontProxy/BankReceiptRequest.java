// Stand-in for the receipt framework's request of one bank exchange.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;
import java.util.Map;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankReceiptRequest {
    private String accNo;
    private LocalDate transDate;
    private String requestStr;
    private Map<String, Object> paramsMap;
    private BankHeader header;

    public static Builder builder() {
        return new Builder();
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public void setTransDate(LocalDate transDate) {
        this.transDate = transDate;
    }

    public String getRequestStr() {
        return requestStr;
    }

    public void setRequestStr(String requestStr) {
        this.requestStr = requestStr;
    }

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, Object> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public BankHeader getHeader() {
        return header;
    }

    public void setHeader(BankHeader header) {
        this.header = header;
    }

    public BankAcnt getAcnt() {
        return header.getAcnt();
    }

    public static class Builder {
        private final BankReceiptRequest request = new BankReceiptRequest();

        public Builder accNo(String accNo) {
            request.setAccNo(accNo);
            return this;
        }

        public Builder transDate(LocalDate transDate) {
            request.setTransDate(transDate);
            return this;
        }

        public Builder requestStr(String requestStr) {
            request.setRequestStr(requestStr);
            return this;
        }

        public BankReceiptRequest build() {
            return request;
        }
    }
}
