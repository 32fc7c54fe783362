/*
 * Wraps a ratings dialog layout: a LinearLayout root plus a Button found beneath it. Whether the
 * root is inflated here or passed in, bind requires R.id.cancel_button and throws a
 * NullPointerException naming it when the button is absent.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.dialog_set_ratings. SetRatingsFragment finds the six rating rows by id; only
 * the cancel button is bound here.
 */
public final class DialogSetRatingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null after bind; this class attaches no click handling to it.
   */
  @NonNull
  public final Button cancelButton;

  private DialogSetRatingsBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetRatingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetRatingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; the add to parent, when requested, follows
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_set_ratings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetRatingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A null lookup breaks out with id still R.id.cancel_button, so the exception names exactly
    // that view.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogSetRatingsBinding((LinearLayout) rootView, cancelButton);
    }
    // getResourceName throws Resources.NotFoundException for an unknown ID, replacing the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
