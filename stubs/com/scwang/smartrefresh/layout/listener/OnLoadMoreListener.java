// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (com.scwang.smartrefresh.layout.listener),
// the name the app imports; 1.x is not served. It is a served 2.0.5 OnLoadMoreListener, so the
// layout's own setOnLoadMoreListener takes it, and it hands the 2.0.5 call on to the old-typed
// onLoadMore.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    /**
     * The layout passes itself; the old-named SmartRefreshLayout is an old-named RefreshLayout.
     */
    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
