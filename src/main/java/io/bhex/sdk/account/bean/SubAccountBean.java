package io.bhex.sdk.account.bean;

/**
 * One account of the user (wallet, option, futures or margin; index 0 is the main one of its kind).
 * requestParam is set on the client from ACCOUNT_TYPE.getRequestParam().
 */
public class SubAccountBean {
    private String accountId;
    private String accountName;
    private int accountType;
    private int accountIndex;
    private String requestParam;

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public int getAccountType() { return accountType; }
    public void setAccountType(int accountType) { this.accountType = accountType; }
    public int getAccountIndex() { return accountIndex; }
    public void setAccountIndex(int accountIndex) { this.accountIndex = accountIndex; }
    public String getRequestParam() { return requestParam; }
    public void setRequestParam(String requestParam) { this.requestParam = requestParam; }
}
