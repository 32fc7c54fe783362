/*
 * Binds the analytics settings layout: a title, a description and two options, each held as a
 * FrameLayout container plus a separate ImageView for its checked mark. The two inflate overloads
 * inflate the layout and pass the root to bind. bind looks up the six children in a fixed order
 * and either returns a binding with every field set or throws. Nothing here changes which option
 * shows as checked; the binding only holds the views.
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

public final class FragmentSettingsAnalyticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * The container and its checked ImageView are separate fields, and the binding does not link
   * them to each other.
   */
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

  private FragmentSettingsAnalyticsBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentSettingsAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout width and height attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_analytics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAnalyticsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: description, off container, off mark, on container, on mark,
      // title. When several views are absent, the exception names the first of them in this order.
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

      return new FragmentSettingsAnalyticsBinding((ConstraintLayout) rootView, description,
          radioBtnOff, radioBtnOffChecked, radioBtnOn, radioBtnOnChecked, title);
    }
    // Reached only through a break, so id names the view that was missing. getResourceName turns
    // that integer into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
