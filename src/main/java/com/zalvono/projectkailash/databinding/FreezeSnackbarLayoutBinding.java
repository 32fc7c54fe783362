/*
 * Binds the freeze snackbar's inner layout, exposing its root LinearLayout and two text views.
 * bind casts the root first, then finds the two texts by id in order, throwing a
 * NullPointerException naming the first id not found; both freezeAlbumContainer and the private
 * rootView end up holding the same root object, so either can be used to reach it.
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
 * Binding for R.layout.freeze_snackbar_layout, the inner layout of FreezeSnackbarLayout.
 * freezeAlbumContainer is the root view itself.
 */
public final class FreezeSnackbarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout freezeAlbumContainer;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final TextView tvFreezeAlbum;

  private FreezeSnackbarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout freezeAlbumContainer, @NonNull TextView learnMore,
      @NonNull TextView tvFreezeAlbum) {
    this.rootView = rootView;
    this.freezeAlbumContainer = freezeAlbumContainer;
    this.learnMore = learnMore;
    this.tvFreezeAlbum = tvFreezeAlbum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreezeSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreezeSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout params and may be null unless attachToParent is
    // true.
    View root = inflater.inflate(R.layout.freeze_snackbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreezeSnackbarLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The root cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException before a missing-view error could be reported.
    missingId: {
      // freezeAlbumContainer is the root view itself, so it needs no lookup.
      LinearLayout freezeAlbumContainer = (LinearLayout) rootView;

      // Searched below the root, so this text must be a descendant of the root, not the root
      // itself.
      id = R.id.learn_more;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      // Checked after learnMore; if both texts are missing, the message names learn_more.
      id = R.id.tv_freeze_album;
      TextView tvFreezeAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvFreezeAlbum == null) {
        break missingId;
      }

      // The same root object is passed twice, as rootView and as freezeAlbumContainer.
      return new FreezeSnackbarLayoutBinding((LinearLayout) rootView, freezeAlbumContainer,
          learnMore, tvFreezeAlbum);
    }
    // id holds the id whose lookup failed, which the message reports by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
