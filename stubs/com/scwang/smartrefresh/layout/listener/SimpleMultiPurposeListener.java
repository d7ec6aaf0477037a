// Stand-in for SmartRefreshLayout 1.x's SimpleMultiPurposeListener
// (com.scwang.smartrefresh.layout.listener), the name the app imports; 1.x is not served. It is
// the served 2.0.5 SimpleMultiListener (all callbacks empty) plus the old-typed onFooterMoving,
// which the 2.0.5 one hands on to.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class SimpleMultiPurposeListener extends SimpleMultiListener {

    // The last footer seen and its old-typed view, so a drag does not make one per frame.
    private com.scwang.smart.refresh.layout.api.RefreshFooter lastFooter;
    private RefreshFooter lastOldFooter;

    /**
     * Called while the footer is dragged or animated; offset is how far it is pulled, in pixels.
     */
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void onFooterMoving(com.scwang.smart.refresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        onFooterMoving(asOldFooter(footer), isDragging, percent, offset, footerHeight, maxDragHeight);
    }

    /**
     * A 2.0.5 footer is seen under the old interface through a proxy that forwards every call to
     * it (the old interface adds no methods).
     */
    private RefreshFooter asOldFooter(final com.scwang.smart.refresh.layout.api.RefreshFooter footer) {
        if (footer instanceof RefreshFooter) {
            return (RefreshFooter) footer;
        }
        if (footer != lastFooter) {
            lastFooter = footer;
            lastOldFooter = (RefreshFooter) Proxy.newProxyInstance(RefreshFooter.class.getClassLoader(),
                    new Class<?>[]{RefreshFooter.class}, (proxy, method, args) -> {
                        try {
                            return method.invoke(footer, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    });
        }
        return lastOldFooter;
    }
}
