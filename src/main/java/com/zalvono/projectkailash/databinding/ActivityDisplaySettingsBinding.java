/*
 * Binds the activity_display_settings layout, whose root is a FragmentContainerView. rootFrame and
 * the root are the same view, so bind does no id lookup and cannot fail on a missing child. The
 * two inflate overloads differ only in whether a parent supplies layout params and receives the
 * view.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

public final class ActivityDisplaySettingsBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView rootFrame;

  private ActivityDisplaySettingsBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView rootFrame) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout params apply while the inflated root
    // itself is still returned.
    View root = inflater.inflate(R.layout.activity_display_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisplaySettingsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both arguments come from the same cast, so a root of another class fails here with a
    // ClassCastException.
    return new ActivityDisplaySettingsBinding((FragmentContainerView) rootView,
         (FragmentContainerView) rootView);
  }
}
