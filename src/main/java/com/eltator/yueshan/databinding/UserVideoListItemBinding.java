package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltator.yueshan.R;
import com.eltator.yueshan.home.viewmodels.UserVideoListItemViewModel;

/**
 * Holder for user_video_list_item, one cell of the two-column video grid. The cover and the
 * description are bound from the view model; only the whole cell is exposed, for its click.
 */
public abstract class UserVideoListItemBinding extends ViewDataBinding {
  /**
   * The root of the cell.
   */
  @NonNull
  public final ConstraintLayout videoItem;

  /**
   * Written by setViewModel; may be null, in which case the cover is cleared and the description
   * is empty.
   */
  @Bindable
  protected UserVideoListItemViewModel mViewModel;

  protected UserVideoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout videoItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoItem = videoItem;
  }

  /**
   * Setting the model only marks bindings dirty and schedules a rebind; views change when that
   * pending pass runs (the adapter runs it at once with executePendingBindings).
   */
  public abstract void setViewModel(@Nullable UserVideoListItemViewModel viewModel);

  @Nullable
  public UserVideoListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static UserVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root, when given, supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root.
    return ViewDataBinding.<UserVideoListItemBinding>inflateInternal(inflater, R.layout.user_video_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static UserVideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes are not resolved against one.
    return ViewDataBinding.<UserVideoListItemBinding>inflateInternal(inflater, R.layout.user_video_list_item, null, false, component);
  }

  public static UserVideoListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserVideoListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of user_video_list_item for the cast to hold.
    return (UserVideoListItemBinding)bind(component, view, R.layout.user_video_list_item);
  }
}
