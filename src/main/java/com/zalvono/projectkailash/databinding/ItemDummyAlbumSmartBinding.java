/*
 * Wraps the item_dummy_album_smart layout, a FrameLayout root with no children bound. inflate
 * creates the tree and calls bind. bind checks the root for null and casts it, so the binding
 * exposes only getRoot.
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

public final class ItemDummyAlbumSmartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemDummyAlbumSmartBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDummyAlbumSmartBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDummyAlbumSmartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes root the FrameLayout itself. addView attaches it only on request,
    // and then the parent must be non-null.
    View root = inflater.inflate(R.layout.item_dummy_album_smart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDummyAlbumSmartBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so this test is what makes a null root fail, with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than FrameLayout throws ClassCastException here.
    return new ItemDummyAlbumSmartBinding((FrameLayout) rootView);
  }
}
