/*
 * Inflates or adopts the preference-settings layout and keeps its root LinearLayout and an
 * androidx Toolbar found beneath it. Both inflate overloads funnel into bind, where the toolbar
 * lookup either succeeds and builds the binding or ends in an exception naming the missing ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_pref_setting. PrefSettingsActivity binds only the toolbar; each
 * preference fragment goes into R.id.settings_content.
 */
public final class ActivityPrefSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * AppCompat Toolbar, not the platform one; the view declared in the layout must be of this type
   * or the assignment from the lookup throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityPrefSettingBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrefSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrefSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so parent only supplies layout params; with
    // attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_pref_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrefSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // If the toolbar lookup returns null, the break skips the return and falls through to the
    // throw below.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPrefSettingBinding((LinearLayout) rootView, toolbar);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource, in place
    // of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
