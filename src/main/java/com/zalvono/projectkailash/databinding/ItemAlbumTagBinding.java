/*
 * Binds the item_album_tag layout: a LinearLayout root with an item count text view, a
 * ShapeableImageView thumbnail and a tag title text view. inflate creates the tree and passes its
 * root to bind. bind resolves item_count, iv_thumb and tag_title in that order and stores each
 * one. At the first child not found it throws NullPointerException carrying that ID's resource
 * name.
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

public final class ItemAlbumTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final ShapeableImageView ivThumb;

  @NonNull
  public final TextView tagTitle;

  private ItemAlbumTagBinding(@NonNull LinearLayout rootView, @NonNull TextView itemCount,
      @NonNull ShapeableImageView ivThumb, @NonNull TextView tagTitle) {
    this.rootView = rootView;
    this.itemCount = itemCount;
    this.ivThumb = ivThumb;
    this.tagTitle = tagTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumTagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns this layout's root. addView below attaches it only on
    // request, and only to a non-null parent.
    View root = inflater.inflate(R.layout.item_album_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumTagBinding bind(@NonNull View rootView) {
    // Stops at the first missing child so its ID can be reported.
    int id;
    // When item_count is found but iv_thumb is not, id holds R.id.iv_thumb at the break and
    // tag_title is never looked up.
    missingId: {
      id = R.id.item_count;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      // A child with this ID that is not a ShapeableImageView makes this assignment throw
      // ClassCastException.
      ShapeableImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tag_title;
      TextView tagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemAlbumTagBinding((LinearLayout) rootView, itemCount, ivThumb, tagTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
