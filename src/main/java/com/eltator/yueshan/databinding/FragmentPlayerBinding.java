/*
 * Declares the player screen's binding: public final references to each view of the
 * fragment_player layout, a bindable PlayerViewModel field, and static factories that inflate the
 * layout or bind an existing view. Subclasses fill the view fields through the protected
 * constructor and supply setPlayerViewModel. The factories without a component argument pass
 * DataBindingUtil's default component on to the deprecated overloads, which do the actual
 * inflation or binding by layout id.
 */
package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.eltator.yueshan.R;
import com.eltator.yueshan.base.image.MPDraweeView;
import com.eltator.yueshan.base.widgets.doublelike.LoveAnimationView;
import com.eltator.yueshan.home.CustomVideoPlayer;
import com.eltator.yueshan.home.viewmodels.PlayerViewModel;

public abstract class FragmentPlayerBinding extends ViewDataBinding {
  @NonNull
  public final MPDraweeView authorAvatar;

  @NonNull
  public final MPDraweeView authorFollow;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final LottieAnimationView avLikeGuide;

  @NonNull
  public final LottieAnimationView avSlideGuide;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final LottieAnimationView follow;

  @NonNull
  public final Group groupComment;

  @NonNull
  public final Group groupLike;

  @NonNull
  public final Group groupShare;

  @NonNull
  public final LoveAnimationView likeAnim;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final LottieAnimationView likeIcon;

  @NonNull
  public final CustomVideoPlayer player;

  @NonNull
  public final TextView shareCount;

  @NonNull
  public final LottieAnimationView shareIcon;

  @NonNull
  public final TextView videoDesc;

  /**
   * Holds the last model passed to setPlayerViewModel; it may be null, and the getter returns it
   * as stored.
   */
  @Bindable
  protected PlayerViewModel mPlayerViewModel;

  /**
   * The view arguments are stored as given; _localFieldCount tells the base class how many
   * observable fields the subclass will register.
   */
  protected FragmentPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MPDraweeView authorAvatar, MPDraweeView authorFollow, TextView authorName,
      LottieAnimationView avLikeGuide, LottieAnimationView avSlideGuide, TextView commentCount,
      ImageView commentIcon, LottieAnimationView follow, Group groupComment, Group groupLike,
      Group groupShare, LoveAnimationView likeAnim, TextView likeCount,
      LottieAnimationView likeIcon, CustomVideoPlayer player, TextView shareCount,
      LottieAnimationView shareIcon, TextView videoDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorAvatar = authorAvatar;
    this.authorFollow = authorFollow;
    this.authorName = authorName;
    this.avLikeGuide = avLikeGuide;
    this.avSlideGuide = avSlideGuide;
    this.commentCount = commentCount;
    this.commentIcon = commentIcon;
    this.follow = follow;
    this.groupComment = groupComment;
    this.groupLike = groupLike;
    this.groupShare = groupShare;
    this.likeAnim = likeAnim;
    this.likeCount = likeCount;
    this.likeIcon = likeIcon;
    this.player = player;
    this.shareCount = shareCount;
    this.shareIcon = shareIcon;
    this.videoDesc = videoDesc;
  }

  /**
   * Implementations store the model and schedule a rebind so the views reflect it.
   */
  public abstract void setPlayerViewModel(@Nullable PlayerViewModel playerViewModel);

  @Nullable
  public PlayerViewModel getPlayerViewModel() {
    return mPlayerViewModel;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience overload that uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_player, attaching it to root only when attachToRoot is true, and returns
    // the binding tied to the new view.
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is detached and gets no layout parameters from a
    // parent.
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, null, false, component);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an inflated fragment_player layout for the cast to match.
    return (FragmentPlayerBinding)bind(component, view, R.layout.fragment_player);
  }
}
