/*
 * Fills one comment row from a CommentListItemViewModel: avatar, user name, author label, comment
 * content, and like count text, color and visibility. setViewModel and the two observables it
 * exposes, likeState and likeCount (registered as local fields 0 and 1), set bits in mDirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits under the lock and
 * rewrites only the views whose inputs changed. Bit 0x4 stands for the view model itself and 0x8
 * for invalidateAll, so either of them refreshes every view.
 */
package com.eltator.yueshan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltator.ivwen.mptools.ConvertUtils;
import com.eltator.yueshan.R;

public class CommentListItemBindingImpl extends CommentListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no binding expression, so mapBindings puts them at fixed slots
        // 6 to 8, after the bound views in slots 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.author_follow, 6);
        sViewsWithIds.put(R.id.comment_like, 7);
        sViewsWithIds.put(R.id.comment_content_guideline, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CommentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root, five bound views and three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CommentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves registration slots for viewModel.likeState (0) and
        // viewModel.likeCount (1), matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (com.eltator.yueshan.base.image.MPDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mDirtyFlags = -1;
        // Clearing these tags drops the markers that mapBindings used to find the bound views.
        this.authorLabel.setTag(null);
        this.commentContent.setTag(null);
        this.commentLikeCount.setTag(null);
        this.mboundView0 = 
 (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
this.mboundView0.setTag(null);
        this.userAvatar.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        // The -1 written above is replaced here by 0x8, which still passes every mask tested in
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in each of the masks 0xc, 0xd and 0xe, so a full invalidation rebinds
                // all views.
                mDirtyFlags = 0x8L;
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
        // 1: binding variable id of viewModel
        if (1 == variableId) {
            setViewModel((com.eltator.yueshan.home.viewmodels.CommentListItemViewModel) variable);
        }
        else {
            // Any other id is reported as not handled, so a caller can tell that the variable does
            // not belong to this layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.eltator.yueshan.home.viewmodels.CommentListItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls in all three update masks, so a new view model refreshes text, author
            // label, avatar, like color and like count together.
            mDirtyFlags |= 0x4L;
        }
        // Listeners on this binding's own observable interface hear property id 1, the viewModel
        // variable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; returning true
        // makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLikeState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelLikeCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLikeState(androidx.databinding.ObservableBoolean ViewModelLikeState, int fieldId) {
        // 0: the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Property-specific notifications are ignored; only a replaced value marks the like color
        // dirty.
        return false;
    }
    private boolean onChangeViewModelLikeCount(androidx.databinding.ObservableInt ViewModelLikeCount, int fieldId) {
        // 0: the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 sits only in mask 0xe among the update masks, so a like count change
                    // rereads the count without touching the other views.
                    mDirtyFlags |= 0x2L;
            }
            return true;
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
        androidx.databinding.ObservableBoolean viewModelLikeState = null;
        java.lang.String viewModelLikeCountJavaLangObjectNull = null;
        boolean viewModelLikeCountGt0 = false;
        int viewModelLikeStateViewModelLikeStateInt0ColorColor_FF9B9B9BColorColor_FFF04638 = 0;
        androidx.databinding.ObservableInt viewModelLikeCount = null;
        com.eltator.yueshan.home.viewmodels.CommentListItemViewModel viewModel = mViewModel;
        int viewModelIsAuthorViewVISIBLEViewGONE = 0;
        java.lang.String viewModelCommentContent = null;
        boolean viewModelIsAuthor = false;
        boolean viewModelLikeState_Get = false;
        int viewModelLikeCount_Get = 0;
        int viewModelLikeCountGt0ViewVISIBLEViewGONE = 0;
        java.lang.String viewModelUserName = null;
        java.lang.String viewModelLikeCountToString = null;
        java.lang.String viewModelUserAvatar = null;

        // Example: a like count change alone leaves 0x2. Both 0x2 & 0xc and 0x2 & 0xd are 0, but
        // 0x2 & 0xe is 2, so only the count block runs. A new view model leaves 0x4, which passes
        // all three masks.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xcL) != 0) {

                    // With a null view model the defaults stay: not author, so the label is
                    // hidden, and null content, name and avatar are passed on to the views.
                    if (viewModel != null) {
                        // read viewModel.isAuthor()
                        viewModelIsAuthor = viewModel.isAuthor();
                        // read viewModel.commentContent
                        viewModelCommentContent = viewModel.getCommentContent();
                        // read viewModel.userName
                        viewModelUserName = viewModel.getUserName();
                        // read viewModel.userAvatar
                        viewModelUserAvatar = viewModel.getUserAvatar();
                    }
                // The 0x40 and 0x80 bits record which branch was taken. No later mask here tests
                // them, so they do not change which views are updated.
                if((dirtyFlags & 0xcL) != 0) {
                    if(viewModelIsAuthor) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.isAuthor() ? View.VISIBLE : View.GONE
                    viewModelIsAuthorViewVISIBLEViewGONE = ((viewModelIsAuthor) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.likeState
                        viewModelLikeState = viewModel.getLikeState();
                    }
                    // Slot 0 moves the listener to the current likeState object and drops the
                    // previous one; a null likeState just unregisters the slot.
                    updateRegistration(0, viewModelLikeState);


                    if (viewModelLikeState != null) {
                        // read viewModel.likeState.get()
                        viewModelLikeState_Get = viewModelLikeState.get();
                    }
                // The color is resolved through commentLikeCount's resources. A true likeState
                // picks color_FFF04638; a false or missing one picks color_FF9B9B9B.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelLikeState_Get) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.likeState.get() ? @color/color_FFF04638 : @color/color_FF9B9B9B
                    viewModelLikeStateViewModelLikeStateInt0ColorColor_FF9B9B9BColorColor_FFF04638 = ((viewModelLikeState_Get) ? (getColorFromResource(commentLikeCount, R.color.color_FFF04638)) : (getColorFromResource(commentLikeCount, R.color.color_FF9B9B9B)));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.likeCount
                        viewModelLikeCount = viewModel.getLikeCount();
                    }
                    // Slot 1 tracks the current likeCount object; a missing one leaves the count
                    // at 0, which hides the view.
                    updateRegistration(1, viewModelLikeCount);


                    if (viewModelLikeCount != null) {
                        // read viewModel.likeCount.get()
                        viewModelLikeCount_Get = viewModelLikeCount.get();
                    }


                    // read ConvertUtils.packNumber(viewModel.likeCount.get())
                    viewModelLikeCountJavaLangObjectNull = ConvertUtils.packNumber(viewModelLikeCount_Get);
                // Example: a count of 0 gives GONE, and a count of 3 gives VISIBLE with the text
                // from ConvertUtils.packNumber(3). Negative counts also hide the view.
                if((dirtyFlags & 0xeL) != 0) {
                    // read viewModel.likeCount.get() > 0
                    viewModelLikeCountGt0 = ((viewModelLikeCount_Get) > (0)) ? true : false;
                    if(viewModelLikeCountGt0) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.likeCount.get() > 0 ? View.VISIBLE : View.GONE
                    viewModelLikeCountGt0ViewVISIBLEViewGONE = ((viewModelLikeCountGt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    // read ConvertUtils.packNumber(viewModel.likeCount.get()).toString()
                    viewModelLikeCountToString = (viewModelLikeCountJavaLangObjectNull != null) ? viewModelLikeCountJavaLangObjectNull.toString() : null;
            }
        }
        // Each setter block uses the same mask as the block that computed its values, so locals
        // still holding their defaults never reach a view.
        if ((dirtyFlags & 0xcL) != 0) {

            this.authorLabel.setVisibility(viewModelIsAuthorViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentContent, viewModelCommentContent);
            com.eltator.yueshan.home.adapters.BindingAdaptersKt.bindImageFromUrl(this.userAvatar, viewModelUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, viewModelUserName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.commentLikeCount.setTextColor(viewModelLikeStateViewModelLikeStateInt0ColorColor_FF9B9B9BColorColor_FFF04638);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Visibility and text are applied together, so the text is already current when a
            // hidden count becomes visible.
            this.commentLikeCount.setVisibility(viewModelLikeCountGt0ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentLikeCount, viewModelLikeCountToString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.likeState
        flag 1 (0x2L): viewModel.likeCount
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.likeState.get() ? @color/color_FFF04638 : @color/color_FF9B9B9B
        flag 5 (0x20L): viewModel.likeState.get() ? @color/color_FFF04638 : @color/color_FF9B9B9B
        flag 6 (0x40L): viewModel.isAuthor() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.isAuthor() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.likeCount.get() > 0 ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.likeCount.get() > 0 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
