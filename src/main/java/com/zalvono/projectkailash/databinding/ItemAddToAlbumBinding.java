/*
 * Binds one row of the add-to-album list: a title, a count and a sharing text, plus check, icon,
 * separator and thumbnail images, all looked up beneath a LinearLayout root. Callers either use
 * inflate, which forwards to bind, or call bind on an already inflated row. In both cases
 * construction succeeds only when all seven children are present, so the public fields need no
 * null checks.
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
 * Binding for R.layout.item_add_to_album, one album to add photos to.
 */
public final class ItemAddToAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView albumCount;

  @NonNull
  public final TextView albumShareInfo;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final ImageView btCheck;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView separatorDot;

  @NonNull
  public final ImageView thumbImage;

  /**
   * Private so that only bind creates instances, and only after every lookup has passed.
   */
  private ItemAddToAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView albumCount,
      @NonNull TextView albumShareInfo, @NonNull TextView albumTitle, @NonNull ImageView btCheck,
      @NonNull ImageView iconImage, @NonNull ImageView separatorDot,
      @NonNull ImageView thumbImage) {
    this.rootView = rootView;
    this.albumCount = albumCount;
    this.albumShareInfo = albumShareInfo;
    this.albumTitle = albumTitle;
    this.btCheck = btCheck;
    this.iconImage = iconImage;
    this.separatorDot = separatorDot;
    this.thumbImage = thumbImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddToAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater nothing to build layout params from, so the root's layout
    // attributes are not applied until the row is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddToAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_to_album, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddToAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.album_count;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view of another class carrying this id throws ClassCastException here rather than breaking
      // out.
      TextView albumCount = ViewBindings.findChildViewById(rootView, id);
      if (albumCount == null) {
        break missingId;
      }

      id = R.id.album_share_info;
      TextView albumShareInfo = ViewBindings.findChildViewById(rootView, id);
      if (albumShareInfo == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.bt_check;
      ImageView btCheck = ViewBindings.findChildViewById(rootView, id);
      if (btCheck == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.separator_dot;
      ImageView separatorDot = ViewBindings.findChildViewById(rootView, id);
      if (separatorDot == null) {
        break missingId;
      }

      // thumb_image is the last lookup; if it is missing, the message names thumb_image even
      // though all six earlier views were found.
      id = R.id.thumb_image;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemAddToAlbumBinding((LinearLayout) rootView, albumCount, albumShareInfo,
          albumTitle, btCheck, iconImage, separatorDot, thumbImage);
    }
    // Reached only through a break, so id holds the absent view's id. For example, it is
    // R.id.bt_check when the first three lookups succeed and the fourth returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
