/*
 * Binds the empty_view_album_content layout, a FrameLayout whose only bound element is an included
 * header. bind finds the view with id header_binding, passes it to HeaderAlbumContentBinding.bind
 * and stores the result. Header children are therefore reached through headerBinding rather than
 * through this class.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class EmptyViewAlbumContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as HeaderAlbumContentBinding, not the HeaderAlbumBinding used by EmptyViewAlbumBinding,
   * even though both layouts use the same header_binding id.
   */
  @NonNull
  public final HeaderAlbumContentBinding headerBinding;

  private EmptyViewAlbumContentBinding(@NonNull FrameLayout rootView,
      @NonNull HeaderAlbumContentBinding headerBinding) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewAlbumContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewAlbumContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_view_album_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewAlbumContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_binding;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      // A missing header is the only case that leaves the labeled block by break. At that point id
      // still holds header_binding, which the message below names.
      if (headerBinding == null) {
        break missingId;
      }
      HeaderAlbumContentBinding binding_headerBinding = HeaderAlbumContentBinding.bind(headerBinding);

      return new EmptyViewAlbumContentBinding((FrameLayout) rootView, binding_headerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
