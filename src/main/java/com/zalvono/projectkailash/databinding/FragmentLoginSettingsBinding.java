/*
 * Ties the four views of the login settings layout to typed fields, so callers reach them without
 * findViewById. Either inflate overload builds the view tree and passes its root to bind, which
 * looks up each child by ID in a fixed order and fails on the first one that is absent. bind can
 * also be called alone on a view tree inflated elsewhere. The fields are final and set once in the
 * private constructor, so a binding always points at a single tree.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_login_settings. The remember-me row shows its on/off state in
 * textViewRememberMe; the other two rows open their settings pages.
 */
public final class FragmentLoginSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAnalysis;

  /**
   * This row is typed as a LinearLayout, unlike the other two rows, so it is a container, and its
   * state text sits in the separate textViewRememberMe field.
   */
  @NonNull
  public final LinearLayout btnRememberMe;

  @NonNull
  public final TextView btnTrustedConnection;

  @NonNull
  public final TextView textViewRememberMe;

  private FragmentLoginSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAnalysis, @NonNull LinearLayout btnRememberMe,
      @NonNull TextView btnTrustedConnection, @NonNull TextView textViewRememberMe) {
    this.rootView = rootView;
    this.btnAnalysis = btnAnalysis;
    this.btnRememberMe = btnRememberMe;
    this.btnTrustedConnection = btnTrustedConnection;
    this.textViewRememberMe = textViewRememberMe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent, while the branch below decides whether to attach.
    View root = inflater.inflate(R.layout.fragment_login_settings, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_analysis;
      // findChildViewById is generic, so if a view with this ID exists but is not a TextView, this
      // assignment throws ClassCastException instead of reaching the missing-view report.
      TextView btnAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (btnAnalysis == null) {
        break missingId;
      }

      id = R.id.btn_remember_me;
      LinearLayout btnRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (btnRememberMe == null) {
        break missingId;
      }

      id = R.id.btn_trusted_connection;
      TextView btnTrustedConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnTrustedConnection == null) {
        break missingId;
      }

      id = R.id.text_view_remember_me;
      TextView textViewRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (textViewRememberMe == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentLoginSettingsBinding((LinearLayout) rootView, btnAnalysis, btnRememberMe,
          btnTrustedConnection, textViewRememberMe);
    }
    // id still holds the last ID tried. For example, if btn_analysis is found but btn_remember_me
    // is not, the message names btn_remember_me and the last two IDs are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
