/*
 * Wraps an inflated smart album cell and keeps direct references to its seven child views, so
 * callers skip repeated id lookups. Callers either use an inflate overload, which ends in bind, or
 * pass an already inflated root straight to bind. bind looks up each id in a fixed order. It
 * returns a binding whose fields are all non-null, or throws naming the first id it could not
 * find. The binding keeps no state beyond these final references.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.CoverCollageView;
import com.zalvono.projectkailash.widget.SquareFrameLayout;

/**
 * Binding for R.layout.item_album_smart, a smart album cell: cover collage or the type's empty
 * icon, and the type name.
 */
public final class ItemAlbumSmartBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed as the layout's root class so callers get a
   * LinearLayout without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final CoverCollageView coverCollage;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final CoverCollageView ivThumb;

  @NonNull
  public final SquareFrameLayout thumbContainer;

  @NonNull
  public final TextView title;

  private ItemAlbumSmartBinding(@NonNull LinearLayout rootView, @NonNull TextView albumName,
      @NonNull CoverCollageView coverCollage, @NonNull FrameLayout emptyContainer,
      @NonNull ImageView emptyIcon, @NonNull CoverCollageView ivThumb,
      @NonNull SquareFrameLayout thumbContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.albumName = albumName;
    this.coverCollage = coverCollage;
    this.emptyContainer = emptyContainer;
    this.emptyIcon = emptyIcon;
    this.ivThumb = ivThumb;
    this.thumbContainer = thumbContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumSmartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the root's layout attributes into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumSmartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes become params for that parent. Passing
    // false stops the inflater from attaching it, so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.item_album_smart, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumSmartBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the block is
    // left, id still names the missing view. Example: if album_name is found but cover_collage is
    // not, the block breaks with id equal to R.id.cover_collage, and the last five lookups never
    // run.
    missingId: {
      id = R.id.album_name;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.cover_collage;
      CoverCollageView coverCollage = ViewBindings.findChildViewById(rootView, id);
      if (coverCollage == null) {
        break missingId;
      }

      id = R.id.empty_container;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      CoverCollageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.thumb_container;
      SquareFrameLayout thumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemAlbumSmartBinding((LinearLayout) rootView, albumName, coverCollage,
          emptyContainer, emptyIcon, ivThumb, thumbContainer, title);
    }
    // Reached only through a break, never after the return above; turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
