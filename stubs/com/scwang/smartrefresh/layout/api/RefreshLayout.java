// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), the
// name the app imports; 1.x is not served. It is the served 2.0.5 interface under the old name,
// and the old-named SmartRefreshLayout implements it, so listeners get that layout as this type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
