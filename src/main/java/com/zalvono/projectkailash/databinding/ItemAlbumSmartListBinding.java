/*
 * Holds the row layout that hosts the list of smart album covers, exposing its root and its one
 * RecyclerView. inflate ends in bind, and bind either returns a binding with both references set
 * or throws naming the missing id.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_album_smart_list, the row of smart album covers.
 */
public final class ItemAlbumSmartListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class sets no adapter or layout manager on the list; it only stores the reference.
   */
  @NonNull
  public final RecyclerView smartAlbumList;

  private ItemAlbumSmartListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView smartAlbumList) {
    this.rootView = rootView;
    this.smartAlbumList = smartAlbumList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumSmartListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumSmartListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root, which bind
    // needs for its cast; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_album_smart_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumSmartListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // With a single required view, the block can only break on R.id.smart_album_list, so that is
    // the only name the exception below can report.
    missingId: {
      id = R.id.smart_album_list;
      RecyclerView smartAlbumList = ViewBindings.findChildViewById(rootView, id);
      if (smartAlbumList == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemAlbumSmartListBinding((LinearLayout) rootView, smartAlbumList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
