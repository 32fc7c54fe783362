/*
 * Binds the cover collage layout: two guidelines, four ShapeableImageViews and a ConstraintLayout
 * root that is exposed twice, through getRoot and as coverCollageRoot. inflate reads the layout,
 * and bind does the lookups in a fixed order before calling the private constructor, the only way
 * to build an instance. The root is taken by a cast rather than a lookup, and that cast runs
 * first, so a root of another type fails with a ClassCastException before any id is checked. A
 * missing id ends in a NullPointerException that names it.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.cover_collage_layout, the inner layout of CoverCollageView. coverCollageRoot
 * is the root view itself; the four pieces are placed around the guidelines.
 */
public final class CoverCollageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so getRoot() == coverCollageRoot holds for every binding.
   */
  @NonNull
  public final ConstraintLayout coverCollageRoot;

  @NonNull
  public final Guideline guidelineH;

  @NonNull
  public final Guideline guidelineV;

  @NonNull
  public final ShapeableImageView previewImage1;

  @NonNull
  public final ShapeableImageView previewImage2;

  @NonNull
  public final ShapeableImageView previewImage3;

  @NonNull
  public final ShapeableImageView previewImage4;

  /**
   * bind passes the root twice, once as rootView and once as coverCollageRoot.
   */
  private CoverCollageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coverCollageRoot, @NonNull Guideline guidelineH,
      @NonNull Guideline guidelineV, @NonNull ShapeableImageView previewImage1,
      @NonNull ShapeableImageView previewImage2, @NonNull ShapeableImageView previewImage3,
      @NonNull ShapeableImageView previewImage4) {
    this.rootView = rootView;
    this.coverCollageRoot = coverCollageRoot;
    this.guidelineH = guidelineH;
    this.guidelineV = guidelineV;
    this.previewImage1 = previewImage1;
    this.previewImage2 = previewImage2;
    this.previewImage3 = previewImage3;
    this.previewImage4 = previewImage4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverCollageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverCollageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself, which bind then
    // expects to be a ConstraintLayout.
    View root = inflater.inflate(R.layout.cover_collage_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverCollageLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // coverCollageRoot is the root view itself, so it needs no lookup.
      ConstraintLayout coverCollageRoot = (ConstraintLayout) rootView;

      // If preview_image_2 and preview_image_4 are both missing, id is R.id.preview_image_2 when
      // the break happens, because the lookups stop there.
      id = R.id.guideline_h;
      Guideline guidelineH = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH == null) {
        break missingId;
      }

      id = R.id.guideline_v;
      Guideline guidelineV = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV == null) {
        break missingId;
      }

      // The four images are checked in numeric order, after both guidelines.
      id = R.id.preview_image_1;
      ShapeableImageView previewImage1 = ViewBindings.findChildViewById(rootView, id);
      if (previewImage1 == null) {
        break missingId;
      }

      id = R.id.preview_image_2;
      ShapeableImageView previewImage2 = ViewBindings.findChildViewById(rootView, id);
      if (previewImage2 == null) {
        break missingId;
      }

      id = R.id.preview_image_3;
      ShapeableImageView previewImage3 = ViewBindings.findChildViewById(rootView, id);
      if (previewImage3 == null) {
        break missingId;
      }

      id = R.id.preview_image_4;
      ShapeableImageView previewImage4 = ViewBindings.findChildViewById(rootView, id);
      if (previewImage4 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new CoverCollageLayoutBinding((ConstraintLayout) rootView, coverCollageRoot,
          guidelineH, guidelineV, previewImage1, previewImage2, previewImage3, previewImage4);
    }
    // A failed cast earlier in the block never leads here; only a null lookup does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
