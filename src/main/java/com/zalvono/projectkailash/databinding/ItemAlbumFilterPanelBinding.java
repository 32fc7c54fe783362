/*
 * Binds the filter bar, a text button and an image button under a LinearLayout root. bind looks up
 * btn_filter, then btn_sorting, and constructs the binding only when both exist. inflate funnels
 * into bind after optionally adding the new root to a parent.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_album_filter_panel, the bar with the album display filter and the sort
 * button.
 */
public final class ItemAlbumFilterPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFilter;

  @NonNull
  public final ImageView btnSorting;

  private ItemAlbumFilterPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFilter,
      @NonNull ImageView btnSorting) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.btnSorting = btnSorting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumFilterPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumFilterPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than passed through, so the
    // inflater returns the bar's root for bind to wrap.
    View root = inflater.inflate(R.layout.item_album_filter_panel, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumFilterPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // btn_filter is a TextView in this binding while btn_sorting is an ImageView. If the layout
      // swaps their widget types, these assignments throw ClassCastException.
      id = R.id.btn_filter;
      TextView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_sorting;
      ImageView btnSorting = ViewBindings.findChildViewById(rootView, id);
      if (btnSorting == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemAlbumFilterPanelBinding((LinearLayout) rootView, btnFilter, btnSorting);
    }
    // Only two cases reach here: btn_filter is missing, or btn_filter is found and btn_sorting is
    // missing. id holds whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
