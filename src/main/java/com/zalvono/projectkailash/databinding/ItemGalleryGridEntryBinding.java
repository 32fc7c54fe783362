/*
 * Pairs the LinearLayout root of item_gallery_grid_entry with its gallery_size TextView. Callers
 * either inflate the layout, which binds it right away, or call bind on a view they already have.
 * The single child lookup happens in bind, and a missing child aborts with a NullPointerException
 * that names the id.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_gallery_grid_entry, the cell of the similar-photo gallery that opens
 * the grid and shows the stack size.
 */
public final class ItemGalleryGridEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gallerySize;

  private ItemGalleryGridEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView gallerySize) {
    this.rootView = rootView;
    this.gallerySize = gallerySize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryGridEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the root's layout_ attributes are not resolved against
    // any container and the caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryGridEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gallery_grid_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryGridEntryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.gallery_size;
      // Looks only below rootView, so a gallery_size view elsewhere in the window is not found.
      TextView gallerySize = ViewBindings.findChildViewById(rootView, id);
      if (gallerySize == null) {
        break missingId;
      }

      // Only reached with gallerySize non-null, which matches the @NonNull field. The root cast
      // throws ClassCastException for a non-LinearLayout root.
      return new ItemGalleryGridEntryBinding((LinearLayout) rootView, gallerySize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
