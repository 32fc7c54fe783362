/*
 * Binds item_smart_album_header: a FrameLayout root wrapping a LinearLayout container and a title
 * TextView. bind looks up container first, then title, and keeps in id whichever lookup failed. It
 * returns only when both views exist. inflate just builds the tree and delegates to bind.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_smart_album_header. The container sits in a FrameLayout root, because
 * its top margin is set through FrameLayout.LayoutParams.
 */
public final class ItemSmartAlbumHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept apart from the root, since the root is a FrameLayout around it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  private ItemSmartAlbumHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartAlbumHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartAlbumHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand afterwards. parent is still needed to give the root matching
    // layout parameters.
    View root = inflater.inflate(R.layout.item_smart_album_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartAlbumHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // title is searched from rootView, not from container, so it is found wherever it sits below
      // the root.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSmartAlbumHeaderBinding((FrameLayout) rootView, container, title);
    }
    // Example: container is present but title is absent, which gives a message naming the title
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
