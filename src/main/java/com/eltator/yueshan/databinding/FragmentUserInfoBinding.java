package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.eltator.yueshan.R;
import com.eltator.yueshan.base.image.MPDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holder for fragment_user_info (the author page). It declares no variables: UserInfoFragment
 * fills the author's avatar, name, follow button and video count from its own observers.
 */
public abstract class FragmentUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final MPDraweeView authorAvatar;

  /**
   * Starts with no animation; the fragment picks the follow or unfollow file once the author is
   * known.
   */
  @NonNull
  public final LottieAnimationView authorFollow;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageView back;

  @NonNull
  public final SmartRefreshLayout userRefreshLayout;

  @NonNull
  public final RecyclerView userVideoList;

  /**
   * Shows "N个作品"; the layout's own text is "0个作品" until the author info arrives.
   */
  @NonNull
  public final TextView userVideoListHeader;

  /**
   * Argument order must match the casts of the bindings array in the subclass.
   */
  protected FragmentUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MPDraweeView authorAvatar, LottieAnimationView authorFollow, TextView authorName,
      ImageView back, SmartRefreshLayout userRefreshLayout, RecyclerView userVideoList,
      TextView userVideoListHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorAvatar = authorAvatar;
    this.authorFollow = authorFollow;
    this.authorName = authorName;
    this.back = back;
    this.userRefreshLayout = userRefreshLayout;
    this.userVideoList = userVideoList;
    this.userVideoListHeader = userVideoListHeader;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root, when given, supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserInfoBinding>inflateInternal(inflater, R.layout.fragment_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes are not resolved against one.
    return ViewDataBinding.<FragmentUserInfoBinding>inflateInternal(inflater, R.layout.fragment_user_info, null, false, component);
  }

  public static FragmentUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_user_info for the cast to hold.
    return (FragmentUserInfoBinding)bind(component, view, R.layout.fragment_user_info);
  }
}
