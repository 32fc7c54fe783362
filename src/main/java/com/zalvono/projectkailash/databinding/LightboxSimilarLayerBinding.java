/*
 * Turns the view tree of the similar-photos lightbox page into typed fields. The inflate methods
 * build the tree without attaching it, add it to a parent only on request, and hand the root to
 * bind. bind looks up five child IDs in a fixed order, wraps the sticky entry in its own nested
 * binding, and throws a NullPointerException naming the first ID it cannot find. All fields are
 * final, so an instance stays tied to the one tree it was bound to.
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
import com.zalvono.projectkailash.widget.PagerRecyclerView;

/**
 * Binding for R.layout.lightbox_similar_layer, the lightbox page of a stack of similar photos. The
 * sticky grid entry is an included layout, exposed as its own ItemGalleryGridEntryBinding.
 */
public final class LightboxSimilarLayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomGradient;

  @NonNull
  public final PagerRecyclerView gallery;

  @NonNull
  public final FrameLayout galleryParent;

  @NonNull
  public final PagerRecyclerView photoPager;

  /**
   * Holds a nested binding rather than a View; the root of that binding is the child found under
   * R.id.sticky_entry.
   */
  @NonNull
  public final ItemGalleryGridEntryBinding stickyEntry;

  private LightboxSimilarLayerBinding(@NonNull FrameLayout rootView, @NonNull View bottomGradient,
      @NonNull PagerRecyclerView gallery, @NonNull FrameLayout galleryParent,
      @NonNull PagerRecyclerView photoPager, @NonNull ItemGalleryGridEntryBinding stickyEntry) {
    this.rootView = rootView;
    this.bottomGradient = bottomGradient;
    this.gallery = gallery;
    this.galleryParent = galleryParent;
    this.photoPager = photoPager;
    this.stickyEntry = stickyEntry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightboxSimilarLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightboxSimilarLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params for the root while the
    // returned view stays the layout's own root, so bind receives that root and not the parent.
    View root = inflater.inflate(R.layout.lightbox_similar_layer, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightboxSimilarLayerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which ID is reported: if both gallery and photo_pager are absent,
      // the message names gallery because it is checked first.
      id = R.id.bottom_gradient;
      View bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.gallery;
      PagerRecyclerView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gallery_parent;
      FrameLayout galleryParent = ViewBindings.findChildViewById(rootView, id);
      if (galleryParent == null) {
        break missingId;
      }

      id = R.id.photo_pager;
      PagerRecyclerView photoPager = ViewBindings.findChildViewById(rootView, id);
      if (photoPager == null) {
        break missingId;
      }

      id = R.id.sticky_entry;
      View stickyEntry = ViewBindings.findChildViewById(rootView, id);
      if (stickyEntry == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemGalleryGridEntryBinding.
      ItemGalleryGridEntryBinding binding_stickyEntry =
          ItemGalleryGridEntryBinding.bind(stickyEntry);

      // The root must be a FrameLayout or this cast throws.
      return new LightboxSimilarLayerBinding((FrameLayout) rootView, bottomGradient, gallery,
          galleryParent, photoPager, binding_stickyEntry);
    }
    // Reached only through a break, so id still holds the ID that failed; getResourceName turns it
    // into a readable name, such as one ending in id/gallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
