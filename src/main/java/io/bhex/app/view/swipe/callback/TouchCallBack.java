package io.bhex.app.view.swipe.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback for a list: dragging a row up or down moves it, swiping it removes it.
 */
public class TouchCallBack extends ItemTouchHelper.Callback {

    public interface IItemHelper {
        void itemMoved(int fromPosition, int toPosition);

        void itemDismiss(int position);
    }

    private final IItemHelper itemHelper;

    public TouchCallBack(IItemHelper itemHelper) {
        this.itemHelper = itemHelper;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        itemHelper.itemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        itemHelper.itemDismiss(viewHolder.getAdapterPosition());
    }

    /** When a drag or a swipe has ended, every row is rebound so its listeners hold its new position. */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        recyclerView.post(recyclerView.getAdapter()::notifyDataSetChanged);
    }
}
