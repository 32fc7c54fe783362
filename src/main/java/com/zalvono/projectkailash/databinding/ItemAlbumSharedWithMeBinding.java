/*
 * Binds the item_album_shared_with_me layout: a LinearLayout root with text views for description,
 * owner and title, a ShapeableImageView thumbnail and a sharing_info image. inflate creates the
 * tree and hands its root to bind. bind looks up the five children in order and keeps them as
 * final fields. It throws NullPointerException with the resource name of the first missing ID, so
 * a binding that is returned never holds a null view.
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

public final class ItemAlbumSharedWithMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ShapeableImageView ivThumb;

  @NonNull
  public final TextView owner;

  @NonNull
  public final ImageView sharingInfo;

  @NonNull
  public final TextView title;

  private ItemAlbumSharedWithMeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ShapeableImageView ivThumb, @NonNull TextView owner,
      @NonNull ImageView sharingInfo, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.ivThumb = ivThumb;
    this.owner = owner;
    this.sharingInfo = sharingInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumSharedWithMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Called with no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumSharedWithMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is this layout's root. addView below does any attaching, and
    // in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_album_shared_with_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumSharedWithMeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child so its ID can be reported.
    int id;
    // Order is description, iv_thumb, owner, sharing_info, then title. For example, with owner and
    // title both absent, the search ends at owner and the message names only owner.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      // Assigning the generic result to ShapeableImageView means a differently typed child with
      // this ID throws ClassCastException here.
      ShapeableImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.sharing_info;
      ImageView sharingInfo = ViewBindings.findChildViewById(rootView, id);
      if (sharingInfo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemAlbumSharedWithMeBinding((LinearLayout) rootView, description, ivThumb, owner,
          sharingInfo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
