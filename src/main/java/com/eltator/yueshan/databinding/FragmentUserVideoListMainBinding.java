package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.eltator.yueshan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holder for fragment_user_video_list_main: a vertical video pager inside a refresh layout, with
 * a back icon drawn over it. No variables.
 */
public abstract class FragmentUserVideoListMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  /**
   * The refresh layout's content; the fragment sets its orientation and adapter.
   */
  @NonNull
  public final ViewPager2 pagerPlayer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  protected FragmentUserVideoListMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backIcon, ViewPager2 pagerPlayer,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.pagerPlayer = pagerPlayer;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentUserVideoListMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root, when given, supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserVideoListMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserVideoListMainBinding>inflateInternal(inflater, R.layout.fragment_user_video_list_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserVideoListMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserVideoListMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes are not resolved against one.
    return ViewDataBinding.<FragmentUserVideoListMainBinding>inflateInternal(inflater, R.layout.fragment_user_video_list_main, null, false, component);
  }

  public static FragmentUserVideoListMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserVideoListMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of fragment_user_video_list_main for the cast to hold.
    return (FragmentUserVideoListMainBinding)bind(component, view, R.layout.fragment_user_video_list_main);
  }
}
