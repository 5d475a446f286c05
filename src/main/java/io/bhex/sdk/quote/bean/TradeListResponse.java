package io.bhex.sdk.quote.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Latest trades, newest first.
 */
public class TradeListResponse extends BaseResponse {
    private List<TradeBean> data;

    public List<TradeBean> getData() { return data; }
    public void setData(List<TradeBean> data) { this.data = data; }

    /** t time (ms), p price, q quantity, m true when the buyer made the order (a sell). */
    public static class TradeBean {
        private long t;
        private String p;
        private String q;
        private boolean m;

        public long getT() { return t; }
        public void setT(long t) { this.t = t; }
        public String getP() { return p; }
        public void setP(String p) { this.p = p; }
        public String getQ() { return q; }
        public void setQ(String q) { this.q = q; }
        public boolean isM() { return m; }
        public void setM(boolean m) { this.m = m; }
    }
}
