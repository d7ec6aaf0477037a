/*
 * Binds the comment sheet's title to a PlayerViewModel, and no other view is bound. The title
 * shows a zero-comments string or a string formatted with the comment count. setPlayerViewModel
 * and the commentCount observable (local field 0) set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock and recomputes the title. Bit 0x1
 * marks a count change, 0x2 a new view model and 0x4 invalidateAll; mask 0x7 accepts any of them.
 */
package com.eltator.yueshan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltator.ivwen.mptools.ConvertUtils;
import com.eltator.yueshan.R;

public class FragmentCommentBindingImpl extends FragmentCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These seven views have ids but no expressions, so mapBindings places them at fixed slots
        // 2 to 8; the root is slot 0 and the title slot 1.
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.bottom_layout, 3);
        sViewsWithIds.put(R.id.bottom_divider, 4);
        sViewsWithIds.put(R.id.author_avatar, 5);
        sViewsWithIds.put(R.id.comment_tv, 6);
        sViewsWithIds.put(R.id.refresh_layout, 7);
        sViewsWithIds.put(R.id.comment_list, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, used for playerViewModel.commentCount in slot 0.
        super(bindingComponent, root, 1
            , (com.eltator.yueshan.base.image.MPDraweeView) bindings[5]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mDirtyFlags = -1;
        this.mboundView0 = 
 (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
this.mboundView0.setTag(null);
        // Clearing the title's tag removes the marker that mapBindings used to find it.
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes mask 0x7, so a full invalidation recomputes the title.
                mDirtyFlags = 0x4L;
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
        // 2: binding variable id of playerViewModel
        if (2 == variableId) {
            setPlayerViewModel((com.eltator.yueshan.home.viewmodels.PlayerViewModel) variable);
        }
        else {
            // Other ids are not handled here and are reported with false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setPlayerViewModel(@Nullable com.eltator.yueshan.home.viewmodels.PlayerViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            // Bit 0x2 lies inside 0x7, so a new view model always rewrites the title.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of this binding's property id 2, the playerViewModel variable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewModelCommentCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerViewModelCommentCount(androidx.databinding.ObservableInt PlayerViewModelCommentCount, int fieldId) {
        // 0: the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Property-specific notifications are ignored, so only a replaced count value triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int playerViewModelCommentCount_Get = 0;
        com.eltator.yueshan.home.viewmodels.PlayerViewModel playerViewModel = mPlayerViewModel;
        boolean playerViewModelCommentCountInt0JavaLang0 = false;
        java.lang.String playerViewModelCommentCountJavaLangObjectNull = null;
        java.lang.String titleStringCommentListTitle = null;
        java.lang.String playerViewModelCommentCountConvertUtilsPackNumberPlayerViewModelCommentCountGetTitleResources1playerViewModelCommentCountInt0AndroidStringCommentListTitleStringCommentListTitleZeroAsString = null;
        androidx.databinding.ObservableInt playerViewModelCommentCount = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // With a null view model the count stays 0, so the title falls back to the zero
                // string.
                if (playerViewModel != null) {
                    // read playerViewModel.commentCount
                    playerViewModelCommentCount = playerViewModel.getCommentCount();
                }
                // Slot 0 follows the current commentCount object and drops the listener on any
                // previous one; a null value just unregisters the slot.
                updateRegistration(0, playerViewModelCommentCount);


                if (playerViewModelCommentCount != null) {
                    // read playerViewModel.commentCount.get()
                    playerViewModelCommentCount_Get = playerViewModelCommentCount.get();
                }


                // read playerViewModel.commentCount.get() == 0
                playerViewModelCommentCountInt0JavaLang0 = (playerViewModelCommentCount_Get) == (0);
            // 0x10 marks a zero count and 0x8 a nonzero one. The 0x8 bit then decides whether the
            // formatted title is built at all.
            if((dirtyFlags & 0x7L) != 0) {
                if(playerViewModelCommentCountInt0JavaLang0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // Only a nonzero count formats the title, so the string with an argument is never built
        // when the zero string will be shown. Example: a count of 12 fills comment_list_title with
        // ConvertUtils.packNumber(12), while a count of 0 skips this block.
        if ((dirtyFlags & 0x8L) != 0) {

                // read ConvertUtils.packNumber(playerViewModel.commentCount.get())
                playerViewModelCommentCountJavaLangObjectNull = ConvertUtils.packNumber(playerViewModelCommentCount_Get);

                // read @string/comment_list_title
                titleStringCommentListTitle = title.getResources().getString(R.string.comment_list_title, playerViewModelCommentCountJavaLangObjectNull);
        }

        // Picks comment_list_title_zero for a count of 0, and otherwise the formatted string built
        // above.
        if ((dirtyFlags & 0x7L) != 0) {

                // read playerViewModel.commentCount.get() == 0 ? @string/comment_list_title_zero : @string/comment_list_title
                playerViewModelCommentCountConvertUtilsPackNumberPlayerViewModelCommentCountGetTitleResources1playerViewModelCommentCountInt0AndroidStringCommentListTitleStringCommentListTitleZeroAsString = playerViewModelCommentCountInt0JavaLang0 ? title.getResources().getString(R.string.comment_list_title_zero) : titleStringCommentListTitle;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, playerViewModelCommentCountConvertUtilsPackNumberPlayerViewModelCommentCountGetTitleResources1playerViewModelCommentCountInt0AndroidStringCommentListTitleStringCommentListTitleZeroAsString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerViewModel.commentCount
        flag 1 (0x2L): playerViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): playerViewModel.commentCount.get() == 0 ? @string/comment_list_title_zero : @string/comment_list_title
        flag 4 (0x10L): playerViewModel.commentCount.get() == 0 ? @string/comment_list_title_zero : @string/comment_list_title
    flag mapping end*/
}
