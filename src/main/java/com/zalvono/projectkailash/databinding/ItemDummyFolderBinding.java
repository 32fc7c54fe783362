/*
 * Wraps the item_dummy_folder layout, a FrameLayout root with no children bound. inflate builds
 * the tree and hands its root to bind. bind checks the root for null, casts it and stores it as
 * the binding's only field.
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

public final class ItemDummyFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemDummyFolderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDummyFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDummyFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so root is the FrameLayout itself. When attachToParent
    // is true, addView runs on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_dummy_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDummyFolderBinding bind(@NonNull View rootView) {
    // A null root would pass the cast unnoticed, so this check throws NullPointerException with
    // the message rootView first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new ItemDummyFolderBinding((FrameLayout) rootView);
  }
}
