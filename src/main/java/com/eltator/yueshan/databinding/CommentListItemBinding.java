/*
 * Declares the views of the comment list item layout and its view model slot, and leaves the
 * binding logic to a subclass. Every static inflate and bind method funnels into
 * ViewDataBinding.inflateInternal or bind with R.layout.comment_list_item. When the caller gives
 * no component, DataBindingUtil's default component is supplied. The constructor only stores views
 * that the subclass has already looked up.
 */
package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.eltator.yueshan.R;
import com.eltator.yueshan.base.image.MPDraweeView;
import com.eltator.yueshan.home.viewmodels.CommentListItemViewModel;

public abstract class CommentListItemBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView authorFollow;

  @NonNull
  public final TextView authorLabel;

  @NonNull
  public final TextView commentContent;

  @NonNull
  public final Guideline commentContentGuideline;

  @NonNull
  public final LottieAnimationView commentLike;

  @NonNull
  public final TextView commentLikeCount;

  @NonNull
  public final MPDraweeView userAvatar;

  @NonNull
  public final TextView userName;

  /**
   * Written only through the subclass's setViewModel, which also flags the views for rebinding.
   */
  @Bindable
  protected CommentListItemViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will register
   * through updateRegistration.
   */
  protected CommentListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView authorFollow, TextView authorLabel, TextView commentContent,
      Guideline commentContentGuideline, LottieAnimationView commentLike, TextView commentLikeCount,
      MPDraweeView userAvatar, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorFollow = authorFollow;
    this.authorLabel = authorLabel;
    this.commentContent = commentContent;
    this.commentContentGuideline = commentContentGuideline;
    this.commentLike = commentLike;
    this.commentLikeCount = commentLikeCount;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  public abstract void setViewModel(@Nullable CommentListItemViewModel viewModel);

  @Nullable
  public CommentListItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentListItemBinding>inflateInternal(inflater, R.layout.comment_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the view is inflated detached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<CommentListItemBinding>inflateInternal(inflater, R.layout.comment_list_item, null, false, component);
  }

  public static CommentListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view instead of inflating one. The view must come from
    // comment_list_item, since the result is cast to this binding type.
    return (CommentListItemBinding)bind(component, view, R.layout.comment_list_item);
  }
}
