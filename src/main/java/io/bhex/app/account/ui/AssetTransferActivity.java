/*
 * Lets the user move an amount of one token between their own sub-accounts: the wallet, futures,
 * option and margin accounts. The presenter delivers the account list to showAccountList, and
 * handleCanSupportAccount keeps the supported accounts in accountsMap. loadCanTransferAccountList
 * then builds the picker lists and picks defaults, with the wallet as source. Each time a side is
 * set, the token choices are rebuilt as the tokens both sides' account types share, and the
 * source's available amount is fetched and cached in assetMap. submitTransfer checks the inputs
 * and sends the transfer, closing the screen on success.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.account.presenter.AssetTransferPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.BasicFunctionsUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.baselib.view.alertview.AlertView;
import io.bhex.baselib.view.alertview.OnDismissListener;
import io.bhex.baselib.view.alertview.OnItemClickListener;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.bean.SubAccountBean;
import io.bhex.sdk.account.bean.SubAccountListResponse;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;
import io.bhex.sdk.data_manager.SymbolDataManager;
import io.bhex.sdk.enums.ACCOUNT_TYPE;
import io.bhex.sdk.trade.bean.CanTransferAssetResponse;
import io.bhex.sdk.trade.bean.TransferAssetRequest;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAvailWithdrawResponse;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * The activity is also the presenter's UI: getUI returns this, and the presenter drives the screen
 * through the showAccountList and updateMarginTokens callbacks.
 */
