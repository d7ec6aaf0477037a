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

import com.eltator.yueshan.R;
import com.eltator.yueshan.base.image.MPDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holder for fragment_my_info (the user's own page with liked videos). No variables; the fragment
 * sets avatar, name and the empty state directly.
 */
public abstract class FragmentMyInfoBinding extends ViewDataBinding {
  @NonNull
  public final MPDraweeView authorAvatar;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageView back;

  /**
   * Empty-state text over the list; GONE in the layout until a load ends with no items.
   */
  @NonNull
  public final TextView layoutNoneVideo;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final SmartRefreshLayout userRefreshLayout;

  @NonNull
  public final RecyclerView userVideoList;

  protected FragmentMyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MPDraweeView authorAvatar, TextView authorName, ImageView back, TextView layoutNoneVideo,
      ImageView settings, SmartRefreshLayout userRefreshLayout, RecyclerView userVideoList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorAvatar = authorAvatar;
    this.authorName = authorName;
    this.back = back;
    this.layoutNoneVideo = layoutNoneVideo;
    this.settings = settings;
    this.userRefreshLayout = userRefreshLayout;
    this.userVideoList = userVideoList;
  }

  @NonNull
  public static FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root, when given, supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyInfoBinding>inflateInternal(inflater, R.layout.fragment_my_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes are not resolved against one.
    return ViewDataBinding.<FragmentMyInfoBinding>inflateInternal(inflater, R.layout.fragment_my_info, null, false, component);
  }

  public static FragmentMyInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_my_info for the cast to hold.
    return (FragmentMyInfoBinding)bind(component, view, R.layout.fragment_my_info);
  }
}
