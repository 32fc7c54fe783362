/*
 * Binds the empty-state row of an album list: a button, an image and a message text under a
 * LinearLayout root. Instances come only from bind; inflate creates the view and forwards it. bind
 * returns a binding only when add_btn, empty_image and tv_no_items are all found, and otherwise
 * throws with the first missing name.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_album_empty_view, the empty state row of an album list: picture,
 * message and add button.
 */
public final class ItemAlbumEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView tvNoItems;

  private ItemAlbumEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull ImageView emptyImage, @NonNull TextView tvNoItems) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.emptyImage = emptyImage;
    this.tvNoItems = tvNoItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root's layout attributes
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album_empty_view, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumEmptyViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.add_btn;
      // The declared type drives a cast on assignment: if add_btn were some other widget, this
      // line would throw ClassCastException instead of reaching the missing-view message.
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.tv_no_items;
      TextView tvNoItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNoItems == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemAlbumEmptyViewBinding((LinearLayout) rootView, addBtn, emptyImage, tvNoItems);
    }
    // With add_btn found but empty_image absent, id holds R.id.empty_image here and the message
    // ends in the entry name empty_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
