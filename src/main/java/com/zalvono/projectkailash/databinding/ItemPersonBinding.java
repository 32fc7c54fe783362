/*
 * Keeps direct references to the seven child views of one person item so callers can set them
 * without repeated lookups. inflate builds the tree and passes it to bind. bind finds each child
 * by ID in a fixed order, then either returns a filled binding or throws naming the first ID it
 * did not find.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_person, one person of the people grid and of the people chooser.
 */
public final class ItemPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconMergeCheck;

  @NonNull
  public final ImageView iconPersonVisibility;

  @NonNull
  public final ImageView ivSeeMore;

  @NonNull
  public final TextView personCount;

  @NonNull
  public final ImageView personOverlay;

  @NonNull
  public final TextView personTitle;

  @NonNull
  public final ShapeableImageView thumbImage;

  /**
   * Private, so bind is the only way in, and bind has already checked every argument against null.
   */
  private ItemPersonBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconMergeCheck,
      @NonNull ImageView iconPersonVisibility, @NonNull ImageView ivSeeMore,
      @NonNull TextView personCount, @NonNull ImageView personOverlay,
      @NonNull TextView personTitle, @NonNull ShapeableImageView thumbImage) {
    this.rootView = rootView;
    this.iconMergeCheck = iconMergeCheck;
    this.iconPersonVisibility = iconPersonVisibility;
    this.ivSeeMore = ivSeeMore;
    this.personCount = personCount;
    this.personOverlay = personOverlay;
    this.personTitle = personTitle;
    this.thumbImage = thumbImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes get no LayoutParams and the item stays
   * detached.
   */
  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so parent only supplies LayoutParams. With true the
    // inflater would return parent itself, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_person, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      // The item is added before bind runs, so a missing view throws after the item is already in
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so it still holds the failed ID after a break. If the first
      // three views are found and person_count is not, the throw names person_count.
      id = R.id.icon_merge_check;
      // The result is cast to ImageView on assignment, so a view with this ID but another class
      // throws ClassCastException.
      ImageView iconMergeCheck = ViewBindings.findChildViewById(rootView, id);
      if (iconMergeCheck == null) {
        break missingId;
      }

      id = R.id.icon_person_visibility;
      ImageView iconPersonVisibility = ViewBindings.findChildViewById(rootView, id);
      if (iconPersonVisibility == null) {
        break missingId;
      }

      id = R.id.iv_see_more;
      ImageView ivSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (ivSeeMore == null) {
        break missingId;
      }

      id = R.id.person_count;
      TextView personCount = ViewBindings.findChildViewById(rootView, id);
      if (personCount == null) {
        break missingId;
      }

      id = R.id.person_overlay;
      ImageView personOverlay = ViewBindings.findChildViewById(rootView, id);
      if (personOverlay == null) {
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
      return new ItemPersonBinding((LinearLayout) rootView, iconMergeCheck, iconPersonVisibility,
          ivSeeMore, personCount, personOverlay, personTitle, thumbImage);
    }
    // Reached only through a break. getResourceName gives the full package-qualified name of the
    // missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
