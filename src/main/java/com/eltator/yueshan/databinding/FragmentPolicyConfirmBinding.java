/*
 * Declares the policy confirmation screen's binding: final references to its title, content, agree
 * and reject text views and a background view, plus static factories that inflate
 * fragment_policy_confirm or bind an existing view. The overloads without a component pass
 * DataBindingUtil's default component on to the deprecated ones, which inflate or bind by layout
 * id.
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

public abstract class FragmentPolicyConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView policyAgree;

  @NonNull
  public final View policyBg;

  @NonNull
  public final TextView policyContent;

  @NonNull
  public final TextView policyReject;

  @NonNull
  public final TextView policyTitle;

  /**
   * Stores the views as given; no model variable is declared, so subclasses only hold view
   * references.
   */
  protected FragmentPolicyConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView policyAgree, View policyBg, TextView policyContent, TextView policyReject,
      TextView policyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.policyAgree = policyAgree;
    this.policyBg = policyBg;
    this.policyContent = policyContent;
    this.policyReject = policyReject;
    this.policyTitle = policyTitle;
  }

  @NonNull
  public static FragmentPolicyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPolicyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated view to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentPolicyConfirmBinding>inflateInternal(inflater, R.layout.fragment_policy_confirm, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPolicyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPolicyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving the root detached.
    return ViewDataBinding.<FragmentPolicyConfirmBinding>inflateInternal(inflater, R.layout.fragment_policy_confirm, null, false, component);
  }

  @NonNull
  public static FragmentPolicyConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPolicyConfirmBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_policy_confirm layout for the cast to match.
    return (FragmentPolicyConfirmBinding)bind(component, view, R.layout.fragment_policy_confirm);
  }
}
