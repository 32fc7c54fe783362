/*
 * Binds an album cell with nine children under a LinearLayout root. One of the children is an
 * included sharing-info layout with its own nested binding. bind checks the ids in alphabetical
 * field order and wraps the include before moving on, so a built ItemAlbumNormalBinding also
 * carries a built LayoutSharingInfoBinding. Because bind demands every child, the layout must
 * contain all of them, even fields a given caller never touches.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SquareFrameLayout;

/**
 * Binding for R.layout.item_album_normal, an album cell. The phone album list binds thumbImage,
 * albumTitle, albumCount and the included sharing info; the place and geocoding lists bind ivThumb,
 * title and description. The leanback album list finds the sharing_info indicator by id.
 */
public final class ItemAlbumNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView albumCount;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ShapeableImageView ivThumb;

  @NonNull
  public final LayoutSharingInfoBinding sharingInfoLayout;

  @NonNull
  public final SquareFrameLayout thumbContainer;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView title;

  private ItemAlbumNormalBinding(@NonNull LinearLayout rootView, @NonNull TextView albumCount,
      @NonNull TextView albumTitle, @NonNull TextView description, @NonNull ImageView emptyIcon,
      @NonNull ShapeableImageView ivThumb, @NonNull LayoutSharingInfoBinding sharingInfoLayout,
      @NonNull SquareFrameLayout thumbContainer, @NonNull ImageView thumbImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.albumCount = albumCount;
    this.albumTitle = albumTitle;
    this.description = description;
    this.emptyIcon = emptyIcon;
    this.ivThumb = ivThumb;
    this.sharingInfoLayout = sharingInfoLayout;
    this.thumbContainer = thumbContainer;
    this.thumbImage = thumbImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Whichever overload is used, the view handed to bind is the cell root, so the same lookup
    // rules apply to list cells and to standalone use.
    View root = inflater.inflate(R.layout.item_album_normal, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumNormalBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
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

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      // ivThumb is declared as ShapeableImageView rather than a plain ImageView, so the iv_thumb
      // view must be that class or a subclass for this assignment to succeed.
      ShapeableImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.sharing_info_layout;
      // The included layout's root is found as a plain View by the id sharing_info_layout. If it
      // is absent, bind breaks out before the nested bind runs.
      View sharingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharingInfoLayout == null) {
        break missingId;
      }
      // An included layout: its own views are bound by LayoutSharingInfoBinding.
      LayoutSharingInfoBinding binding_sharingInfoLayout =
          LayoutSharingInfoBinding.bind(sharingInfoLayout);

      id = R.id.thumb_container;
      // The lookup only requires that the thumb_container view be a SquareFrameLayout; nothing
      // here depends on how it sizes itself.
      SquareFrameLayout thumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbContainer == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // title is the ninth and last check. Reaching the constructor means all nine lookups and the
      // nested bind returned without failing.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemAlbumNormalBinding((LinearLayout) rootView, albumCount, albumTitle,
          description, emptyIcon, ivThumb, binding_sharingInfoLayout, thumbContainer, thumbImage,
          title);
    }
    // As in the other steps, id holds the failing lookup. For example, with album_count through
    // iv_thumb present but the sharing-info view missing, the message names sharing_info_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
