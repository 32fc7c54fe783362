/*
 * Exposes the root LinearLayout of the empty smart-album layout; FragmentSmartAlbumGridBinding
 * builds it as an include through bind, which needs no lookups and fails only on a null root or
 * one that is not a LinearLayout.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.empty_view_smart_album, which exposes no children, only its root.
 */
public final class EmptyViewSmartAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmptyViewSmartAlbumBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewSmartAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewSmartAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here because attaching is done separately below.
    View root = inflater.inflate(R.layout.empty_view_smart_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewSmartAlbumBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, and a null cast would pass, so the check is
    // made by hand.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyViewSmartAlbumBinding((LinearLayout) rootView);
  }
}
