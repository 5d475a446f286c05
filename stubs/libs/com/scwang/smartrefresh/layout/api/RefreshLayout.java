/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout 1.x): the 2.x
 * interface (com.scwang.smart.refresh.layout.api.RefreshLayout, finishRefresh(int) etc.) under
 * its 1.x name.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
