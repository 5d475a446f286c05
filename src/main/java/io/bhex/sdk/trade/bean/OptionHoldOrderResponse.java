/*
 * Answer of TradeApi.RequestOptionHoldOrders, with public-field rows.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class OptionHoldOrderResponse extends BaseResponse {
    private List<OptionHoldOrderBean> array;

    public List<OptionHoldOrderBean> getArray() { return array; }
    public void setArray(List<OptionHoldOrderBean> array) { this.array = array; }

    /**
     * A held option position; position starts with "-" for a sell position.
     */
    public static class OptionHoldOrderBean {
        public String symbolId;
        public String symbolName;
        public String quoteTokenName;
        public String indices;
        public String strikePrice;
        /**
         * Test the sign on the string itself: "-3" is a sell position and "3" is not;
         * availPosition is a separate value.
         */
        public String position;
        public String availPosition;
        public String averagePrice;
        public String price;
        /**
         * changed and changedRate are strings, null when absent.
         */
        public String changed;
        public String changedRate;
        public String margin;
        public String positionRights;
    }
}
