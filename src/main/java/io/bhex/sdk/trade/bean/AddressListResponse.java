/*
 * Response listing saved withdraw addresses as AddressBean rows. Both AssetApi.RequestAllAddress
 * and RequestAddressListByToken bind to it.
 */
package io.bhex.sdk.trade.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

public class AddressListResponse extends BaseResponse {
    /**
     * Stays null when the answer has no list, so callers must check for null before looping.
     */
    private List<AddressBean> array;

    public List<AddressBean> getArray() { return array; }
    public void setArray(List<AddressBean> array) { this.array = array; }

    public static class AddressBean {
        /**
         * The value AssetApi.RequestDeleteAddress takes as addressId.
         */
        private String id;
        private String tokenId;
        private String chainType;
        private String address;
        /**
         * Kept apart from address, and null when the answer lacks it.
         */
        private String addressExt;
        private String remark;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTokenId() { return tokenId; }
        public void setTokenId(String tokenId) { this.tokenId = tokenId; }
        public String getChainType() { return chainType; }
        public void setChainType(String chainType) { this.chainType = chainType; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getAddressExt() { return addressExt; }
        public void setAddressExt(String addressExt) { this.addressExt = addressExt; }
        public String getRemark() { return remark; }
        public void setRemark(String remark) { this.remark = remark; }
    }
}
