/*
 * Edits the favorites list once the coin-pair list has loaded. The ids come from the favorites map
 * when signed in, or from KlineUtils' saved record otherwise, and each is looked up as a margin
 * pair for a MoveAndSwipedAdapter driven by an ItemTouchHelper. The adapter reports selection
 * changes through notifyCheck, which keeps the delete button's label and enabled state in line.
 * onPause writes whatever the adapter holds, but only after showFavorites has run.
 */
package io.bhex.app.market.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.view.swipe.MoveAndSwipedAdapter;
import io.bhex.app.view.swipe.callback.TouchCallBack;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.SymbolDataManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;

/**
 * Edits the favorite margin pairs (the server's when signed in, else the device's): drag a row,
 * pin it to the top, swipe it away, or select rows and delete them. The list is saved when the
 * screen pauses: to the device always, to the server when signed in.
 */
public class EditOptionalActivity extends BaseActivity<BasePresenter<AppUI>, AppUI> implements MoveAndSwipedAdapter.OnItemListener {
    private MoveAndSwipedAdapter adapter;
    private Button deleteBtn;
    /**
     * Set only by showFavorites. Until then onPause writes nothing, so leaving before the pair
     * list arrives keeps the stored favorites intact.
     */
    private boolean loaded;

    @Override
    protected BasePresenter<AppUI> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_optional_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MoveAndSwipedAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // Drags and swipes reach the adapter through TouchCallBack, and onPause saves whatever
        // adapter.getDatas() holds at that moment.
        new ItemTouchHelper(new TouchCallBack(adapter)).attachToRecyclerView(recyclerView);
        deleteBtn = viewFinder.find(R.id.edit_optional_delete);
        // Called before any data exists, so the button shows the initial selection count and is
        // disabled while that selection is empty.
        notifyCheck(adapter.getSelectedDatas());
        // showFavorites needs the margin symbol info this request loads, so it runs only on
        // success; on failure the list stays empty and loaded stays false.
        SymbolDataManager.GetInstance().getNewCoinPairList(new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean response) {
                showFavorites();
            }
        });
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every checked pair from the list, then empties the selection so that
                // notifyCheck disables the button again.
                adapter.getDatas().removeAll(adapter.getSelectedDatas().values());
                adapter.getSelectedDatas().clear();
                adapter.notifyDataSetChanged();
                notifyCheck(adapter.getSelectedDatas());
            }
        });
    }

    /** The favorite ids in their order, shown as the margin pairs they name. */
    private void showFavorites() {
        List<String> ids = new ArrayList<>();
        if (UserInfo.isLogin()) {
            // Signed in: the ids are the favorites map's keys, in that map's iteration order.
            ids.addAll(SymbolDataManager.GetInstance().getFavoritesMap().keySet());
        } else {
            FavoriteRecordBean record = KlineUtils.getFavorite();
            if (record != null && record.getData() != null) {
                for (FavoriteBean favorite : record.getData()) {
                    ids.add(favorite.getSymbolId());
                }
            }
        }
        List<CoinPairBean> pairs = new ArrayList<>();
        for (String id : ids) {
            // Ids with no margin pair are dropped here, so on the next pause they are also left
            // out of the saved favorites.
            CoinPairBean pair = SymbolDataManager.GetInstance().getMarginSymbolInfoById(id);
            if (pair != null) {
                // The pair objects come from SymbolDataManager, and clearing their select flag
                // opens the screen with nothing checked.
                pair.setSelect(false);
                pairs.add(pair);
            }
        }
        adapter.setDatas(pairs);
        loaded = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!loaded) {
            return;
        }
        List<String> ids = new ArrayList<>();
        // The device record is cleared and re-saved in list order, so it matches the edited list
        // exactly.
        KlineUtils.clearFavoriteRecord();
        for (CoinPairBean pair : adapter.getDatas()) {
            KlineUtils.saveFavorite(pair);
            ids.add(pair.getSymbolId());
        }
        if (UserInfo.isLogin()) {
            // The ids are sent comma-joined in display order, e.g. "A,B,C"; the reply is not
            // looked at.
            QuoteApi.SortFavorites(TextUtils.join(",", ids), new SimpleResponseListener<BaseResponse>());
        }
    }

    /**
     * Rows do nothing when clicked on this screen.
     */
    @Override
    public void onItemClick(int position, CoinPairBean coinPairBean) {
    }

    @Override
    public void notifyCheck(HashMap<String, CoinPairBean> selectDatas) {
        // With two pairs checked, the label gets the count 2 and the button is enabled; with none,
        // it is disabled.
        deleteBtn.setText(getString(R.string.string_delete_selected, selectDatas.size()));
        deleteBtn.setEnabled(!selectDatas.isEmpty());
    }
}
