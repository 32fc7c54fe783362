/*
 * Wraps the item_dummy_album_normal layout, a FrameLayout root with no children bound. inflate
 * creates it and hands it to bind. bind only checks the root for null and casts it, so getRoot is
 * the binding's sole view.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

public final class ItemDummyAlbumNormalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemDummyAlbumNormalBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDummyAlbumNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDummyAlbumNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the FrameLayout itself. If attachToParent is true, addView
    // attaches it and the parent must be non-null.
    View root = inflater.inflate(R.layout.item_dummy_album_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDummyAlbumNormalBinding bind(@NonNull View rootView) {
    // A cast of null would not throw, so this check is what turns a null root into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a FrameLayout throws ClassCastException here.
    return new ItemDummyAlbumNormalBinding((FrameLayout) rootView);
  }
}
