/*
 * Binds the empty_view_album layout, a FrameLayout that includes a header layout and a TextView.
 * bind finds the included header's view by header_binding, wraps it in a HeaderAlbumBinding, and
 * then finds tv_no_items. If either lookup fails, bind throws a NullPointerException naming that
 * id. The nested binding is exposed as headerBinding, so the header's children are reached through
 * it.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class EmptyViewAlbumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HeaderAlbumBinding headerBinding;

  @NonNull
  public final TextView tvNoItems;

  private EmptyViewAlbumBinding(@NonNull FrameLayout rootView,
      @NonNull HeaderAlbumBinding headerBinding, @NonNull TextView tvNoItems) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.tvNoItems = tvNoItems;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_view_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_binding;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The header binding is built before tv_no_items is checked. If that later lookup fails, the
      // work done here is discarded and the error names tv_no_items.
      HeaderAlbumBinding binding_headerBinding = HeaderAlbumBinding.bind(headerBinding);

      id = R.id.tv_no_items;
      TextView tvNoItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNoItems == null) {
        break missingId;
      }

      // rootView is cast only here, at construction. A root that is not a FrameLayout throws a
      // ClassCastException.
      return new EmptyViewAlbumBinding((FrameLayout) rootView, binding_headerBinding, tvNoItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
