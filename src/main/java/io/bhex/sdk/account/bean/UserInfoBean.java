/*
 * Plain bean that fastjson fills from the login and user-info responses and that UserManager
 * writes back as JSON. fastjson maps properties through these getter and setter names, so renaming
 * one changes the JSON key.
 */
package io.bhex.sdk.account.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The signed-in user.
 */
public class UserInfoBean extends BaseResponse {
    private String userId;
    /**
     * A boolean property with getter isOpenMargin, so its JSON key is openMargin; it stays false
     * when the body omits it.
     */
    private boolean openMargin;
    private List<CustomLabelListBean> customLabelList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOpenMargin() {
        return openMargin;
    }

    public void setOpenMargin(boolean openMargin) {
        this.openMargin = openMargin;
    }

    public List<CustomLabelListBean> getCustomLabelList() {
        return customLabelList;
    }

    public void setCustomLabelList(List<CustomLabelListBean> customLabelList) {
        this.customLabelList = customLabelList;
    }

    /**
     * Static nested class, so fastjson can create it without an outer instance. Each entry pairs a
     * label's text with its colour code as the server sends them.
     */
    public static class CustomLabelListBean {
        private String labelValue;
        private String colorCode;

        public String getLabelValue() {
            return labelValue;
        }

        public void setLabelValue(String labelValue) {
            this.labelValue = labelValue;
        }

        public String getColorCode() {
            return colorCode;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }
    }
}
