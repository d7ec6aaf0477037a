// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (com.scwang.smartrefresh.layout), the
// name the app imports and its layouts use; 1.x is not served. It is the served 2.0.5 layout under
// the old name: every call the app makes exists in 2.0.5 with the same name and arguments, except
// setOnMultiPurposeListener, added here. 1.x also gives a layout with no footer a default one when
// it is attached; 2.0.5 does not, so that is done here too.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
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

    /**
     * Without a footer 2.0.5 starts a load-more but never finishes it (finishLoadMore needs the
     * footer), so the layout stays loading and no further pull-up loads. As 1.x does, a layout
     * attached without a footer gets a default one: here a blank one, 1.x's is a small animation.
     */
    @Override
    protected void onAttachedToWindow() {
        if (getRefreshFooter() == null) {
            setRefreshFooter(new RefreshFooterWrapper(new View(getContext())));
        }
        super.onAttachedToWindow();
    }
}
