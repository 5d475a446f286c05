package io.bhex.baselib.view.alertview;

/**
 * A row of an AlertView was chosen: its position among the items, or -1 for cancel.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
