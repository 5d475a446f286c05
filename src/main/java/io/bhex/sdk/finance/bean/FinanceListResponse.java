/*
 * Server answer listing the finance products for FinanceApi.getFinanceList; array is null until
 * set.
 */
package io.bhex.sdk.finance.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class FinanceListResponse extends BaseResponse {
    private List<FinanceBean> array;

    public List<FinanceBean> getArray() { return array; }
    public void setArray(List<FinanceBean> array) { this.array = array; }
}
