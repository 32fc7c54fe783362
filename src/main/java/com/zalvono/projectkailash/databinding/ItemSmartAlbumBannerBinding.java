/*
 * Binds the item_smart_album_banner layout: a LinearLayout root with six required descendants,
 * among them a RecyclerView, two nested containers and a ShapeableImageView. Callers either
 * inflate it, which always routes through bind, or call bind on a root they already have. bind
 * looks up the six IDs in a fixed order and builds the binding only when all of them are present;
 * otherwise it throws naming the first one that is missing.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_smart_album_banner, the first row of a smart album: the person's face
 * and name, and the albums that already hold these photos.
 */
public final class ItemSmartAlbumBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as found; nothing in this class sets an adapter or a layout manager, so the owner has
   * to supply both before the list can show rows.
   */
  @NonNull
  public final RecyclerView albumsRecyclerView;

  /**
   * This container and the views inside it are bound separately, because findChildViewById
   * searches every descendant and not only the direct children of the root.
   */
  @NonNull
  public final LinearLayout existingAlbumsContainer;

  @NonNull
  public final TextView existingAlbumsTitle;

  @NonNull
  public final ConstraintLayout personContainer;

  @NonNull
  public final TextView personTitle;

  /**
   * Declared as ShapeableImageView, so the implicit cast in bind throws ClassCastException if the
   * layout puts a plain ImageView under thumb_image.
   */
  @NonNull
  public final ShapeableImageView thumbImage;

  /**
   * Private, so an instance exists only after bind has found all six views and none of the fields
   * is null.
   */
  private ItemSmartAlbumBannerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView albumsRecyclerView, @NonNull LinearLayout existingAlbumsContainer,
      @NonNull TextView existingAlbumsTitle, @NonNull ConstraintLayout personContainer,
      @NonNull TextView personTitle, @NonNull ShapeableImageView thumbImage) {
    this.rootView = rootView;
    this.albumsRecyclerView = albumsRecyclerView;
    this.existingAlbumsContainer = existingAlbumsContainer;
    this.existingAlbumsTitle = existingAlbumsTitle;
    this.personContainer = personContainer;
    this.personTitle = personTitle;
    this.thumbImage = thumbImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartAlbumBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartAlbumBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the banner root and not parent;
    // otherwise bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_smart_album_banner, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartAlbumBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Six lookups in alphabetical ID order. For example, if person_title and thumb_image are
      // both absent, the first four lookups succeed, person_title's null breaks out, and
      // thumb_image is never searched.
      id = R.id.albums_recycler_view;
      RecyclerView albumsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (albumsRecyclerView == null) {
        break missingId;
      }

      id = R.id.existing_albums_container;
      LinearLayout existingAlbumsContainer = ViewBindings.findChildViewById(rootView, id);
      if (existingAlbumsContainer == null) {
        break missingId;
      }

      id = R.id.existing_albums_title;
      TextView existingAlbumsTitle = ViewBindings.findChildViewById(rootView, id);
      if (existingAlbumsTitle == null) {
        break missingId;
      }

      id = R.id.person_container;
      ConstraintLayout personContainer = ViewBindings.findChildViewById(rootView, id);
      if (personContainer == null) {
        break missingId;
      }

      id = R.id.person_title;
      TextView personTitle = ViewBindings.findChildViewById(rootView, id);
      if (personTitle == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ShapeableImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemSmartAlbumBannerBinding((LinearLayout) rootView, albumsRecyclerView,
          existingAlbumsContainer, existingAlbumsTitle, personContainer, personTitle, thumbImage);
    }
    // The resource name is looked up only on failure. A missing thumb_image, for example, yields
    // "Missing required view with ID: com.zalvono.projectkailash:id/thumb_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
