/*
 * Fills the player screen from a PlayerViewModel: the author's avatar and name, the video
 * description, and the comment, like and share counts. Setting the model, or a change in any of
 * its three observable counts, sets a bit in mDirtyFlags under the instance lock and requests a
 * rebind. executeBindings then takes and clears those bits, re-reads only the values behind them,
 * moves its listeners to the current count observables, and writes text and images. A zero count
 * is shown with a fixed string resource, any other count through ConvertUtils.packNumber.
 */
package com.eltator.yueshan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltator.ivwen.mptools.ConvertUtils;
import com.eltator.yueshan.R;
import com.eltator.yueshan.home.adapters.BindingAdaptersKt;
import com.eltator.yueshan.home.viewmodels.PlayerViewModel;

public class FragmentPlayerBindingImpl extends FragmentPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; slots 8 to 18 come from these ids, while slots 1 to 7 hold the
        // views this class writes to, whose tags the constructor clears, within the 19 slots
        // passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player, 8);
        sViewsWithIds.put(R.id.like_anim, 9);
        sViewsWithIds.put(R.id.share_icon, 10);
        sViewsWithIds.put(R.id.comment_icon, 11);
        sViewsWithIds.put(R.id.like_icon, 12);
        sViewsWithIds.put(R.id.group_share, 13);
        sViewsWithIds.put(R.id.group_comment, 14);
        sViewsWithIds.put(R.id.group_like, 15);
        sViewsWithIds.put(R.id.follow, 16);
        sViewsWithIds.put(R.id.av_slide_guide, 17);
        sViewsWithIds.put(R.id.av_like_guide, 18);
    }
    /**
     * Bits: 0x1 comment count changed, 0x2 like count, 0x4 share count, 0x8 model replaced, 0x10
     * full invalidation. executeBindings adds 0x20 to 0x400 only to its local copy, to record
     * which branch each count took. The initial -1 is replaced by 0x10 in the constructor.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 gives observable slots 0, 1 and 2, used for the comment, like and
        // share counts in updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (com.eltator.yueshan.base.image.MPDraweeView) bindings[2]
            , (com.eltator.yueshan.base.image.MPDraweeView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[18]
            , (com.airbnb.lottie.LottieAnimationView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (com.airbnb.lottie.LottieAnimationView) bindings[16]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (com.eltator.yueshan.base.widgets.doublelike.LoveAnimationView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[12]
            , (com.eltator.yueshan.home.CustomVideoPlayer) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags after mapping leaves the bound views without the lookup tags
        // mapBindings used to find them.
        this.authorAvatar.setTag(null);
        this.authorFollow.setTag(null);
        this.authorName.setTag(null);
        this.commentCount.setTag(null);
        this.likeCount.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shareCount.setTag(null);
        this.videoDesc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Only 0x10 is set, and every mask in executeBindings includes it, so the next pass
        // refreshes all views.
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
        // 2 is the id of the playerViewModel variable
        if (2 == variableId) {
            setPlayerViewModel((PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerViewModel(@Nullable PlayerViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            // 0x8 is part of all four masks 0x18, 0x19, 0x1a and 0x1c, so a new model refreshes
            // every view on the next pass.
            mDirtyFlags |= 0x8L;
        }
        // Observers of this binding are told property 2 changed before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 comment, 1 like, 2 share;
        // returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewModelCommentCount((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangePlayerViewModelLikeCount((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangePlayerViewModelShareCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Only the whole-value id 0 marks the comment count dirty; the like and share handlers below
     * follow the same rule with bits 0x2 and 0x4.
     */
    private boolean onChangePlayerViewModelCommentCount(androidx.databinding.ObservableInt PlayerViewModelCommentCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelLikeCount(androidx.databinding.ObservableInt PlayerViewModelLikeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelShareCount(androidx.databinding.ObservableInt PlayerViewModelShareCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving while binding sets
        // bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals default to null, 0 and false, so a null model or null observable yields a
        // count of 0 and null texts.
        androidx.databinding.ObservableInt playerViewModelCommentCount = null;
        java.lang.String javaLangStringBuilderPackNumberPlayerViewModelLikeCount = null;
        androidx.databinding.ObservableInt playerViewModelShareCount = null;
        PlayerViewModel playerViewModel = mPlayerViewModel;
        java.lang.String javaLangStringBuilderPackNumberPlayerViewModelCommentCount = null;
        boolean playerViewModelLikeCountGetPlayerViewModelLikeCount0 = false;
        int playerViewModelCommentCountGetPlayerViewModelCommentCount0 = 0;
        androidx.databinding.ObservableInt playerViewModelLikeCount = null;
        java.lang.String javaLangStringBuilderPackNumberPlayerViewModelShareCount = null;
        int playerViewModelLikeCount0 = 0;
        boolean playerViewModelCommentCountGetPlayerViewModelCommentCount = false;
        int playerViewModelShareCountGetPlayerViewModelShareCount0 = 0;
        com.alibaba.fastjson.JSONObject playerViewModelData = null;
        boolean playerViewModelShareCountGetPlayerViewModelShareCount = false;
        com.alibaba.fastjson.JSONObject playerViewModelDataGetJSONObjectAuthor = null;
        java.lang.String playerViewModelNickName = null;
        com.alibaba.fastjson.JSONObject playerViewModelDataGetJSONObjectVideo = null;
        java.lang.String playerViewModelAvatarUrl = null;
        java.lang.String playerViewModelVideoDesc = null;

        // 0x1f is the union of all five input bits; if none is set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = 0x10 | 0x8 | 0x1: the comment count is re-read on full invalidation, on a new
            // model, or when the comment observable fires. The same pattern holds for 0x1a with
            // likes and 0x1c with shares.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.commentCount
                        playerViewModelCommentCount = playerViewModel.getCommentCount();
                    }
                    // Registering on every read moves the listener in slot 0 to the current
                    // observable, or drops it when the value is null, so a replaced model's
                    // counter no longer triggers rebinds.
                    updateRegistration(0, playerViewModelCommentCount);


                    if (playerViewModelCommentCount != null) {
                        // read playerViewModel.commentCount.get()
                        playerViewModelCommentCountGetPlayerViewModelCommentCount0 = playerViewModelCommentCount.get();
                    }


                    // read (playerViewModel.commentCount.get()) == (0)
                    playerViewModelCommentCountGetPlayerViewModelCommentCount = (playerViewModelCommentCountGetPlayerViewModelCommentCount0) == (0);
                // Records the branch in the local flags: 0x40 for zero, 0x20 otherwise. For a
                // count of 0 the text later becomes comment_btn_zero; for 1234 it becomes
                // ConvertUtils.packNumber(1234).
                if((dirtyFlags & 0x19L) != 0) {
                    if(playerViewModelCommentCountGetPlayerViewModelCommentCount) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.likeCount
                        playerViewModelLikeCount = playerViewModel.getLikeCount();
                    }
                    updateRegistration(1, playerViewModelLikeCount);


                    if (playerViewModelLikeCount != null) {
                        // read playerViewModel.likeCount.get()
                        playerViewModelLikeCount0 = playerViewModelLikeCount.get();
                    }


                    // read (playerViewModel.likeCount.get()) == (0)
                    playerViewModelLikeCountGetPlayerViewModelLikeCount0 = (playerViewModelLikeCount0) == (0);
                // Like count: 0x100 selects the zero label like_btn_zero, 0x80 the packed number.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(playerViewModelLikeCountGetPlayerViewModelLikeCount0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.shareCount
                        playerViewModelShareCount = playerViewModel.getShareCount();
                    }
                    updateRegistration(2, playerViewModelShareCount);


                    if (playerViewModelShareCount != null) {
                        // read playerViewModel.shareCount.get()
                        playerViewModelShareCountGetPlayerViewModelShareCount0 = playerViewModelShareCount.get();
                    }


                    // read (playerViewModel.shareCount.get()) == (0)
                    playerViewModelShareCountGetPlayerViewModelShareCount = (playerViewModelShareCountGetPlayerViewModelShareCount0) == (0);
                // Share count: 0x400 selects share_btn_zero, 0x200 the packed number.
                if((dirtyFlags & 0x1cL) != 0) {
                    if(playerViewModelShareCountGetPlayerViewModelShareCount) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // Author and video text depend only on the model, not on the count observables, so
            // mask 0x18 skips them when only a count changed.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.data
                        playerViewModelData = playerViewModel.getData();
                    }


                    // Each lookup is guarded, so a null data, author or video object leaves the
                    // strings read from it null instead of throwing.
                    if (playerViewModelData != null) {
                        // read playerViewModel.data.getJSONObject("author")
                        playerViewModelDataGetJSONObjectAuthor = playerViewModelData.getJSONObject("author");
                    }
                    if (playerViewModelData != null) {
                        // read playerViewModel.data.getJSONObject("video")
                        playerViewModelDataGetJSONObjectVideo = playerViewModelData.getJSONObject("video");
                    }


                    if (playerViewModelDataGetJSONObjectAuthor != null) {
                        // read playerViewModel.data.getJSONObject("author").getString("nickname")
                        playerViewModelNickName = playerViewModelDataGetJSONObjectAuthor.getString("nickname");
                    }
                    if (playerViewModelDataGetJSONObjectAuthor != null) {
                        // read playerViewModel.data.getJSONObject("author").getString("avatar")
                        playerViewModelAvatarUrl = playerViewModelDataGetJSONObjectAuthor.getString("avatar");
                    }


                    if (playerViewModelDataGetJSONObjectVideo != null) {
                        // read playerViewModel.data.getJSONObject("video").getString("description")
                        playerViewModelVideoDesc = playerViewModelDataGetJSONObjectVideo.getString("description");
                    }
            }
        }
        // These hold the final count text; for each count that was re-read, exactly one of the two
        // branches below sets it, otherwise it stays null and is not written.
        java.lang.String playerViewModelCommentCountJavaLangStringCommentCountResourcesGetStringRCommentCountZero0 = null;
        java.lang.String playerViewModelShareCountJavaLangStringShareCountResourcesGetStringRShareCountZero0 = null;
        java.lang.String playerViewModelLikeCountJavaLangStringLikeCountResourcesGetStringRLikeCountZero0 = null;

        // non-zero counts are shown as packed numbers
        if ((dirtyFlags & 0x80L) != 0) {
            javaLangStringBuilderPackNumberPlayerViewModelLikeCount = ConvertUtils.packNumber(playerViewModelLikeCount0);
            playerViewModelLikeCountJavaLangStringLikeCountResourcesGetStringRLikeCountZero0 = ((javaLangStringBuilderPackNumberPlayerViewModelLikeCount != null) ? javaLangStringBuilderPackNumberPlayerViewModelLikeCount.toString() : null);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            javaLangStringBuilderPackNumberPlayerViewModelCommentCount = ConvertUtils.packNumber(playerViewModelCommentCountGetPlayerViewModelCommentCount0);
            playerViewModelCommentCountJavaLangStringCommentCountResourcesGetStringRCommentCountZero0 = ((javaLangStringBuilderPackNumberPlayerViewModelCommentCount != null) ? javaLangStringBuilderPackNumberPlayerViewModelCommentCount.toString() : null);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            javaLangStringBuilderPackNumberPlayerViewModelShareCount = ConvertUtils.packNumber(playerViewModelShareCountGetPlayerViewModelShareCount0);
            playerViewModelShareCountJavaLangStringShareCountResourcesGetStringRShareCountZero0 = ((javaLangStringBuilderPackNumberPlayerViewModelShareCount != null) ? javaLangStringBuilderPackNumberPlayerViewModelShareCount.toString() : null);
        }
        // zero counts are shown with a fixed label
        if ((dirtyFlags & 0x19L) != 0) {
            if (playerViewModelCommentCountGetPlayerViewModelCommentCount) {
                playerViewModelCommentCountJavaLangStringCommentCountResourcesGetStringRCommentCountZero0 = this.commentCount.getResources().getString(R.string.comment_btn_zero);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (playerViewModelLikeCountGetPlayerViewModelLikeCount0) {
                playerViewModelLikeCountJavaLangStringLikeCountResourcesGetStringRLikeCountZero0 = this.likeCount.getResources().getString(R.string.like_btn_zero);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            if (playerViewModelShareCountGetPlayerViewModelShareCount) {
                playerViewModelShareCountJavaLangStringShareCountResourcesGetStringRShareCountZero0 = this.shareCount.getResources().getString(R.string.share_btn_zero);
            }
        }
        // Both avatar views receive the same avatar URL; a null URL is passed to bindImageFromUrl
        // unchanged.
        if ((dirtyFlags & 0x18L) != 0) {

            BindingAdaptersKt.bindImageFromUrl(this.authorAvatar, playerViewModelAvatarUrl);
            BindingAdaptersKt.bindImageFromUrl(this.authorFollow, playerViewModelAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorName, playerViewModelNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoDesc, playerViewModelVideoDesc);
        }
        // Each count view is written only when its own mask matched. Example: likeCount fires with
        // value 0, giving flags 0x2; mask 0x1a matches, 0x100 is set, and only likeCount is
        // rewritten, showing like_btn_zero.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentCount, playerViewModelCommentCountJavaLangStringCommentCountResourcesGetStringRCommentCountZero0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeCount, playerViewModelLikeCountJavaLangStringLikeCountResourcesGetStringRLikeCountZero0);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareCount, playerViewModelShareCountJavaLangStringShareCountResourcesGetStringRShareCountZero0);
        }
    }
}
