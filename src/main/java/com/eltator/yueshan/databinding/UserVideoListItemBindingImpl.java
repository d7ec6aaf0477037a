package com.eltator.yueshan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltator.yueshan.BR;

/**
 * Dirty bits: 0x1 viewModel, 0x2 full invalidation. The view model's values are plain getters,
 * so nothing is observed and both bits rerun the same block.
 */
public class UserVideoListItemBindingImpl extends UserVideoListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root (video_item) is slot 0 and the two bound views are tagged binding_1 and
        // binding_2; no view is found by id alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.eltator.yueshan.base.image.MPDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public UserVideoListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots = root + 2 bound views; indices must match the casts in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private UserVideoListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because no observable is registered.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.mDirtyFlags = -1;
        // Tags on bound views are cleared once the views are mapped.
        this.mboundView1 = (com.eltator.yueshan.base.image.MPDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.videoItem.setTag(null);
        setRootTag(root);
        // Starts with every input dirty so the first pass fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.viewModel == variableId) {
            setViewModel((com.eltator.yueshan.home.viewmodels.UserVideoListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.eltator.yueshan.home.viewmodels.UserVideoListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new model refreshes the cover and the description.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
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
            // Clearing under the lock means a change arriving during this pass sets fresh bits and
            // schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAnimCover = null;
        com.eltator.yueshan.home.viewmodels.UserVideoListItemViewModel viewModel = mViewModel;
        java.lang.String viewModelDescription = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves both values null: the cover request is cleared and the
                // description is empty.
                if (viewModel != null) {
                    // read viewModel.animCover
                    viewModelAnimCover = viewModel.getAnimCover();
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                }
        }
        // Check which expressions are changed.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            // The animated cover (dynamic_cover_url) goes through the imageFromUrl adapter, which
            // auto-plays animated images.
            com.eltator.yueshan.home.adapters.BindingAdaptersKt.bindImageFromUrl(this.mboundView1, viewModelAnimCover);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
