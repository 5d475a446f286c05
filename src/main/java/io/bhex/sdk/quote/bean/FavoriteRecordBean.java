package io.bhex.sdk.quote.bean;

import java.util.List;

/**
 * The favourite symbols kept on the device.
 */
public class FavoriteRecordBean {
    private List<FavoriteBean> data;

    public List<FavoriteBean> getData() { return data; }
    public void setData(List<FavoriteBean> data) { this.data = data; }
}
