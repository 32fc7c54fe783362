/*
 * Wraps one face tile of the lightbox information panel: a round thumbnail plus an overlay image
 * and a text view for the extra count. Both inflate methods end in bind, which finds the three
 * children by ID. bind returns a binding only if all three exist and otherwise throws naming the
 * first one absent. A caller that shows the count sets the text and overlay through these fields
 * on the last tile.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_info_person, a face in the lightbox information panel with its "+n"
 * overlay.
 */
public final class ItemInfoPersonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Paired with infoPersonMoreText; the caller decides whether both are shown, since this class
   * sets no visibility.
   */
  @NonNull
  public final ImageView infoPersonMoreOverlay;

  @NonNull
  public final TextView infoPersonMoreText;

  @NonNull
  public final ShapeableImageView thumbImage;

  /**
   * Private, so an instance exists only after bind has found every child.
   */
  private ItemInfoPersonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView infoPersonMoreOverlay, @NonNull TextView infoPersonMoreText,
      @NonNull ShapeableImageView thumbImage) {
    this.rootView = rootView;
    this.infoPersonMoreOverlay = infoPersonMoreOverlay;
    this.infoPersonMoreText = infoPersonMoreText;
    this.thumbImage = thumbImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false; if a parent is given it only provides layout params until
    // addView below.
    View root = inflater.inflate(R.layout.item_info_person, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoPersonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run overlay, text, thumbnail. A layout missing only the thumbnail still passes the
    // first two lookups before breaking with R.id.thumb_image.
    missingId: {
      id = R.id.info_person_more_overlay;
      ImageView infoPersonMoreOverlay = ViewBindings.findChildViewById(rootView, id);
      if (infoPersonMoreOverlay == null) {
        break missingId;
      }

      id = R.id.info_person_more_text;
      TextView infoPersonMoreText = ViewBindings.findChildViewById(rootView, id);
      if (infoPersonMoreText == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ShapeableImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ItemInfoPersonBinding((FrameLayout) rootView, infoPersonMoreOverlay,
          infoPersonMoreText, thumbImage);
    }
    // Maps the failed ID to a name such as package:id/info_person_more_text, which is clearer in a
    // crash report than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
