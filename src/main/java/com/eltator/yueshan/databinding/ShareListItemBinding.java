package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltator.yueshan.R;
import com.eltator.yueshan.base.share.ShareItem;

/**
 * Binding for share_list_item, one target in the share sheet. The root layout is exposed so the
 * adapter can size it and listen for clicks; the icon and label come from the shareItem
 * variable.
 */
public abstract class ShareListItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout shareLayout;

  /**
   * Written by setShareItem; may be null, in which case the icon and label are cleared.
   */
  @Bindable
  protected ShareItem mShareItem;

  protected ShareListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout shareLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareLayout = shareLayout;
  }

  /**
   * Setting the item only marks bindings dirty and schedules a rebind; views change when that
   * pending pass runs (or at once with executePendingBindings).
   */
  public abstract void setShareItem(@Nullable ShareItem shareItem);

  @Nullable
  public ShareItem getShareItem() {
    return mShareItem;
  }

  @NonNull
  public static ShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root, when given, supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareListItemBinding>inflateInternal(inflater, R.layout.share_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ShareListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes are not resolved against one.
    return ViewDataBinding.<ShareListItemBinding>inflateInternal(inflater, R.layout.share_list_item, null, false, component);
  }

  public static ShareListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of share_list_item for the cast to hold.
    return (ShareListItemBinding)bind(component, view, R.layout.share_list_item);
  }
}
