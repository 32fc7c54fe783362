/*
 * Binds one row of the folder chooser, giving typed handles to its folder and thumbnail images,
 * the thumbnail mask, the error and next indicators, and the title. inflate creates the row
 * detached, adds it to the parent if asked, then hands it to bind. bind resolves all six ids in
 * field order and returns a binding only when each one is present. Otherwise it throws with the
 * name of the first id that is absent. This class sets no visibility or content on any of the
 * views.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_folder_chooser, a folder or photo in the folder chooser.
 */
public final class ItemFolderChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorIndicator;

  @NonNull
  public final ImageView folderImage;

  @NonNull
  public final ImageView nextIndicator;

  @NonNull
  public final ImageView thumbImage;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View thumbMask;

  @NonNull
  public final TextView title;

  private ItemFolderChooserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView errorIndicator, @NonNull ImageView folderImage,
      @NonNull ImageView nextIndicator, @NonNull ImageView thumbImage, @NonNull View thumbMask,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.errorIndicator = errorIndicator;
    this.folderImage = folderImage;
    this.nextIndicator = nextIndicator;
    this.thumbImage = thumbImage;
    this.thumbMask = thumbMask;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_folder_chooser, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderChooserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in the order error_indicator, folder_image, next_indicator, thumb_image,
    // thumb_mask, title. If both thumb_image and title were absent, the exception would name
    // thumb_image, because the block is left at the first null.
    missingId: {
      id = R.id.error_indicator;
      ImageView errorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (errorIndicator == null) {
        break missingId;
      }

      id = R.id.folder_image;
      ImageView folderImage = ViewBindings.findChildViewById(rootView, id);
      if (folderImage == null) {
        break missingId;
      }

      id = R.id.next_indicator;
      ImageView nextIndicator = ViewBindings.findChildViewById(rootView, id);
      if (nextIndicator == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.thumb_mask;
      View thumbMask = ViewBindings.findChildViewById(rootView, id);
      if (thumbMask == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemFolderChooserBinding((LinearLayout) rootView, errorIndicator, folderImage,
          nextIndicator, thumbImage, thumbMask, title);
    }
    // getResourceName throws its own not-found error for an id unknown to these resources, and
    // that error would then replace the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
