/*
 * Shows one token's balances and withdraw limits in two steps. onResume asks the presenter for the
 * asset by token id. showAsset fills in the totals and the BTC-based legal estimate, stores the
 * token name, and only then requests the fee and quota for the asset's account, so that
 * showFeeInfo can append that name to each amount. The title starts as the token id and is
 * replaced by the name once the asset arrives.
 */
package io.bhex.app.account.ui;

import io.bhex.app.R;
import io.bhex.app.account.presenter.AssetDetailPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.TopBar;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.trade.bean.AssetDataResponse;
import io.bhex.sdk.trade.bean.FeeBeanResponse;

/**
 * One token's asset (extra "tokenId"): total, available, frozen and its legal-money estimate, then
 * the withdraw fee and quota of the wallet account holding it. Everything is loaded again on every
 * resume, the user info too.
 */
public class AssetDetailActivity extends BaseActivity<AssetDetailPresenter, AssetDetailPresenter.AssetDetailUI> implements AssetDetailPresenter.AssetDetailUI {
    private String tokenId;
    /**
     * Empty until showAsset runs; the fee lines use it as the unit after each amount.
     */
    private String tokenName = "";

    @Override
    protected AssetDetailPresenter createPresenter() {
        return new AssetDetailPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_asset_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        tokenId = getIntent().getStringExtra("tokenId");
        ((TopBar) viewFinder.find(R.id.topBar)).setTitle(tokenId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().getAsset(tokenId);
        getPresenter().getUserInfo();
    }

    @Override
    public void showAsset(AssetDataResponse.ArrayBean asset) {
        // Saved before getQuotaInfo is called below, so showFeeInfo finds it set.
        tokenName = asset.getTokenName();
        ((TopBar) viewFinder.find(R.id.topBar)).setTitle(tokenName);
        viewFinder.textView(R.id.asset_detail_total).setText(getString(R.string.string_asset_detail_total, NumberUtils.roundFormatDown(asset.getTotal(), 8)));
        viewFinder.textView(R.id.asset_detail_available).setText(getString(R.string.string_asset_detail_available, NumberUtils.roundFormatDown(asset.getFree(), 8)));
        viewFinder.textView(R.id.asset_detail_frozen).setText(getString(R.string.string_asset_detail_frozen, NumberUtils.roundFormatDown(asset.getLocked(), 8)));
        // The BTC value goes through CurRatePrice with "BTC" and then getShowLegalMoney with 4,
        // shown after a ≈ sign.
        viewFinder.textView(R.id.asset_detail_about).setText("≈" + RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice("BTC", asset.getBtcValue()), 4));
        // Called on each asset answer, so every resume also refreshes the fee and quota.
        getPresenter().getQuotaInfo(tokenId, asset.getAccountId());
    }

    @Override
    public void showFeeInfo(FeeBeanResponse fee) {
        viewFinder.textView(R.id.asset_detail_fee).setText(getString(R.string.string_asset_detail_fee, fee.getFee() + " " + tokenName));
        viewFinder.textView(R.id.asset_detail_min).setText(getString(R.string.string_asset_detail_min, fee.getMinQuantity() + " " + tokenName));
        // When withdrawal is not allowed, the quota line shows the no-withdraw text instead of an
        // amount.
        viewFinder.textView(R.id.asset_detail_quota).setText(fee.isAllowWithdraw()
                ? getString(R.string.string_asset_detail_quota, fee.getAvailableWithdrawQuota() + " " + tokenName)
                : getString(R.string.string_asset_detail_no_withdraw));
    }

    @Override
    public void requestUserInfoSuccess(UserInfoBean userInfo) {
        // the presenter has saved it; this screen shows no user field
    }
}
