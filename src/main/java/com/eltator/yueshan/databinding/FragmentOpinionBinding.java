package com.eltator.yueshan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltator.yueshan.R;

/**
 * Holder for fragment_opinion (the feedback form) with no variables; toolbar is an included
 * layout with its own binding.
 */
public abstract class FragmentOpinionBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView desc;

  /**
   * Current length of editOpinion, kept by the fragment's text watcher.
   */
  @NonNull
  public final TextView editCount;

  /**
   * Fixed "/200", the same limit as editOpinion's maxLength.
   */
  @NonNull
  public final TextView editMaxCount;

  @NonNull
  public final EditText editOpinion;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final EditText editWechat;

  /**
   * Views of the included toolbar are reached through this nested binding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Argument order must match the casts of the bindings array in FragmentOpinionBindingImpl.
   */
  protected FragmentOpinionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSubmit, TextView desc, TextView editCount, TextView editMaxCount,
      EditText editOpinion, EditText editPhone, EditText editWechat, ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.desc = desc;
    this.editCount = editCount;
    this.editMaxCount = editMaxCount;
    this.editOpinion = editOpinion;
    this.editPhone = editPhone;
    this.editWechat = editWechat;
    this.toolbar = toolbar;
    // Registers the toolbar binding as a child of this one, so it is driven along with this
    // binding.
    setContainedBinding(this.toolbar);
  }

  @NonNull
  public static FragmentOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root, when given, supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOpinionBinding>inflateInternal(inflater, R.layout.fragment_opinion, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOpinionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes are not resolved against one.
    return ViewDataBinding.<FragmentOpinionBinding>inflateInternal(inflater, R.layout.fragment_opinion, null, false, component);
  }

  public static FragmentOpinionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOpinionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_opinion for the cast to hold.
    return (FragmentOpinionBinding)bind(component, view, R.layout.fragment_opinion);
  }
}
