/*
 * Builds a share screen for a futures position: two swipeable cards, one showing the profit rate
 * and one the profit amount, filled from a FuturesPositionOrder passed in the intent under "hold".
 * initView loads the caption map, inflates the cards, applies the stored share config and asks for
 * storage permissions. The presenter may later call showShareInfo, which re-applies the config so
 * each QR code encodes the returned share URL. shareView tracks the card on screen and starts at
 * the first; each share button captures it as a bitmap, hands it to a share target, the gallery or
 * the system chooser, then closes the activity.
 */
package io.bhex.app.share.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.qrcode.zxing.QRCodeEncoder;
import io.bhex.app.share.SHARE_MEDIA;
import io.bhex.app.share.ShareUtils;
import io.bhex.app.share.SystemShareUtils;
import io.bhex.app.share.adapter.ShareVPAdater;
import io.bhex.app.share.presenter.ContractShareProfitPresenter;
import io.bhex.app.share.presenter.ContractShareProfitPresenter.ContractShareProfitUI;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.ScalePageTransformer;
import io.bhex.baselib.images.CImageLoader;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.ImageUtils;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.utils.ViewFinder;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.data_manager.RateAndLocalManager;
import io.bhex.sdk.invite.bean.InviteResponse;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ContractShareProfitActivity extends BaseActivity<ContractShareProfitPresenter, ContractShareProfitUI> implements ContractShareProfitUI,
        EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Used by both storage-permission requests; onPermissionsGranted treats any other request code
     * as a failure and closes the screen.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    /**
     * Caption map keys are one of these prefixes followed by a locale code, so a profit caption in
     * Chinese is looked up under "profit_" plus the zh code.
     */
    private static final String COPYWRITING_KEY_PROFIT = "profit_";
    private static final String COPYWRITING_KEY_LOSS = "loss_";
    private static final String COPYWRITING_KEY_JUST = "just_";

    private ViewPager viewPager;
    /**
     * Cards in page order: index 0 is the rate card and index 1 the amount card. The same list is
     * handed to the adapter, so page positions index into it.
     */
    private List<View> shareViews = new ArrayList<>();
    /**
     * Set by showShareInfo; when non-empty it replaces the config's open URL as the text encoded
     * in every QR code.
     */
    private String shareUrl;
    private ShareVPAdater shareProfitVPAdater;
    /**
     * Card captured by the share buttons. It is set to the first card on inflation and updated by
     * the page listener on every page change.
     */
    private View shareView;
    /**
     * Last config passed to setShareConfig, kept so showShareInfo can redraw the cards once the
     * share URL arrives.
     */
    private ShareConfigBean currentShareConfig;
    
    private String[] profitCopyWritingsZh = new String[]{"挣这点不够，我还要更多",
            "多买多涨，人生赢家",
            "哈哈，离100倍不远了"};
    private String[] profitCopyWritingsEn = new String[]{"Never satisfied with these profit",
            "I AM RICH",
            "Greedyisgood",
            "todaMOOOOOOON"};
    private String[] lossCopyWritingsZh = new String[]{"被割了，呜呜",
            "人在币市飘，哪有不挨刀",
            "我还会挣回来的",
            "啊啊，我的别墅没了"};
    private String[] lossCopyWritingsEn = new String[]{"Cry for my $",
            "In Crypto we HOLD",
            "I WILL BE BACK",
            "Where is the bull"};
    private String[] justCopyWritingsZh = new String[]{"不挣不亏，刚刚好", "没亏就是挣！"};
    private String[] justCopyWritingsEn = new String[]{"Breakeven is a bless", "No loss = big gain"};

    /**
     * Filled by loadCopyWritings and read only by getCopyWritings; values are the caption arrays
     * above.
     */
    private HashMap<String, String[]> copyWritingsMap = new HashMap<>();

    @Override
    protected ContractShareProfitPresenter createPresenter() {
        return new ContractShareProfitPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before loadShareProfitViews, because getCopyWritings reads the map while the
        // cards are filled; with an empty map every lookup misses and each caption is "".
        loadCopyWritings();

        // May be null; the cards then keep their layout defaults and only receive the share
        // config.
        FuturesPositionOrder order = (FuturesPositionOrder) getIntent().getSerializableExtra("hold");

        viewPager = viewFinder.find(R.id.viewPager);
        viewFinder.find(R.id.rootView).setBackgroundColor(CommonUtil.isBlackMode() ? getResources().getColor(R.color.dark80) : getResources().getColor(R.color.dark80));
        loadShareProfitViews(order);

        // Asked up front so the share buttons can capture at once; getShareScreenBitmap asks again
        // if the grant is still missing.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.file_read_write_permission_hint),
                    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
        }

        setShareList();
    }

    /**
     * With an empty app id both WEIXIN buttons are hidden and the more button is retitled as the
     * generic share action; otherwise it stays labelled as "more".
     */
    private void setShareList() {
        String wxAppId = "WX_APP_ID_PLACEHOLDER";
        if (TextUtils.isEmpty(wxAppId)) {
            viewFinder.find(R.id.shareWx).setVisibility(View.GONE);
            viewFinder.find(R.id.shareWxFriends).setVisibility(View.GONE);
            viewFinder.textView(R.id.moreBtnTitle).setText(getString(R.string.string_share));
        } else {
            viewFinder.textView(R.id.moreBtnTitle).setText(getString(R.string.string_more));
        }
    }

    /**
     * Returns a random caption matched to the sign of profit and the current locale. For example,
     * "-12.5" parses to -12.5, takes the loss_ prefix, and with the zh locale picks one of the
     * four Chinese loss lines. Returns "" when no array is found.
     */
    private String getCopyWritings(String profit) {
        String localCode = RateAndLocalManager.GetInstance(this).getCurLocalKind().code;
        boolean isZh = localCode.equalsIgnoreCase(RateAndLocalManager.LocalKind.zh.code);

        String profitKey = "";
        if (!TextUtils.isEmpty(profit)) {
            // Subtracting "0" turns the text into a double; exactly 0 selects the breakeven
            // captions, and empty or null text does too.
            double profitNum = NumberUtils.sub(profit, "0");
            if (profitNum > 0) {
                profitKey = COPYWRITING_KEY_PROFIT;
            } else if (profitNum == 0) {
                profitKey = COPYWRITING_KEY_JUST;
            } else {
                profitKey = COPYWRITING_KEY_LOSS;
            }
        } else {
            profitKey = COPYWRITING_KEY_JUST;
        }

        String finalKey = profitKey + localCode;

        String[] currentArray = null;
        // Any locale without its own arrays falls back to the English array for the same prefix.
        if (copyWritingsMap.containsKey(finalKey)) {
            currentArray = copyWritingsMap.get(finalKey);
        } else {
            currentArray = copyWritingsMap.get(profitKey + RateAndLocalManager.LocalKind.en.code);
        }

        if (currentArray != null && currentArray.length > 0) {
            int  index = 0, maxIndex = currentArray.length-1;
            // Picks a uniform index in 0..length-1. For example, a 4-entry array gives maxIndex 3, and
            // (int)(random * 4) yields 0 to 3.
            index = index + (int)(Math.random() * ((maxIndex - index) + 1));
            DebugLog.e("XXXX", "random arry = " + currentArray.toString() + "  " + currentArray.length);
            DebugLog.e("XXXX", "random = " + index);
            String str = currentArray[index];
            DebugLog.e("XXXX", "random Str = " + str);
            return str;
        }
        return "";
    }

    private void loadCopyWritings() {
        copyWritingsMap.put(COPYWRITING_KEY_PROFIT + RateAndLocalManager.LocalKind.zh.code, profitCopyWritingsZh);
        copyWritingsMap.put(COPYWRITING_KEY_PROFIT + RateAndLocalManager.LocalKind.en.code, profitCopyWritingsEn);
        copyWritingsMap.put(COPYWRITING_KEY_LOSS + RateAndLocalManager.LocalKind.zh.code, lossCopyWritingsZh);
        copyWritingsMap.put(COPYWRITING_KEY_LOSS + RateAndLocalManager.LocalKind.en.code, lossCopyWritingsEn);
        copyWritingsMap.put(COPYWRITING_KEY_JUST + RateAndLocalManager.LocalKind.zh.code, justCopyWritingsZh);
        copyWritingsMap.put(COPYWRITING_KEY_JUST + RateAndLocalManager.LocalKind.en.code, justCopyWritingsEn);
    }

    /**
     * Inflates two fresh cards and fills them from order, then applies the share config and binds
     * them to the pager. Calling it again replaces the cards and reuses the existing adapter
     * through setData.
     */
    private void loadShareProfitViews(FuturesPositionOrder order) {
        shareViews.clear();
        // i % 2 picks the card kind: 0 shows the profit rate, 1 the profit amount and its unit.
        for (int i = 0; i < 2; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_contract_share_profit_layout, null);
            if (i == 0) {
                shareView = view;
            }

            // A ViewFinder scoped to this card, so lookups hit the card's views and not the
            // activity layout.
            ViewFinder viewFinder = new ViewFinder(view);

            viewFinder.textView(R.id.share_title).setText(getString(i % 2 == 0 ? R.string.string_profit_rate : R.string.string_profit_amount));

            if (order != null) {
                String symbolId = order.getSymbolId();
                String priceUnit = KlineUtils.getFuturesPriceUnit(symbolId);
                String positionTxt = KlineUtils.getFuturesOrderPositionTxtByIsLong(this, order.getIsLong());

                String profit = order.getUnrealisedPnl();
                // Each card draws its own random caption, so the two cards can show different
                // lines.
                String copyWritingsStr = getCopyWritings(profit);
                viewFinder.textView(R.id.share_emoji_description).setText(copyWritingsStr);

                int textColor;
                // Color and icon depend on the text starting with "-": negative gives red and the
                // fall icon, while anything else, including empty or "0", gives green and the rise
                // icon.
                if (!TextUtils.isEmpty(profit) && profit.startsWith("-")) {
                    viewFinder.imageView(R.id.share_emoji).setImageResource(R.mipmap.profit_fall);
                    textColor = getResources().getColor(R.color.red);
                } else {
                    viewFinder.imageView(R.id.share_emoji).setImageResource(R.mipmap.profit_rise);
                    textColor = getResources().getColor(R.color.green);
                }

                String profitRate = order.getProfitRate();
                if (!TextUtils.isEmpty(profitRate)) {
                    // Converts a ratio to a percent with two decimals: "0.1234" times 100 is
                    // 12.34, shown as "12.34%". An empty rate stays empty.
                    profitRate = NumberUtils.roundFormat(NumberUtils.mul(profitRate, "100"), 2) + "%";
                }
                viewFinder.textView(R.id.profit).setText(i%2 == 0 ? profitRate : profit);
                viewFinder.textView(R.id.profit).setTextColor(textColor);
                viewFinder.textView(R.id.unit).setText(i%2 == 0 ? "" : order.getUnit());
                viewFinder.textView(R.id.unit).setTextColor(textColor);

                viewFinder.textView(R.id.token_trade_type).setText(positionTxt);
                // An isLong value of "1", compared ignoring case, gets the green background; any
                // other value gets red.
                viewFinder.textView(R.id.token_trade_type).setBackgroundResource(order.getIsLong().equalsIgnoreCase("1") ?
                        R.drawable.bg_corner_green : R.drawable.bg_corner_red);

                viewFinder.textView(R.id.token_rise_or_fall).setText(order.getLeverage() + "X");
                viewFinder.textView(R.id.token_rise_or_fall).setBackgroundResource(R.drawable.bg_corner_green);

                viewFinder.textView(R.id.price_title1).setText(getString(R.string.string_trade_target_name));
                viewFinder.textView(R.id.price1).setText(order.getSymbolName());

                viewFinder.textView(R.id.price_title2).setText(getString(R.string.string_exercise_point));
                viewFinder.textView(R.id.price2).setText(order.getIndices() + " " + priceUnit);

                viewFinder.textView(R.id.price_title3).setText(getString(R.string.string_option_hold_price).replace(":", ""));
                viewFinder.textView(R.id.price3).setText(order.getAvgPrice() + " " + priceUnit);

            }
            shareViews.add(view);
        }
        // Every page is in shareViews by now, so each one gets the share config.
        setShareConfig(ShareConfigUtils.getShareConfig());

        // A limit of 3 is above the two pages, so both cards stay attached and can be captured
        // after swiping.
        viewPager.setOffscreenPageLimit(3);

        //设置每个页面的水平间距
        viewPager.setPageMargin(PixelUtils.dp2px(16));
        viewPager.setClipChildren(false);

        // The adapter is created once; later calls only swap its data list.
        if (shareProfitVPAdater == null) {
            shareProfitVPAdater = new ShareVPAdater(shareViews);
            viewPager.setAdapter(shareProfitVPAdater);
        } else {
            shareProfitVPAdater.setData(shareViews);
        }
        viewPager.setPageTransformer(true, new ScalePageTransformer());
    }



    @Override
    protected void addEvent() {
        super.addEvent();

        viewFinder.find(R.id.cancel).setOnClickListener(this);
        viewFinder.find(R.id.shareWx).setOnClickListener(this);
        viewFinder.find(R.id.shareWxFriends).setOnClickListener(this);
        viewFinder.find(R.id.shareSaveImg).setOnClickListener(this);
        viewFinder.find(R.id.btnMore).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int position) {
                // Positions index into the adapter's list, which holds the same cards as
                // shareViews, so shareView always points at the visible card.
                List<View> currentData = shareProfitVPAdater.getDataList();
                if (currentData != null) {
                    shareView = currentData.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_share_profit_layout;
    }

    @Override
    protected ContractShareProfitUI getUI() {
        return this;
    }

    /**
     * Stores the share URL and, if a config was already applied, redraws every card so the QR code
     * uses that URL. A null result or an empty URL leaves the cards as they are.
     */
    @Override
    public void showShareInfo(InviteResponse result) {
        if (result != null) {
            shareUrl = result.getShareUrl();
            if (!TextUtils.isEmpty(shareUrl) && currentShareConfig != null) {
                setShareConfig(currentShareConfig);
            }
        }
    }

    @Override
    public void setShareConfig(ShareConfigBean shareConfigBean) {
        currentShareConfig = shareConfigBean;
        for (View view : shareViews) {
            ViewFinder viewFinder = new ViewFinder(view);
            ImageView logo = viewFinder.imageView(R.id.logo);
            TextView name = viewFinder.textView(R.id.name);
            TextView desp = viewFinder.textView(R.id.desp);
            // A config with an empty open URL, or a null config, hides the QR area and leaves the
            // name, description and logo untouched.
            if (shareConfigBean != null && !TextUtils.isEmpty(shareConfigBean.getOpenUrl())) {
                name.setText(shareConfigBean.getTitle());
                desp.setText(shareConfigBean.getDescription());
                String logoUrl = shareConfigBean.getLogoUrl();
                String openUrl = shareConfigBean.getOpenUrl();
                ImageView qrcodeImg = viewFinder.imageView(R.id.qrcode);
                CImageLoader.getInstance().load(logo, logoUrl);
                // The presenter's share URL takes precedence over the config's open URL.
                if (!TextUtils.isEmpty(shareUrl)) {
                    openUrl = shareUrl;
                }
                if (!TextUtils.isEmpty(openUrl)) {
                    viewFinder.find(R.id.qrcode_area).setVisibility(View.VISIBLE);
                    // Encodes a 50dp QR code in the skin's dark and white colors, passing the
                    // launcher icon bitmap to the encoder.
                    qrcodeImg.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(openUrl, PixelUtils.dp2px(50),
                            SkinColorUtil.getDefaultDark(this),
                            SkinColorUtil.getDefaultWhite(this),
                            BitmapUtils.getBitmapByres(this, R.mipmap.ic_launcher)));
                }
            } else {
                viewFinder.find(R.id.qrcode_area).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns null after issuing a new permission request when storage access is missing;
     * otherwise it captures shareView at full screen width and height.
     */
    private Bitmap getShareScreenBitmap() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.file_read_write_permission_hint),
                    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
            return null;
        } else {
            return BitmapUtils.createBitmap3(shareView, 0, 0, PixelUtils.getScreenWidth(), PixelUtils.getScreenHeight());
        }
    }

    @Override
    public void onClick(View v) {
        // Every share path calls finish() afterwards, whether or not a bitmap was produced.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.shareWx:
                Bitmap bitmapShareWx = getShareScreenBitmap();
                ShareUtils.share(SHARE_MEDIA.WEIXIN, bitmapShareWx);
                finish();
                break;
            case R.id.shareWxFriends:
                Bitmap bitmapShareWxFriends = getShareScreenBitmap();
                ShareUtils.share(SHARE_MEDIA.WEIXIN_CIRCLE, bitmapShareWxFriends);
                finish();
                break;
            case R.id.shareSaveImg:
                Bitmap bitmapSave = getShareScreenBitmap();
                // Saving and the system share are skipped when no bitmap was captured; the
                // activity still closes.
                if (bitmapSave != null) {
                    ImageUtils.saveImageToGallery(this, bitmapSave);
                    ToastUtils.showShort(getString(R.string.string_save_success));
                }
                finish();
                break;
            case R.id.btnMore:
                Bitmap bitmap = getShareScreenBitmap();
                if (bitmap != null) {
                    SystemShareUtils.shareImage(this, BitmapUtils.saveBitmap(this, bitmap));
                }
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Either dialog button shows the share-failed toast and closes the activity, so the screen
        // never stays open without storage access.
        DialogUtils.showDialogOneBtn(this, getString(R.string.string_reminder), getString(R.string.file_read_write_permission_hint), getString(R.string.string_i_know), false, new DialogUtils.OnButtonEventListener() {
            @Override
            public void onConfirm() {
                ToastUtils.showShort(getString(R.string.string_share_failed));
                finish();
            }

            @Override
            public void onCancel() {
                ToastUtils.showShort(getString(R.string.string_share_failed));
                finish();
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant for the storage request code needs no further action; any other request code
        // shows a failure toast and closes the activity.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                break;
            default:
                Toast.makeText(this, "request permission fail!", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

}
