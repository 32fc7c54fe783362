/*
 * Wraps the item_smart_album layout, a LinearLayout root with two TextViews and a
 * ShapeableImageView, into a holder of typed, final references. The inflate overloads create the
 * views and always pass the new root to bind. bind can also be called on a root inflated
 * elsewhere, such as a recycled row. Lookups run album_count, album_title, thumb_image in that
 * order, and the first absent one ends in a NullPointerException naming it.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_smart_album, one album of a smart album grid.
 */
public final class ItemSmartAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView albumCount;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final ShapeableImageView thumbImage;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   */
  private ItemSmartAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView albumCount,
      @NonNull TextView albumTitle, @NonNull ShapeableImageView thumbImage) {
    this.rootView = rootView;
    this.albumCount = albumCount;
    this.albumTitle = albumTitle;
    this.thumbImage = thumbImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater applies no container LayoutParams to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the item root that bind searches,
    // not parent.
    View root = inflater.inflate(R.layout.item_smart_album, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The first lookup; a null here breaks out before album_title or thumb_image is searched.
      id = R.id.album_count;
      TextView albumCount = ViewBindings.findChildViewById(rootView, id);
      if (albumCount == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ShapeableImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemSmartAlbumBinding((LinearLayout) rootView, albumCount, albumTitle, thumbImage);
    }
    // For example, if only thumb_image is missing, album_count and album_title resolve, id ends as
    // thumb_image's ID, and the message ends in id/thumb_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
