/*
 * Server answer listing point-card balances. Each BalanceBean holds only a total, kept as the
 * server's string, so sums need parsing first.
 */
package io.bhex.sdk.point.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class PointCardBalanceListResponse extends BaseResponse {
    private List<BalanceBean> balanceList;

    public List<BalanceBean> getBalanceList() { return balanceList; }
    public void setBalanceList(List<BalanceBean> balanceList) { this.balanceList = balanceList; }

    public static class BalanceBean {
        private String total;

        public String getTotal() { return total; }
        public void setTotal(String total) { this.total = total; }
    }
}
