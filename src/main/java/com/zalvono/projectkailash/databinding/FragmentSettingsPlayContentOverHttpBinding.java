/*
 * Binds the layout for the play-content-over-HTTP setting: a title, a description and two options,
 * each a FrameLayout with its own checked-mark ImageView. It has the same fields and lookup order
 * as the analytics settings binding and differs only in the layout resource it inflates. bind
 * returns a binding only when all six children are found, and otherwise throws a
 * NullPointerException with the name of the first missing ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class FragmentSettingsPlayContentOverHttpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout radioBtnOff;

  @NonNull
  public final ImageView radioBtnOffChecked;

  @NonNull
  public final FrameLayout radioBtnOn;

  @NonNull
  public final ImageView radioBtnOnChecked;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentSettingsPlayContentOverHttpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull FrameLayout radioBtnOff,
      @NonNull ImageView radioBtnOffChecked, @NonNull FrameLayout radioBtnOn,
      @NonNull ImageView radioBtnOnChecked, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.radioBtnOff = radioBtnOff;
    this.radioBtnOffChecked = radioBtnOffChecked;
    this.radioBtnOn = radioBtnOn;
    this.radioBtnOnChecked = radioBtnOnChecked;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPlayContentOverHttpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPlayContentOverHttpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true, the root is added through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_play_content_over_http, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPlayContentOverHttpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each of the six lookups, so a break leaves it at the ID of the view
      // that failed.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.radio_btn_off;
      FrameLayout radioBtnOff = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnOff == null) {
        break missingId;
      }

      id = R.id.radio_btn_off_checked;
      ImageView radioBtnOffChecked = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnOffChecked == null) {
        break missingId;
      }

      id = R.id.radio_btn_on;
      FrameLayout radioBtnOn = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnOn == null) {
        break missingId;
      }

      id = R.id.radio_btn_on_checked;
      ImageView radioBtnOnChecked = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnOnChecked == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new FragmentSettingsPlayContentOverHttpBinding((ConstraintLayout) rootView, description,
          radioBtnOff, radioBtnOffChecked, radioBtnOn, radioBtnOnChecked, title);
    }
    // Example: a layout lacking both radio_btn_on and title reports radio_btn_on, because its
    // lookup runs first and the title lookup is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
