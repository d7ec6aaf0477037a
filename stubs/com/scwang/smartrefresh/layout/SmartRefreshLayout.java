// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (com.scwang.smartrefresh.layout), the
// name the app imports and its layouts use; 1.x is not served. It is the served 2.0.5 layout under
// the old name: every call the app makes exists in 2.0.5 with the same name and arguments, except
// setOnMultiPurposeListener, added here.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The 1.x name of setOnMultiListener; a SimpleMultiPurposeListener is an OnMultiListener.
     */
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnMultiPurposeListener(OnMultiListener listener) {
        return setOnMultiListener(listener);
    }
}
