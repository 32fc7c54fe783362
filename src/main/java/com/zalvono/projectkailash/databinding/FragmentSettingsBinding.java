/*
 * Binds the top-level settings screen: a ConstraintLayout root that holds a guideline and two
 * FragmentContainerView slots, one for the side menu and one for content. Inflation goes through
 * inflate into bind. bind checks the three children and returns the binding, and any missing child
 * ends in a NullPointerException that names its ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns the root to it instead of searching
   * for it.
   */
  @NonNull
  public final ConstraintLayout browseFragment;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FragmentContainerView settingsContentContainer;

  @NonNull
  public final FragmentContainerView settingsSideMenuWindow;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout browseFragment, @NonNull Guideline guideline,
      @NonNull FragmentContainerView settingsContentContainer,
      @NonNull FragmentContainerView settingsSideMenuWindow) {
    this.rootView = rootView;
    this.browseFragment = browseFragment;
    this.guideline = guideline;
    this.settingsContentContainer = settingsContentContainer;
    this.settingsSideMenuWindow = settingsSideMenuWindow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly rather than searched for, because findChildViewById looks among
      // the root's children and would not match the root itself. As a result, this view can never
      // be reported missing.
      ConstraintLayout browseFragment = (ConstraintLayout) rootView;

      // id is first assigned here. The cast above cannot leave the block, so every break below
      // happens after id holds the ID of a failed lookup.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.settings_content_container;
      FragmentContainerView settingsContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContentContainer == null) {
        break missingId;
      }

      id = R.id.settings_side_menu_window;
      FragmentContainerView settingsSideMenuWindow = ViewBindings.findChildViewById(rootView, id);
      if (settingsSideMenuWindow == null) {
        break missingId;
      }

      // The same root object is passed twice: once as rootView and once as browseFragment.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, browseFragment, guideline,
          settingsContentContainer, settingsSideMenuWindow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