public class AssetTransferActivity extends BaseActivity<AssetTransferPresenter, AssetTransferPresenter.AssetTransferUI>
        implements AssetTransferPresenter.AssetTransferUI {

    private TextView asset_transfer_from, asset_transfer_to, selectTokenname, asset_available, transferAmountTokenUnit;
    private EditText token_withdraw_amount_et;
    private ImageView transferImageFrom, transferImageTo;

    /**
     * The index-0 wallet account found in handleCanSupportAccount. setDefaultTranferAccount makes
     * it the default source, and it is left out of assetTypeList, so the account pickers never
     * offer it.
     */
    private SubAccountBean walletAccount;
    /**
     * The index-0 futures account. It becomes the default target when the intent asks for no
     * particular target account type.
     */
    private SubAccountBean contractAccount;
    private SubAccountBean sourceAssetType; //转出账户
    private SubAccountBean targetAssetType; //转入账户
    /**
     * Token ids offered by the token picker, rebuilt by updateSelectTokenList as the shared tokens
     * of both sides. Its order follows the list of the side that was just set.
     */
    private List<String> selectTokenList = new ArrayList();
    /**
     * Margin token configs, either pushed by the presenter or loaded lazily from SymbolDataManager
     * the first time a token list is built.
     */
    private List<MarginTokenConfigResponse.MarginToken> marginTokens;
    private String currentToken = ""; //当前选中的币种
    /**
     * Decides which account field opens a picker: false lets only the target field open one, true
     * only the source field. switchAssetAccount flips it according to which side holds the wallet.
     */
    private boolean isClickFromAccount = false;
    private String tokenIdFrom = "";
    /**
     * -1 means the caller asked for no target type, and then contractAccount is preferred when it
     * exists.
     */
    private int defaultTargetAccountType = -1;

    @Override
    protected AssetTransferPresenter createPresenter() {
        return new AssetTransferPresenter();
    }

    /**
     * Intent extras are read before the views are bound. A non-empty "tokenId" becomes
     * currentToken, so the first token list rebuild keeps that token if both sides support it. A
     * missing extra leaves currentToken as "".
     */
    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            tokenIdFrom = intent.getStringExtra("tokenId");
            defaultTargetAccountType = intent.getIntExtra("targetAccountType", -1);
            if (!TextUtils.isEmpty(tokenIdFrom)) {
                currentToken = tokenIdFrom;
            }
        }
        asset_transfer_from = viewFinder.find(R.id.asset_transfer_from);
        asset_transfer_to = viewFinder.find(R.id.asset_transfer_to);
        selectTokenname = viewFinder.find(R.id.item_asset_coin_name);
        transferAmountTokenUnit = viewFinder.find(R.id.token_withdraw_amount_unit);
        ShadowDrawable.setShadow(viewFinder.find(R.id.asset_transfer_rela));
        ShadowDrawable.setShadow(viewFinder.find(R.id.asset_transfer_amount_rela));
        asset_available = viewFinder.find(R.id.asset_available);
        token_withdraw_amount_et = viewFinder.find(R.id.token_withdraw_amount_et);
        transferImageFrom = viewFinder.imageView(R.id.transfer_arrow_from);
        transferImageTo = viewFinder.imageView(R.id.transfer_arrow_to);
    }

    /**
     * A null response or a null array is ignored, which leaves the screen with no accounts and no
     * defaults.
     */
    @Override
    public void showAccountList(SubAccountListResponse response) {
        if (response != null) {
            List<SubAccountBean> array = response.getArray();
            if (array != null) {
                handleCanSupportAccount(array);
            }
        }
    }

    /**
     * Stores the configs first so later rebuilds use them. The token list is rebuilt here only
     * when a margin account is on either side, because only the margin list depends on these
     * configs. Passing false with the target makes the source's type the other side of the
     * intersection.
     */
    @Override
    public void updateMarginTokens(List<MarginTokenConfigResponse.MarginToken> tokenList) {
        marginTokens = tokenList;
        if (sourceAssetType != null && targetAssetType != null) {
            if (sourceAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType() ||
                    targetAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()) {
                updateSelectTokenList(false, targetAssetType);
            }
        }
    }

    /**
     * The field has to be assigned before updateSelectTokenList runs, because the rebuild reads
     * both sourceAssetType and targetAssetType.
     */
    private void setSelectAssetType(boolean isFrom, SubAccountBean accountBean) {
        if (isFrom) {
            sourceAssetType = accountBean;
            asset_transfer_from.setText(accountBean.getAccountName());
            DebugLog.e("TRANSFER", "设置：转出账户" + accountBean.getAccountType() + "  " + accountBean.getAccountName());
            updateSelectTokenList(isFrom, sourceAssetType);
        } else {
            targetAssetType = accountBean;
            asset_transfer_to.setText(accountBean.getAccountName());
            DebugLog.e("TRANSFER", "设置：接收账户" + accountBean.getAccountType() + "  " + accountBean.getAccountName());
            updateSelectTokenList(isFrom, targetAssetType);
        }
    }

    /**
     * The token list of accountBean's type is narrowed to the tokens also listed for the other
     * side's type. Example: the source wallet is set (isFrom true) with wallet tokens [BTC, ETH,
     * USDT], and the target is futures with [USDT, BTC]. bbTokenList becomes [BTC, USDT], and that
     * list is offered. When both sides are the same type, they look up the same list object, so
     * nothing is removed.
     */
    private void updateSelectTokenList(boolean isFrom, SubAccountBean accountBean) {
        // Every working list is emptied before the early return below. A half-chosen pair of
        // accounts therefore leaves an empty token picker.
        selectTokenList.clear();
        tokenNameListMap.clear();
        bbTokenList.clear();
        optionCoinToken.clear();
        futuresCoinToken.clear();
        marginCoinToken.clear();
        SubAccountBean otherAccount = isFrom ? targetAssetType : sourceAssetType;
        // During setup the source is set before the target, so this first call returns without
        // choosing a token or fetching a balance. The second call, for the target, does that work.
        if (otherAccount == null) {
            return;
        }
        //获取默认币币币种
        List<String> bbTokens = SymbolDataManager.GetInstance().getBBTokensList();
        for (String token : bbTokens) {
            bbTokenList.add(token);
        }

        //获取期权币种
        List<String> optionTokens = SymbolDataManager.GetInstance().getOptionCoinToken();
        for (String token : optionTokens) {
            optionCoinToken.add(token);
        }

        //获取合约币种
        List<String> futuresTokens = SymbolDataManager.GetInstance().getFuturesCoinToken();
        for (String token : futuresTokens) {
            futuresCoinToken.add(token);
        }

        // Falls back to the cached margin configs when the presenter has not pushed any yet. If
        // both are null, margin accounts get an empty token list.
        if (marginTokens == null) {
            marginTokens = SymbolDataManager.GetInstance().getMarginTokens();
        }

        if (marginTokens != null) {
            for (MarginTokenConfigResponse.MarginToken token : marginTokens) {
                marginCoinToken.add(token.getTokenId());
            }
        }


        // The map holds the same list objects that the branches below filter in place. The
        // retainAll on the current side's list therefore also changes the map entry for that type.
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_WALLET.getType(), bbTokenList);
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_OPTION.getType(), optionCoinToken);
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_FUTURES.getType(), futuresCoinToken);
        tokenNameListMap.put(ACCOUNT_TYPE.ASSET_MARGIN.getType(), marginCoinToken);

        int otherAccountType = isFrom ? targetAssetType.getAccountType() : sourceAssetType.getAccountType();
        // The other side's list is looked up by account type. An account type outside these four
        // has no entry.
        List<String> otherSideTokens = tokenNameListMap.get(otherAccountType);

        // Only the list for accountBean's own type is filtered and offered. An account of any
        // other type leaves selectTokenList empty.
        if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_WALLET.getType()) {
            if (bbTokenList != null) {
                bbTokenList.retainAll(otherSideTokens);
                selectTokenList.addAll(bbTokenList);
            }
        } else if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_OPTION.getType()) {
            if (optionCoinToken != null) {
                optionCoinToken.retainAll(otherSideTokens);
                selectTokenList.addAll(optionCoinToken);

            }
        } else if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_FUTURES.getType()) {
            if (futuresCoinToken != null) {
                futuresCoinToken.retainAll(otherSideTokens);
                selectTokenList.addAll(futuresCoinToken);
            }
        } else if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()) {
            if (marginCoinToken != null) {
                marginCoinToken.retainAll(otherSideTokens);
                selectTokenList.addAll(marginCoinToken);
            }
        }
        // Keeps the current token when it is still offered, otherwise falls back to the first
        // offered token, or to "" when none are offered. sourceAssetType is always passed, even
        // when the target changed, because the amount shown is always the source's.
        if (selectTokenList.size() > 0) {
            if (TextUtils.isEmpty(currentToken) || !selectTokenList.contains(currentToken)) {
                setSelectToken(sourceAssetType, selectTokenList.get(0));
            } else {
                setSelectToken(sourceAssetType, currentToken);
            }
        } else {
            setSelectToken(sourceAssetType, "");
        }
    }

    /**
     * The label shows the token's display name from SymbolDataManager and falls back to the raw id
     * when that name is empty. An empty token shows the placeholder on both labels. Even then the
     * old input is cleared and a balance request is still made with "".
     */
    private void setSelectToken(SubAccountBean accountBean, String token) {
        currentToken = token;
        if (TextUtils.isEmpty(currentToken)) {
            selectTokenname.setText(getString(R.string.string_placeholder));
            transferAmountTokenUnit.setText(getString(R.string.string_placeholder));
        } else {
            String originName = SymbolDataManager.GetInstance().getToken(currentToken).getTokenName();
            selectTokenname.setText(!TextUtils.isEmpty(originName) ? originName : currentToken);
            transferAmountTokenUnit.setText(TextUtils.isEmpty(originName) ? currentToken : originName);
        }
        // The amount field and the available label are reset before the new request. Until the
        // reply arrives, no figure from the previous token or account is shown.
        clearOldData();
        updateAsset(accountBean, token);
    }

    private void updateAsset(SubAccountBean accountBean, String token) {
        getAsset(accountBean, token);
    }

    private void clearOldData() {
        token_withdraw_amount_et.setText("");
        asset_available.setText(getString(R.string.string_can_transfer) + " " + getString(R.string.string_placeholder) + currentToken);
    }

    /**
     * Wallet accounts are always kept. Futures, option and margin accounts are kept only when the
     * matching config flag (isFuture, isOption, isMargin) is false. Index-0 accounts get localized
     * names, and each kept account gets the request parameter of its type. Keys are account ids,
     * so a repeated id replaces the bean but keeps its first position in the LinkedHashMap.
     */
    private void handleCanSupportAccount(List<SubAccountBean> array) {
        BasicFunctionsConfig basicFunctionsConfig = BasicFunctionsUtil.getBasicFunctionsConfig();
        if (array != null) {
            for (SubAccountBean accountBean : array) {
                if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_WALLET.getType()) {
                    accountBean.setRequestParam(ACCOUNT_TYPE.ASSET_WALLET.getRequestParam());
                    if (accountBean.getAccountIndex() == 0) {
                        accountBean.setAccountName(getString(R.string.string_asset_bb));
                        walletAccount = accountBean;
                    }
                    accountsMap.put(accountBean.getAccountId(), accountBean);
                } else if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_FUTURES.getType() && !basicFunctionsConfig.isFuture()) {
                    if (accountBean.getAccountIndex() == 0) {
                        accountBean.setAccountName(getString(R.string.string_asset_futures));
                        contractAccount = accountBean;
                    }
                    accountBean.setRequestParam(ACCOUNT_TYPE.ASSET_FUTURES.getRequestParam());
                    accountsMap.put(accountBean.getAccountId(), accountBean);
                } else if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_OPTION.getType() && !basicFunctionsConfig.isOption()) {
                    if (accountBean.getAccountIndex() == 0) {
                        accountBean.setAccountName(getString(R.string.string_asset_option));
                    }
                    accountBean.setRequestParam(ACCOUNT_TYPE.ASSET_OPTION.getRequestParam());
                    accountsMap.put(accountBean.getAccountId(), accountBean);
                } else if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType() && !basicFunctionsConfig.isMargin()) {
                    if (accountBean.getAccountIndex() == 0) {
                        accountBean.setAccountName(getString(R.string.string_asset_margin));
                    }

                    accountBean.setRequestParam(ACCOUNT_TYPE.ASSET_MARGIN.getRequestParam());
                    accountsMap.put(accountBean.getAccountId(), accountBean);
                }
            }
        }
        loadCanTransferAccountList();
    }


    /**
     * Supported accounts by account id. Insertion order sets the order of the account picker.
     */
    LinkedHashMap<String, SubAccountBean> accountsMap = new LinkedHashMap<>();
    /**
     * assetTypeList and assetNameList run in parallel: picker row i shows assetNameList[i], and
     * showSelectAsset selects assetTypeList[i].
     */
    ArrayList<SubAccountBean> assetTypeList = new ArrayList<>();
    ArrayList<String> assetNameList = new ArrayList<>();
    /**
     * Maps an account type to its token list. It is refilled on every updateSelectTokenList call.
     */
    HashMap<Integer, List<String>> tokenNameListMap = new HashMap<>();

    /**
     * Working copies of each type's tokens. They are refilled from SymbolDataManager on every
     * rebuild, because retainAll narrows them each time.
     */
    List<String> bbTokenList = new ArrayList<>();
    List<String> optionCoinToken = new ArrayList<>();
    List<String> futuresCoinToken = new ArrayList<>();
    List<String> marginCoinToken = new ArrayList<>();

    /**
     * Rebuilds the picker lists from accountsMap, leaving out the wallet. If walletAccount was
     * never found, nothing is added and both lists stay empty. The availability check and the
     * default selection always run afterwards.
     */
    private void loadCanTransferAccountList() {
        if (assetTypeList != null && assetTypeList.size() > 0) {
            assetTypeList.clear();
        }
        if (assetNameList != null && assetNameList.size() > 0) {
            assetNameList.clear();
        }
        if (accountsMap.size() > 0) {
            Set<String> accountSet = accountsMap.keySet();
            for (String key : accountSet) {
                SubAccountBean accountBean = accountsMap.get(key);
                if (walletAccount != null) {
                    if (!accountBean.getAccountId().equals(walletAccount.getAccountId())) {
                        assetTypeList.add(accountBean);
                        assetNameList.add(accountBean.getAccountName());
                    }
                }
            }
        }
        checkIsCanTransfer();
        setDefaultTranferAccount();
    }

    //检查是否能转账
    private void checkIsCanTransfer() {
        if (accountsMap.size() < 2) {
            DialogUtils.showDialogOneBtn(this, getString(R.string.string_reminder),
                    getString(R.string.string_not_support_transfer_accounts),
                    getString(R.string.string_i_know), false, new DialogUtils.OnButtonEventListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    //设置默认转账账户
    private void setDefaultTranferAccount() {
        boolean isFind = false;
        if (walletAccount != null) {
            setSelectAssetType(true, walletAccount);
        }
        //设置默认选中账户 默认合约
        if (contractAccount != null && defaultTargetAccountType == -1) {
            setSelectAssetType(false, contractAccount);
        } else { //如果没有合约账户，检查是否有其它可转入账户
            if (assetTypeList.size() > 0) {
                for (SubAccountBean account : assetTypeList) {
                    if (!account.getAccountId().equals(walletAccount.getAccountId())) {

                        if (defaultTargetAccountType == account.getAccountType()) {
                            isFind = true;
                            setSelectAssetType(false, account);
                            break;
                        }
                    }
                }
                // Covers a requested type with no matching account, and also a -1 request when no
                // futures account exists. In both cases the first non-wallet account is used.
                if (!isFind) {
                    for (SubAccountBean account : assetTypeList) {
                        if (!account.getAccountId().equals(walletAccount.getAccountId())) {
                            setSelectAssetType(false, account);
                            break;
                        }
                    }
                }
            }
        }
    }

    //检查当前币种标的是否支持划转币种
    private boolean checkSupportCurrentTokenTransfer(SubAccountBean accountBean) {

        if (!TextUtils.isEmpty(currentToken)) {
            List<String> bbTokens = SymbolDataManager.GetInstance().getBBTokensList();
            List<String> optionTokens = SymbolDataManager.GetInstance().getOptionCoinToken();
            List<String> futuresTokens = SymbolDataManager.GetInstance().getFuturesCoinToken();

            if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_WALLET.getType()) {
                return bbTokens.contains(currentToken);
            } else if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_OPTION.getType()) {
                return optionTokens.contains(currentToken);
            } else if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_FUTURES.getType()) {
                return futuresTokens.contains(currentToken);
            } else if (accountBean.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()) {
                if (marginCoinToken != null) {
                    return marginCoinToken.contains(currentToken);
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * The account fields are mutually exclusive through isClickFromAccount. Only the side that
     * does not hold the wallet opens a picker, and the wallet side stays fixed.
     */
    @Override
    protected void addEvent() {
        viewFinder.find(R.id.select_token_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectToken();
            }
        });

        viewFinder.find(R.id.asset_transfer_from).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickFromAccount) {
                    showSelectAsset(0);
                }
            }
        });

        viewFinder.find(R.id.asset_transfer_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickFromAccount) {
                    showSelectAsset(1);
                }
            }
        });

        viewFinder.find(R.id.asset_transfer_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAssetAccount();
            }
        });

        viewFinder.find(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTransfer();
            }
        });

        // Fills the amount from the cached source balance. The cache key is built the same way as
        // in setAllAvailableAsset, for example "1001:BTC". If the balance has not arrived yet, the
        // field is cleared and stays empty. The value is formatted by NumberUtils.roundFormatDown
        // to 8 decimal places.
        viewFinder.find(R.id.asset_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //一键转出所有资产
                if (sourceAssetType == null || TextUtils.isEmpty(currentToken)) {
                    return;
                }
                String key = sourceAssetType.getAccountId() + ":" + currentToken;
                String availableQuantity = assetMap.get(key); //转出账户可用资产
                if (!TextUtils.isEmpty(availableQuantity)) {
                    String quantity = NumberUtils.roundFormatDown(availableQuantity, 8);
                    token_withdraw_amount_et.setText(quantity);  //获取转出账户对应币种当前可用的资产，并更新提币数量
                } else {
                    token_withdraw_amount_et.setText("");
                }
            }
        });
    }

    //切换转入转出账户
    private void switchAssetAccount() {
        SubAccountBean bean = sourceAssetType;
        sourceAssetType = targetAssetType;
        targetAssetType = bean;
        setSelectAssetType(true, sourceAssetType);
        setSelectAssetType(false, targetAssetType);
        if (walletAccount != null) {
            //激活转账小图标
            if (sourceAssetType.getAccountId().equals(walletAccount.getAccountId())) {
                transferImageFrom.setVisibility(View.GONE);
                transferImageTo.setVisibility(View.VISIBLE);
                isClickFromAccount = false;
            }

            // With the wallet as target, only the source field stays selectable.
            if (targetAssetType.getAccountId().equals(walletAccount.getAccountId())) {
                transferImageFrom.setVisibility(View.VISIBLE);
                transferImageTo.setVisibility(View.GONE);
                isClickFromAccount = true;
            }
        }
    }

    /**
     * left 0 sets the source and any other value sets the target. Position -1 is treated as a
     * cancel and changes nothing. Rows come from assetTypeList, so the wallet can only be on a
     * side through the defaults or a swap.
     */
    private void showSelectAsset(final int left) {
        AlertView alertView = new AlertView(null, null, getString(R.string.string_cancel), null, assetNameList, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    return;
                }
                setSelectAssetType(left == 0, assetTypeList.get(position));
            }
        });
        alertView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        alertView.show();
    }

    /**
     * Rows show raw token ids, not display names. The bounds check keeps a tap from indexing past
     * selectTokenList if the list has changed since the sheet was built.
     */
    private void showSelectToken() {
        final AlertView alertView = new AlertView(getString(R.string.string_select_token), null,
                getString(R.string.string_cancel), null,
                selectTokenList.toArray(new String[selectTokenList.size()]), this, AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object obj, int position) {
                        if (position == -1) {
                            return;
                        }
                        if (position < selectTokenList.size()) {
                            currentToken = selectTokenList.get(position);
                            setSelectToken(sourceAssetType, currentToken);
                        }
                    }
                });
        alertView.show();
    }

    /**
     * Available amounts keyed "accountId:tokenId". setAllAvailableAsset fills it and the "all"
     * button reads it. Entries are overwritten on each fetch and are not removed.
     */
    private HashMap<String, String> assetMap = new HashMap<>();

    //获取某个账户的某个转账币种数量
    protected void getAsset(final SubAccountBean accountIdBean, final String tokenId) {

        if (accountIdBean == null) {
            return;
        }
        if (sourceAssetType.getAccountType() == ACCOUNT_TYPE.ASSET_MARGIN.getType()
                && accountIdBean.getAccountIndex() == 0) {
            MarginApi.RequestMarginAvailWithdraw(tokenId, new SimpleResponseListener<MarginAvailWithdrawResponse>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    getUI().showProgressDialog("", "");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getUI().dismissProgressDialog();
                }

                @Override
                public void onSuccess(MarginAvailWithdrawResponse response) {
                    super.onSuccess(response);
                    // Caches "0" before reading the reply. A failed code or an empty amount then
                    // shows zero instead of an older figure. onError skips this, so the cache
                    // keeps its old value.
                    setAllAvailableAsset(accountIdBean, tokenId, "0");
                    if (CodeUtils.isSuccess(response, true)) {
                        String amount = response.getAvailWithdrawAmount();
                        if (!TextUtils.isEmpty(amount)) {
                            setAllAvailableAsset(accountIdBean, tokenId, amount);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }
            });
        } else {
            AccountInfoApi.RequestCanTransferAsset(tokenId, accountIdBean.getAccountType(), accountIdBean.getAccountIndex(),
                    new SimpleResponseListener<CanTransferAssetResponse>() {
                        @Override
                        public void onBefore() {
                            super.onBefore();
                            getUI().showProgressDialog("", "");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            getUI().dismissProgressDialog();
                        }

                        @Override
                        public void onSuccess(CanTransferAssetResponse response) {
                            super.onSuccess(response);
                            // Same zero-first rule as the margin path: the real amount replaces
                            // "0" only when the code is a success and the amount is non-empty.
                            setAllAvailableAsset(accountIdBean, tokenId, "0");
                            if (CodeUtils.isSuccess(response, true)) {
                                String amount = response.getAmount();
                                if (!TextUtils.isEmpty(amount)) {
                                    setAllAvailableAsset(accountIdBean, tokenId, amount);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });
        }
    }

    /**
     * Always caches, but updates the label only when the reply matches both the current source
     * account and the current token. Example: the user changes from BTC to ETH before the BTC
     * reply arrives. The BTC amount is stored under its key, and the label keeps waiting for ETH.
     */
    private void setAllAvailableAsset(SubAccountBean accountIdBean, String tokenId, String amount) {
        if (accountIdBean != null) {
            assetMap.put(accountIdBean.getAccountId() + ":" + tokenId, amount);
            if (sourceAssetType == null || TextUtils.isEmpty(currentToken) || TextUtils.isEmpty(tokenId)) {
                return;
            }
            if (accountIdBean.getAccountId().equals(sourceAssetType.getAccountId())) {
                if (currentToken.equals(tokenId)) {
                    String quantity = NumberUtils.roundFormatDown(amount, 8);
                    asset_available.setText(getString(R.string.string_available) + " " + quantity + currentToken);
                }
            }

        }
    }

    //执行转账
    private void submitTransfer() {
        if (sourceAssetType == null) {
            ToastUtils.showShort(getString(R.string.string_select_transfer_from_account));
            return;
        }
        if (targetAssetType == null) {
            ToastUtils.showShort(getString(R.string.string_select_transfer_to_account));
            return;
        }

        if (sourceAssetType.getAccountId().equals(targetAssetType.getAccountId())) {
            ToastUtils.showShort(getString(R.string.string_dont_transfer_at_same_account));
            return;
        }

        // The placeholder text is also rejected, because it is what the labels show when no token
        // is available.
        if (TextUtils.isEmpty(currentToken) || currentToken.equalsIgnoreCase(getString(R.string.string_placeholder))) {
            ToastUtils.showShort(getString(R.string.string_select_transfer_token));
            return;
        }
        final String quantity = token_withdraw_amount_et.getText().toString().trim();
        if (TextUtils.isEmpty(quantity)) {
            ToastUtils.showShort(getString(R.string.string_asset_transfer_input_amount));
            return;
        }
        // NumberUtils.sub(quantity, "0") <= 0 rejects zero and negative amounts.
        if (NumberUtils.sub(quantity, "0") <= 0) {
            ToastUtils.showShort(getString(R.string.string_asset_transfer_input_amount));
            return;
        }
        TransferAssetRequest transferAssetRequest = new TransferAssetRequest();
        transferAssetRequest.token_id = currentToken;
        transferAssetRequest.quantity = token_withdraw_amount_et.getText().toString().trim();
        transferAssetRequest.source_type = sourceAssetType.getRequestParam();
        transferAssetRequest.target_type = targetAssetType.getRequestParam();

        // The transfer names each side by account type and account index, not by account id. On a
        // success code the screen shows a toast and goes back. On a network error it shows the
        // generic server error toast.
        AccountInfoApi.subAccountTransfer(currentToken, quantity, sourceAssetType.getAccountType(), sourceAssetType.getAccountIndex(),
                targetAssetType.getAccountType(), targetAssetType.getAccountIndex(), new SimpleResponseListener<ResultResponse>() {
                    @Override
                    public void onBefore() {
                        super.onBefore();
                        getUI().showProgressDialog("", "");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResultResponse response) {
                        super.onSuccess(response);
                        if (CodeUtils.isSuccess(response, true)) {
                            ToastUtils.showShort(AssetTransferActivity.this, getString(R.string.string_asset_transfer_success));
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtils.showShort(AssetTransferActivity.this, getResources().getString(R.string.server_error));
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_asset_transfer;
    }

    /**
     * Returning this lets the presenter and the request callbacks show and dismiss progress
     * dialogs on this activity.
     */
    @Override
    protected io.bhex.app.account.presenter.AssetTransferPresenter.AssetTransferUI getUI() {
        return this;
    }
}
