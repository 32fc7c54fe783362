/*
 * Binds the empty sharing layout: its root LinearLayout plus the header, which is an included
 * layout wrapped in a nested HeaderAlbumBinding. bind finds the include's root view by id and
 * hands it to HeaderAlbumBinding.bind, so a missing header fails here with this layout's id, while
 * a view missing inside the header fails within the nested bind.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.empty_view_sharing. The page header is an included layout, exposed as its
 * own HeaderAlbumBinding.
 */
public final class EmptyViewSharingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderAlbumBinding headerBinding;

  private EmptyViewSharingBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderAlbumBinding headerBinding) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_view_sharing, parent, false);
    // attachToParent true needs a non-null parent; with false, parent may be null and only lends
    // layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewSharingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is set before the lookup so the failure path below can name the header id in its
      // message.
      id = R.id.header_binding;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // An included layout: its own views are bound by HeaderAlbumBinding.
      HeaderAlbumBinding binding_headerBinding = HeaderAlbumBinding.bind(headerBinding);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new EmptyViewSharingBinding((LinearLayout) rootView, binding_headerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
