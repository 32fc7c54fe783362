/*
 * Wraps an inflated free up header row and hands its check icon, title and touch area to callers
 * as typed fields. Both inflate methods end in bind, and a row inflated elsewhere can go straight
 * to bind. bind looks each child up under the root and builds the binding only when all three are
 * found, so an instance never holds a null view.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ToggleImageView;

/**
 * Binding for R.layout.item_free_up_header, a section header of the free up preview. A tap on
 * touchArea checks or unchecks the section.
 */
public final class ItemFreeUpHeaderBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose FrameLayout return type narrows the plain View
   * that ViewBinding declares, so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ToggleImageView check;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout touchArea;

  /**
   * Private, so bind is the only way to create an instance, and every field has already passed its
   * null check there.
   */
  private ItemFreeUpHeaderBinding(@NonNull FrameLayout rootView, @NonNull ToggleImageView check,
      @NonNull TextView title, @NonNull LinearLayout touchArea) {
    this.rootView = rootView;
    this.check = check;
    this.title = title;
    this.touchArea = touchArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeUpHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent layout params to give the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeUpHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; passing parent still lets the root pick up layout params
    // from it, and any attach happens only in the step below.
    View root = inflater.inflate(R.layout.item_free_up_header, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeUpHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.check;
      ToggleImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.touch_area;
      LinearLayout touchArea = ViewBindings.findChildViewById(rootView, id);
      if (touchArea == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ItemFreeUpHeaderBinding((FrameLayout) rootView, check, title, touchArea);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, so the
    // message names the view. For example, if the title lookup failed, the name ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
