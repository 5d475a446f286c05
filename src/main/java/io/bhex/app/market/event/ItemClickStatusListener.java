package io.bhex.app.market.event;

/**
 * Told when a finger moves on a list row (true) or leaves it (false).
 */
public interface ItemClickStatusListener {
    void onItemStatusListener(boolean isMoved);
}
