/*
 * Wraps the item_dummy_album_shared_with_me layout, a FrameLayout root with no children bound.
 * inflate builds the tree and passes its root to bind. bind rejects null, casts the view and
 * stores it as the binding's only field.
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

public final class ItemDummyAlbumSharedWithMeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemDummyAlbumSharedWithMeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDummyAlbumSharedWithMeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDummyAlbumSharedWithMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns this layout's root because it is not attaching. addView below does the
    // attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dummy_album_shared_with_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDummyAlbumSharedWithMeBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored. Here it throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ItemDummyAlbumSharedWithMeBinding((FrameLayout) rootView);
  }
}
