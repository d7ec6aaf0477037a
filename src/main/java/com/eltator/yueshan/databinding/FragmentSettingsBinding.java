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

/**
 * Holder for fragment_settings with no variables. Each row is a clickable background view with
 * an unbound label on top; toolbar is an included layout with its own binding.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final View bgOpinion;

  @NonNull
  public final View bgPrivacy;

  @NonNull
  public final View bgProfile;

  @NonNull
  public final View bgTerms;

  @NonNull
  public final TextView logout;

  /**
   * Views of the included toolbar are reached through this nested binding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Empty in the layout; SettingsFragment fills it from R.string.app_version.
   */
  @NonNull
  public final TextView version;

  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgOpinion, View bgPrivacy, View bgProfile, View bgTerms, TextView logout,
      ToolbarBinding toolbar, TextView version) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgOpinion = bgOpinion;
    this.bgPrivacy = bgPrivacy;
    this.bgProfile = bgProfile;
    this.bgTerms = bgTerms;
    this.logout = logout;
    this.toolbar = toolbar;
    // Registers the toolbar binding as a child of this one, so it is driven along with this
    // binding.
    setContainedBinding(this.toolbar);
    this.version = version;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; root, when given, supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's layout_ attributes are not resolved against one.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_settings for the cast to hold.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
