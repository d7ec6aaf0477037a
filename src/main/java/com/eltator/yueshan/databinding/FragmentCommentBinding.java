/*
 * Declares the views of the comment sheet layout: author avatar, bottom bar, close button, comment
 * RecyclerView inside a SmartRefreshLayout, comment text and title. It also holds a
 * PlayerViewModel slot. Its inflate and bind overloads all resolve R.layout.fragment_comment
 * through ViewDataBinding, using DataBindingUtil's default component unless one is passed, and a
 * subclass does the binding.
 */
package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.yueshan.R;
import com.eltator.yueshan.base.image.MPDraweeView;
import com.eltator.yueshan.home.viewmodels.PlayerViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentCommentBinding extends ViewDataBinding {
  @NonNull
  public final MPDraweeView authorAvatar;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View bottomLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final TextView commentTv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  /**
   * Written by the subclass's setPlayerViewModel, which also marks the title for rebinding.
   */
  @Bindable
  protected PlayerViewModel mPlayerViewModel;

  /**
   * bottomDivider and bottomLayout are typed as plain View, so only View methods are available on
   * them through this class.
   */
  protected FragmentCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MPDraweeView authorAvatar, View bottomDivider, View bottomLayout, ImageView close,
      RecyclerView commentList, TextView commentTv, SmartRefreshLayout refreshLayout,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorAvatar = authorAvatar;
    this.bottomDivider = bottomDivider;
    this.bottomLayout = bottomLayout;
    this.close = close;
    this.commentList = commentList;
    this.commentTv = commentTv;
    this.refreshLayout = refreshLayout;
    this.title = title;
  }

  public abstract void setPlayerViewModel(@Nullable PlayerViewModel playerViewModel);

  @Nullable
  public PlayerViewModel getPlayerViewModel() {
    return mPlayerViewModel;
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root is used only for
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCommentBinding>inflateInternal(inflater, R.layout.fragment_comment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentCommentBinding>inflateInternal(inflater, R.layout.fragment_comment, null, false, component);
  }

  public static FragmentCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from fragment_comment, since the result is cast to this
    // binding type.
    return (FragmentCommentBinding)bind(component, view, R.layout.fragment_comment);
  }
}
