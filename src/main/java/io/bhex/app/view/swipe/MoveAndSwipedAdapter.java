/*
 * Shows coin pairs as checkbox rows that the user can check, reorder and remove. The adapter keeps
 * the list it was given and a map of checked pairs keyed by symbol id. Each checkbox click updates
 * both the pair's own flag and that map, then hands the live map to the listener. Reorders and
 * removals come in through itemMoved and itemDismiss, and the top button reuses itemMoved one step
 * at a time.
 */
package io.bhex.app.view.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import io.bhex.app.R;
import io.bhex.app.view.swipe.callback.TouchCallBack;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MoveAndSwipedAdapter extends RecyclerView.Adapter<MoveAndSwipedAdapter.MyViewHolder> implements TouchCallBack.IItemHelper {

    private Context context;
    private final LayoutInflater mInflater;
    private List<CoinPairBean> mDatas = new ArrayList<>();
    /**
     * Checked pairs by symbol id; a second pair with the same id replaces the first. setDatas
     * leaves this map as it is, so it can still hold pairs that are no longer in the list.
     */
    private HashMap<String, CoinPairBean> mSelectedDatas = new HashMap<>();

    private OnItemListener mItemListener;

    public interface OnItemListener {
        void onItemClick(int position, CoinPairBean coinPairBean);

        void notifyCheck(HashMap<String, CoinPairBean> selectDatas);
    }

    public MoveAndSwipedAdapter(Context context, OnItemListener mItemListener) {
        this.context = context;
        this.mItemListener = mItemListener;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list itself, so later moves and removals change that list. A null
     * argument instead clears the current list in place, which empties a list handed in earlier.
     */
    public void setDatas(List<CoinPairBean> mDatas) {
        if (mDatas != null) {
            this.mDatas = mDatas;
        } else {
            this.mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public List<CoinPairBean> getDatas() {
        return mDatas;
    }

    /**
     * Returns the live map, not a snapshot, so later checkbox clicks show up in it.
     */
    public HashMap<String, CoinPairBean> getSelectedDatas() {
        return mSelectedDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_edit_optional_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CoinPairBean coinPairBean = mDatas.get(position);
        DebugLog.e("MOVE-Item", coinPairBean.getSymbolId()+"  "+position);
        holder.checkBox.setText(coinPairBean.getBaseTokenName() + " / " + coinPairBean.getQuoteTokenName());
        // The checkbox state comes from the pair's own flag, not from mSelectedDatas, so the click
        // handler below keeps the two in step.
        holder.checkBox.setChecked(coinPairBean.isSelect());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the new state.
                boolean check = holder.checkBox.isChecked();
                coinPairBean.setSelect(check);
                if (check) {
                    mSelectedDatas.put(coinPairBean.getSymbolId(), coinPairBean);
                } else {
                    mSelectedDatas.remove(coinPairBean.getSymbolId());
                }
                if (mItemListener != null) {
                    // The listener gets the same map object on every call.
                    mItemListener.notifyCheck(mSelectedDatas);
                }
            }
        });

        // Move this item to the top of the list
        holder.btnPlacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving to the top is done as a chain of adjacent swaps toward index 0. For
                // example, position 3 takes (3,2), (2,1), (1,0), and the rows in between shift
                // down by one. Position 0 does nothing. The row's current position is used, as a
                // drag or a swipe may have moved it since it was bound.
                for (int i = holder.getAdapterPosition(); i > 0; i--) {
                    itemMoved(i, i - 1);
                }
                // Every row is rebound after the moves.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView imaHandle;
        ImageView btnPlacement;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.selectCB);
            imaHandle = itemView.findViewById(R.id.slideBar);
            btnPlacement = itemView.findViewById(R.id.btnPlacement);
        }
    }

    /**
     * Collections.swap exchanges just the two entries. That matches the shift that notifyItemMoved
     * reports only when the positions are neighbours, as in the top button's loop.
     */
    @Override
    public void itemMoved(int fromPosition, int toPosition) {
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removes the row from the list only; a checked pair stays in mSelectedDatas and keeps its
     * flag.
     */
    @Override
    public void itemDismiss(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }
}
