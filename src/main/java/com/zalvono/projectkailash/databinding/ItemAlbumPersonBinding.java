/*
 * Binds the item_album_person layout: a LinearLayout root with a ShapeableImageView thumbnail and
 * two text views for a count and a title. inflate creates the tree and passes its root to bind.
 * bind resolves iv_thumb, person_count and person_title in that order and stops at the first one
 * absent, throwing NullPointerException with that ID's resource name. A returned binding therefore
 * has all three non-null fields.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

public final class ItemAlbumPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivThumb;

  @NonNull
  public final TextView personCount;

  @NonNull
  public final TextView personTitle;

  private ItemAlbumPersonBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivThumb, @NonNull TextView personCount,
      @NonNull TextView personTitle) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.personCount = personCount;
    this.personTitle = personTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so root is this layout's root. addView below attaches
    // it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_album_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumPersonBinding bind(@NonNull View rootView) {
    // Stops at the first missing child so its ID can be reported.
    int id;
    missingId: {
      // findChildViewById is generic, and its result is assigned here to a ShapeableImageView. A
      // child with this ID but another view type fails with ClassCastException at this line, not
      // with the missing-view message.
      id = R.id.iv_thumb;
      ShapeableImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.person_count;
      TextView personCount = ViewBindings.findChildViewById(rootView, id);
      if (personCount == null) {
        break missingId;
      }

      id = R.id.person_title;
      TextView personTitle = ViewBindings.findChildViewById(rootView, id);
      if (personTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemAlbumPersonBinding((LinearLayout) rootView, ivThumb, personCount, personTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
