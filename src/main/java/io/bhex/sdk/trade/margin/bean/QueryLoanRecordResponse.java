/*
 * Decoded answer of both loan queries in MarginApi. RequestLoanRecords fills the array with one
 * page of loans, and RequestLoanRecord fills it with a single loan. DataBean implements
 * Serializable, so a loan can be put whole into an Intent extra or a Bundle.
 */
package io.bhex.sdk.trade.margin.bean;

import java.io.Serializable;
import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class QueryLoanRecordResponse extends BaseResponse {
    /**
     * A page of loans, newest first. The last entry's loanOrderId serves as fromId when asking
     * RequestLoanRecords for the next, older page.
     */
    private List<DataBean> array;

    public List<DataBean> getArray() { return array; }
    public void setArray(List<DataBean> array) { this.array = array; }

    /**
     * One loan. createdAt and interestStart are epoch millis; interestRate1 is a per-second rate.
     */
    public static class DataBean implements Serializable {
        /**
         * Sent back as loanOrderId, together with accountId, to RequestRepay, RequestRepayAll and
         * RequestLoanRecord.
         */
        private String loanOrderId;
        private String accountId;
        private String tokenId;
        private String loanAmount;
        private String unpaidAmount;
        private String interestPaid;
        private String interestUnpaid;
        /**
         * The rate is per second, so one day's rate is 86400 times it. For example, 0.000001 per
         * second gives 0.0864 per day.
         */
        private String interestRate1;
        /**
         * This and interestStart are millisecond counts held as strings. Parse them with
         * Long.parseLong before turning them into a Date.
         */
        private String createdAt;
        private String interestStart;

        public String getLoanOrderId() { return loanOrderId; }
        public void setLoanOrderId(String loanOrderId) { this.loanOrderId = loanOrderId; }
        public String getAccountId() { return accountId; }
        public void setAccountId(String accountId) { this.accountId = accountId; }
        public String getTokenId() { return tokenId; }
        public void setTokenId(String tokenId) { this.tokenId = tokenId; }
        public String getLoanAmount() { return loanAmount; }
        public void setLoanAmount(String loanAmount) { this.loanAmount = loanAmount; }
        public String getUnpaidAmount() { return unpaidAmount; }
        public void setUnpaidAmount(String unpaidAmount) { this.unpaidAmount = unpaidAmount; }
        public String getInterestPaid() { return interestPaid; }
        public void setInterestPaid(String interestPaid) { this.interestPaid = interestPaid; }
        public String getInterestUnpaid() { return interestUnpaid; }
        public void setInterestUnpaid(String interestUnpaid) { this.interestUnpaid = interestUnpaid; }
        public String getInterestRate1() { return interestRate1; }
        public void setInterestRate1(String interestRate1) { this.interestRate1 = interestRate1; }
        public String getCreatedAt() { return createdAt; }
        public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
        public String getInterestStart() { return interestStart; }
        public void setInterestStart(String interestStart) { this.interestStart = interestStart; }
    }
}
