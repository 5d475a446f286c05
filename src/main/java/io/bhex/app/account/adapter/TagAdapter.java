/*
 * Binds each custom user label into an item_tag_layout row. The label text goes into the tagName
 * view, and the label's own color code tints both that text and an outlined background.
 */
package io.bhex.app.account.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.account.bean.UserInfoBean;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<UserInfoBean.CustomLabelListBean, BaseViewHolder> {

    public TagAdapter(List<UserInfoBean.CustomLabelListBean> datas) {
        super(R.layout.item_tag_layout, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean.CustomLabelListBean customLabelListBean) {
        helper.setText(R.id.tagName, customLabelListBean.getLabelValue());
        // Color.parseColor throws IllegalArgumentException on a code it cannot parse, so a bad
        // color code fails the bind of that row.
        helper.setTextColor(R.id.tagName, Color.parseColor(customLabelListBean.getColorCode()));

        View view = helper.getView(R.id.tagName);
        // A new drawable is made on every bind so rows never share one stroke color. No fill is
        // set, so only the 1 dp outline is drawn.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(PixelUtils.dp2px(1), Color.parseColor(customLabelListBean.getColorCode()));
        view.setBackground(drawable);
    }

}
