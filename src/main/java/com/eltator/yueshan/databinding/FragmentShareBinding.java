package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.yueshan.R;

/**
 * Binding for fragment_share, the share sheet: the empty area above it, the list of share targets
 * and the cancel button. There are no variables; ShareFragment sets the list's adapter and the
 * listeners from code.
 */
public abstract class FragmentShareBinding extends ViewDataBinding {
  /**
   * The transparent area above the sheet; a tap there closes the sheet.
   */
  @NonNull
  public final View blank;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RecyclerView shareList;

  protected FragmentShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View blank, TextView cancel, RecyclerView shareList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blank = blank;
    this.cancel = cancel;
    this.shareList = shareList;
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root, when given, supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareBinding>inflateInternal(inflater, R.layout.fragment_share, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes are not resolved against one.
    return ViewDataBinding.<FragmentShareBinding>inflateInternal(inflater, R.layout.fragment_share, null, false, component);
  }

  public static FragmentShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_share for the cast to hold.
    return (FragmentShareBinding)bind(component, view, R.layout.fragment_share);
  }
}
