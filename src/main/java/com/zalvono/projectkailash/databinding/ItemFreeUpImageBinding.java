/*
 * Wraps one free up preview cell: a square root holding the thumbnail, its check mark, a touch
 * panel, video and error icons and an extra text line. Both inflate methods end in bind, which
 * looks up the six children in a fixed order. It returns a binding only if every child exists and
 * otherwise throws with the first missing ID. The fields are final and set once, so a holder can
 * keep one binding per cell and reuse it.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SquareFrameLayout;
import com.zalvono.projectkailash.widget.ToggleImageView;

/**
 * Binding for R.layout.item_free_up_image, one item of the free up preview.
 */
public final class ItemFreeUpImageBinding implements ViewBinding {
  /**
   * Private and handed out through getRoot with its SquareFrameLayout type, so callers reach that
   * widget's own methods without a cast.
   */
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final TextView additionalText;

  @NonNull
  public final ToggleImageView check;

  @NonNull
  public final ImageView errorIndicator;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * Typed as a plain View, so callers can use only View methods on it without casting.
   */
  @NonNull
  public final View touchPanel;

  @NonNull
  public final ImageView videoIcon;

  /**
   * Private, so instances come only from bind, after all six lookups have returned non-null views.
   */
  private ItemFreeUpImageBinding(@NonNull SquareFrameLayout rootView,
      @NonNull TextView additionalText, @NonNull ToggleImageView check,
      @NonNull ImageView errorIndicator, @NonNull ShapeableImageView imageView,
      @NonNull View touchPanel, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.additionalText = additionalText;
    this.check = check;
    this.errorIndicator = errorIndicator;
    this.imageView = imageView;
    this.touchPanel = touchPanel;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeUpImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeUpImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches the view itself; a
    // non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.item_free_up_image, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeUpImageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in field order. If both check and video_icon were absent, id would still hold
    // R.id.check when the break fires, and only that name would be reported.
    missingId: {
      id = R.id.additional_text;
      TextView additionalText = ViewBindings.findChildViewById(rootView, id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.check;
      ToggleImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.error_indicator;
      ImageView errorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (errorIndicator == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.touch_panel;
      View touchPanel = ViewBindings.findChildViewById(rootView, id);
      if (touchPanel == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // The root must be a SquareFrameLayout or this cast throws.
      return new ItemFreeUpImageBinding((SquareFrameLayout) rootView, additionalText, check,
          errorIndicator, imageView, touchPanel, videoIcon);
    }
    // Resolves id, which holds the failed lookup's ID at this point, to a name of the form
    // package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
