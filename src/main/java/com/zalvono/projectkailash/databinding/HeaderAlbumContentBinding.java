/*
 * Gives typed access to six children of the header_album_content layout, whose root is a
 * LinearLayout: three text views, two image views and the LinearLayout row that parents the share
 * info. inflate builds the view tree and passes its root to bind. bind looks up each child by ID
 * once and stores it in a final field, so callers read fields instead of searching the tree again.
 * If a child is absent, bind throws NullPointerException naming the first missing ID, so a binding
 * that is returned holds all six views.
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
 * Instances are created only by bind, directly or through inflate, so each field is assigned once
 * from a tree that contained every child.
 */
public final class HeaderAlbumContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView albumShareInfo;

  @NonNull
  public final LinearLayout albumShareInfoParent;

  @NonNull
  public final ImageView shareIndicator;

  @NonNull
  public final TextView shareType;

  @NonNull
  public final ImageView sharingInfo;

  @NonNull
  public final TextView title;

  private HeaderAlbumContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView albumShareInfo, @NonNull LinearLayout albumShareInfoParent,
      @NonNull ImageView shareIndicator, @NonNull TextView shareType,
      @NonNull ImageView sharingInfo, @NonNull TextView title) {
    this.rootView = rootView;
    this.albumShareInfo = albumShareInfo;
    this.albumShareInfoParent = albumShareInfoParent;
    this.shareIndicator = shareIndicator;
    this.shareType = shareType;
    this.sharingInfo = sharingInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind received, now typed as a LinearLayout.
    return rootView;
  }

  @NonNull
  public static HeaderAlbumContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderAlbumContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root. Attaching is left to
    // addView below, so root is the layout's own root and not the parent. When attachToParent is
    // true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.header_album_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderAlbumContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child so its ID can be reported.
    int id;
    // A break skips the return and leaves id holding the ID that failed. For example, if
    // share_type is absent, id is R.id.share_type, the sharing_info and title lookups never run,
    // and the message ends with the name getResourceName returns for that ID.
    missingId: {
      id = R.id.album_share_info;
      TextView albumShareInfo = ViewBindings.findChildViewById(rootView, id);
      if (albumShareInfo == null) {
        break missingId;
      }

      id = R.id.album_share_info_parent;
      LinearLayout albumShareInfoParent = ViewBindings.findChildViewById(rootView, id);
      if (albumShareInfoParent == null) {
        break missingId;
      }

      id = R.id.share_indicator;
      ImageView shareIndicator = ViewBindings.findChildViewById(rootView, id);
      if (shareIndicator == null) {
        break missingId;
      }

      id = R.id.share_type;
      TextView shareType = ViewBindings.findChildViewById(rootView, id);
      if (shareType == null) {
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

      // The cast requires the root itself to be a LinearLayout. Any other root type throws
      // ClassCastException here, even when all six children were found.
      return new HeaderAlbumContentBinding((LinearLayout) rootView, albumShareInfo,
          albumShareInfoParent, shareIndicator, shareType, sharingInfo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
