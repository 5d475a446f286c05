package io.bhex.app.kline.ui.holder;

import android.view.View;

import io.bhex.app.kline.ui.BaseKlineActivity;

/**
 * The landscape market header (include_latest_market_header_land_layout) over the screen's root,
 * shown instead of the portrait one.
 */
public class LandViewHolder extends PortViewHolder {

    public LandViewHolder(BaseKlineActivity activity, View headerView) {
        super(activity, headerView);
    }

    @Override
    public void initView() {
        headerView.setVisibility(View.GONE);
        activity.rootKlineView.addView(headerView);
    }
}
