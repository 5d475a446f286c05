/*
 * Shows a token's introduction (name, publish time, supply figures, three links and a description)
 * as a page inside a WrapContentHeightViewPager. The presenter supplies data through
 * showTokenInfo, which keeps the bean and fills each field, using a placeholder string where a
 * value is empty. Tapping one of the three link fields copies the underlying link with
 * CommonUtil.copyText. createView registers the inflated view with the pager under position 2,
 * taking the pager from the constructor or, failing that, from the container.
 */
package io.bhex.app.kline.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kline.presenter.TokenBriefIntroductionFragmentPresenter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.sdk.config.bean.TokenBriefIntroductionBean;

public class TokenBriefIntroductionFragment extends BaseFragment<TokenBriefIntroductionFragmentPresenter, TokenBriefIntroductionFragmentPresenter.TokenBriefIntroductionUI> implements TokenBriefIntroductionFragmentPresenter.TokenBriefIntroductionUI, View.OnClickListener {


    /**
     * Null until showTokenInfo runs; onClick checks it, so taps before data arrives copy nothing.
     */
    private TokenBriefIntroductionBean currentTokenInfo;
    /**
     * Leaves vp null. A fragment the system builds again this way takes the pager it is created
     * in.
     */
    public TokenBriefIntroductionFragment() {

    }

    /**
     * Receives the page view in createView; it is null after the no-argument constructor until
     * createView fills it from the container.
     */
    private WrapContentHeightViewPager vp;
    /**
     * Lint's ValidFragment check is silenced because this constructor takes an argument; a system
     * re-creation uses the no-argument constructor instead.
     */
    @SuppressLint("ValidFragment")
    public TokenBriefIntroductionFragment(WrapContentHeightViewPager mKlineViewPager) {
        vp = mKlineViewPager;
    }

    @Override
    protected TokenBriefIntroductionFragmentPresenter createPresenter() {
        return new TokenBriefIntroductionFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_token_brief_introduction_layout, null, false);
        // The cast assumes the container is a WrapContentHeightViewPager; a null container throws
        // NullPointerException at the next call.
        if (vp == null) vp = (WrapContentHeightViewPager) container;
        // The position is fixed at 2, whatever slot the fragment actually occupies in the pager.
        vp.setObjectForPosition(view, 2);
        return view;
    }


    @Override
    protected void initViews() {
        super.initViews();


    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Only the three link fields respond to taps; the other values are display-only.
        viewFinder.textView(R.id.value4).setOnClickListener(this);
        viewFinder.textView(R.id.value5).setOnClickListener(this);
        viewFinder.textView(R.id.value6).setOnClickListener(this);
    }


    @Override
    public void showTokenInfo(TokenBriefIntroductionBean tokenBriefIntroductionBean) {
        currentTokenInfo = tokenBriefIntroductionBean;
        // Each field shows R.string.string_placeholder when its value is null or empty. Resources
        // come from getActivity, so this must run while the fragment is attached.
        viewFinder.textView(R.id.tokenName).setText(TextUtils.isEmpty(tokenBriefIntroductionBean.getTokenName()) ? getActivity().getResources().getString(R.string.string_placeholder) : tokenBriefIntroductionBean.getTokenName());
        viewFinder.textView(R.id.value1).setText(TextUtils.isEmpty(tokenBriefIntroductionBean.getPublishTime()) ? getActivity().getResources().getString(R.string.string_placeholder) : tokenBriefIntroductionBean.getPublishTime());
        viewFinder.textView(R.id.value2).setText(TextUtils.isEmpty(tokenBriefIntroductionBean.getMaxQuantitySupplied()) ? getActivity().getResources().getString(R.string.string_placeholder) : tokenBriefIntroductionBean.getMaxQuantitySupplied());
        viewFinder.textView(R.id.value3).setText(TextUtils.isEmpty(tokenBriefIntroductionBean.getCurrentTurnover()) ? getActivity().getResources().getString(R.string.string_placeholder) : tokenBriefIntroductionBean.getCurrentTurnover());
        viewFinder.textView(R.id.value4).setText(TextUtils.isEmpty(tokenBriefIntroductionBean.getWhitePaperUrl()) ? getActivity().getResources().getString(R.string.string_placeholder) : tokenBriefIntroductionBean.getWhitePaperUrl());
        viewFinder.textView(R.id.value5).setText(TextUtils.isEmpty(tokenBriefIntroductionBean.getOfficialWebsiteUrl()) ? getActivity().getResources().getString(R.string.string_placeholder) : tokenBriefIntroductionBean.getOfficialWebsiteUrl());
        viewFinder.textView(R.id.value6).setText(TextUtils.isEmpty(tokenBriefIntroductionBean.getExploreUrl()) ? getActivity().getResources().getString(R.string.string_placeholder) : tokenBriefIntroductionBean.getExploreUrl());
        // The description gets no placeholder; a null value leaves the text empty.
        viewFinder.textView(R.id.tokenBriefIntroductionContent).setText(tokenBriefIntroductionBean.getDescription());
    }

    @Override
    public void onClick(View view) {
        // Each case copies the stored link, never the placeholder that may be on screen, and does
        // nothing when there is no info yet or the link is empty.
        switch (view.getId()) {
            case R.id.value4:
                if (currentTokenInfo != null) {
                    if (!TextUtils.isEmpty(currentTokenInfo.getWhitePaperUrl())) {
                        CommonUtil.copyText(getActivity(), currentTokenInfo.getWhitePaperUrl());
                    }
                }

                break;
            case R.id.value5:
                if (currentTokenInfo != null) {
                    if (!TextUtils.isEmpty(currentTokenInfo.getOfficialWebsiteUrl())) {
                        CommonUtil.copyText(getActivity(), currentTokenInfo.getOfficialWebsiteUrl());
                    }
                }

                break;
            case R.id.value6:
                if (currentTokenInfo != null) {
                    if (!TextUtils.isEmpty(currentTokenInfo.getExploreUrl())) {
                        CommonUtil.copyText(getActivity(), currentTokenInfo.getExploreUrl());
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected TokenBriefIntroductionFragmentPresenter.TokenBriefIntroductionUI getUI() {
        // Returns this fragment as the UI object that BaseFragment pairs with the presenter.
        return this;
    }
}
