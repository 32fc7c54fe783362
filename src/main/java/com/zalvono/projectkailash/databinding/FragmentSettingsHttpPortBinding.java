/*
 * Binds the HTTP port settings layout, giving typed access to its ConstraintLayout root, a title
 * TextView and an AppCompatEditText for the port value. Either inflate overload ends in bind,
 * which requires both children and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class FragmentSettingsHttpPortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatEditText. If the view under this ID is of another type, bind throws
   * ClassCastException when it assigns it.
   */
  @NonNull
  public final AppCompatEditText editTextHttpPort;

  @NonNull
  public final TextView title;

  private FragmentSettingsHttpPortBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editTextHttpPort, @NonNull TextView title) {
    this.rootView = rootView;
    this.editTextHttpPort = editTextHttpPort;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsHttpPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsHttpPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the root joins the parent only through the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_settings_http_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsHttpPortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before title, so a layout missing both reports editTextHttpPort.
      id = R.id.editTextHttpPort;
      AppCompatEditText editTextHttpPort = ViewBindings.findChildViewById(rootView, id);
      if (editTextHttpPort == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSettingsHttpPortBinding((ConstraintLayout) rootView, editTextHttpPort,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
