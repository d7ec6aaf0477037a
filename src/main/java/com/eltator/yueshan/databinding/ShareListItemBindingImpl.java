package com.eltator.yueshan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltator.yueshan.BR;

/**
 * Dirty bits: 0x1 shareItem, 0x2 full invalidation. Both lead to the same single block, which
 * shows the item's icon and label.
 */
public class ShareListItemBindingImpl extends ShareListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id: the root is slot 0 and the two bound views carry the tags
        // binding_1 and binding_2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.eltator.yueshan.base.image.MPDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ShareListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots = root + icon + label; indices must match the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShareListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: ShareItem is a plain data class, so nothing inside it is observed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.mDirtyFlags = -1;
        // Tags used to find these views while mapping are cleared now that the views are held in
        // fields.
        this.mboundView1 = (com.eltator.yueshan.base.image.MPDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.shareLayout.setTag(null);
        setRootTag(root);
        // Starts with every input dirty so the first pass fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside mask 0x3, so the icon and label are set again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.shareItem == variableId) {
            setShareItem((com.eltator.yueshan.base.share.ShareItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShareItem(@Nullable com.eltator.yueshan.base.share.ShareItem ShareItem) {
        // The field is assigned before the dirty bit, so the next pass reads the new item.
        this.mShareItem = ShareItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.shareItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so every change is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object shareItemIcon = null;
        com.eltator.yueshan.base.share.ShareItem shareItem = mShareItem;
        java.lang.String shareItemLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both null: the label is emptied and the icon cleared.
                if (shareItem != null) {
                    // read shareItem.icon
                    shareItemIcon = shareItem.getIcon();
                    // read shareItem.label
                    shareItemLabel = shareItem.getLabel();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon goes through the imageFromUrl adapter: a drawable id (the default items)
            // is shown as a resource, a String as a URL.
            com.eltator.yueshan.home.adapters.BindingAdaptersKt.bindImageFromUrl(this.mboundView1, shareItemIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, shareItemLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shareItem
        flag 1 (0x2L): null
    flag mapping end*/
}
