/*
 * Wraps the dialog_app_widget_greeting layout: four required views (two text buttons, a ScrollView
 * and a plain View) plus an optional image and title. inflate creates the tree and hands it to
 * bind, which checks the required views in a fixed order and throws naming the first one missing.
 * The optional views are looked up without a check, so their fields may be null and callers must
 * test them.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class DialogAppWidgetGreetingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final View gradientIfCanScroll;

  /**
   * Null when the inflated layout variant has no view with this id; bind never rejects its
   * absence.
   */
  @Nullable
  public final ImageView image;

  @Nullable
  public final TextView title;

  private DialogAppWidgetGreetingBinding(@NonNull View rootView, @NonNull TextView btnNegative,
      @NonNull TextView btnPositive, @NonNull ScrollView content,
      @NonNull View gradientIfCanScroll, @Nullable ImageView image, @Nullable TextView title) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.content = content;
    this.gradientIfCanScroll = gradientIfCanScroll;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    // bind stores the root as a plain View without casting, so any root type is accepted.
    return rootView;
  }

  @NonNull
  public static DialogAppWidgetGreetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppWidgetGreetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_app_widget_greeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppWidgetGreetingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Order matters only for the error: if both buttons are missing, the exception names
      // btn_negative because it is checked first.
      id = R.id.btn_negative;
      TextView btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      TextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.gradient_if_can_scroll;
      View gradientIfCanScroll = ViewBindings.findChildViewById(rootView, id);
      if (gradientIfCanScroll == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant.
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);

      return new DialogAppWidgetGreetingBinding(rootView, btnNegative, btnPositive, content,
          gradientIfCanScroll, image, title);
    }
    // Reached only through break missingId. id then holds the last id assigned, which is the view
    // that was null, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
