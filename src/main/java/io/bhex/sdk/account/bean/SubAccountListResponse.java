/*
 * The account-list response: the server's code and msg, plus the accounts in the field named
 * array, which stays null if the body lacks it.
 */
package io.bhex.sdk.account.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class SubAccountListResponse extends BaseResponse {
    private List<SubAccountBean> array;

    public List<SubAccountBean> getArray() { return array; }
    public void setArray(List<SubAccountBean> array) { this.array = array; }
}
