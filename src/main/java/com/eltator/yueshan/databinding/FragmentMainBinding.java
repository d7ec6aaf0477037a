package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.eltator.yueshan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_main, the feed page: a vertical pager of videos inside a refresh layout,
 * the error layout with its retry button, and the icon that opens the user's own page. There are
 * no variables; MainFragment drives every view from code.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  /**
   * Hidden until a load ends with an empty feed.
   */
  @NonNull
  public final LinearLayout layoutLoadingError;

  @NonNull
  public final ImageView myIcon;

  @NonNull
  public final ViewPager2 pagerPlayer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView retryLoadingError;

  /**
   * Argument order must match the casts of the bindings array in the subclass.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutLoadingError, ImageView myIcon, ViewPager2 pagerPlayer,
      SmartRefreshLayout refreshLayout, TextView retryLoadingError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutLoadingError = layoutLoadingError;
    this.myIcon = myIcon;
    this.pagerPlayer = pagerPlayer;
    this.refreshLayout = refreshLayout;
    this.retryLoadingError = retryLoadingError;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root, when given, supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes are not resolved against one.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_main for the cast to hold.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
