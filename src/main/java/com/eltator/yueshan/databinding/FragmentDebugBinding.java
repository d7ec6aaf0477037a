/*
 * Declares the views of the debug screen layout: a push token row made of a background, divider,
 * label and value text, plus an included toolbar layout with its own binding. There is no binding
 * variable. The inflate and bind overloads all resolve R.layout.fragment_debug through
 * ViewDataBinding, using DataBindingUtil's default component when none is given.
 */
package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltator.yueshan.R;

public abstract class FragmentDebugBinding extends ViewDataBinding {
  @NonNull
  public final View bgPushToken;

  @NonNull
  public final View dividerPushToken;

  @NonNull
  public final TextView labelPushToken;

  /**
   * The included toolbar layout's own binding object rather than a single view, so its views are
   * reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView valuePushToken;

  protected FragmentDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgPushToken, View dividerPushToken, TextView labelPushToken, ToolbarBinding toolbar,
      TextView valuePushToken) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgPushToken = bgPushToken;
    this.dividerPushToken = dividerPushToken;
    this.labelPushToken = labelPushToken;
    this.toolbar = toolbar;
    // Registers this binding as the container of the toolbar binding, so the toolbar's rebind
    // requests are routed through this one. It needs this.toolbar assigned first.
    setContainedBinding(this.toolbar);
    this.valuePushToken = valuePushToken;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDebugBinding>inflateInternal(inflater, R.layout.fragment_debug, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent; the caller attaches the returned view.
    return ViewDataBinding.<FragmentDebugBinding>inflateInternal(inflater, R.layout.fragment_debug, null, false, component);
  }

  public static FragmentDebugBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDebugBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from fragment_debug, since the result is cast to this binding
    // type.
    return (FragmentDebugBinding)bind(component, view, R.layout.fragment_debug);
  }
}
