/*
 * Wraps one similar-photo gallery cell: a thumbnail, a second shaped image used as a mark, and an
 * error icon, all under a FrameLayout root. Both inflate methods end in bind, which finds the
 * three children in field order. bind returns a binding only when all of them exist and otherwise
 * throws naming the first one missing. Callers then set images or visibility through the public
 * final fields.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_gallery_item, one photo of the similar-photo gallery with its top pick
 * mark.
 */
public final class ItemGalleryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView errorIndicator;

  /**
   * Shares the ShapeableImageView type with thumbImage, so each needs its own ID to keep the two
   * apart.
   */
  @NonNull
  public final ShapeableImageView indicator;

  @NonNull
  public final ShapeableImageView thumbImage;

  /**
   * Private, so only bind builds instances, and it does so only after every lookup is non-null.
   */
  private ItemGalleryItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView errorIndicator,
      @NonNull ShapeableImageView indicator, @NonNull ShapeableImageView thumbImage) {
    this.rootView = rootView;
    this.errorIndicator = errorIndicator;
    this.indicator = indicator;
    this.thumbImage = thumbImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching is left to the explicit addView below when asked.
    View root = inflater.inflate(R.layout.item_gallery_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Order is error_indicator, indicator, thumb_image. If the first two are present and
    // thumb_image is missing, id ends as R.id.thumb_image and that name goes into the exception.
    missingId: {
      id = R.id.error_indicator;
      ImageView errorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (errorIndicator == null) {
        break missingId;
      }

      id = R.id.indicator;
      ShapeableImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ShapeableImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ItemGalleryItemBinding((FrameLayout) rootView, errorIndicator, indicator,
          thumbImage);
    }
    // Looks up the name of whichever ID was last assigned before the break, so the message points
    // at the exact missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
