/*
 * Gives direct access to the three child views of a pickable person row: check icon, title and
 * thumbnail. inflate creates the row and passes it to bind. bind finds the three IDs in order and
 * throws naming the first one absent, so a returned binding has no null field.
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
 * Binding for R.layout.item_rename_person, a known person to pick as the name.
 */
public final class ItemRenamePersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btCheck;

  @NonNull
  public final TextView personTitle;

  @NonNull
  public final ShapeableImageView thumbImage;

  /**
   * Only bind calls this, once all three views are found.
   */
  private ItemRenamePersonBinding(@NonNull LinearLayout rootView, @NonNull ImageView btCheck,
      @NonNull TextView personTitle, @NonNull ShapeableImageView thumbImage) {
    this.rootView = rootView;
    this.btCheck = btCheck;
    this.personTitle = personTitle;
    this.thumbImage = thumbImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the row's root layout params are not built from a parent, and the caller
   * attaches the row itself.
   */
  @NonNull
  public static ItemRenamePersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRenamePersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is the row and not parent.
    View root = inflater.inflate(R.layout.item_rename_person, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRenamePersonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id changes before each lookup, so after a break it names the failing view. With bt_check
      // present and person_title absent, the message names person_title.
      id = R.id.bt_check;
      ImageView btCheck = ViewBindings.findChildViewById(rootView, id);
      if (btCheck == null) {
        break missingId;
      }

      id = R.id.person_title;
      TextView personTitle = ViewBindings.findChildViewById(rootView, id);
      if (personTitle == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      // The cast on assignment throws ClassCastException if thumb_image is not a
      // ShapeableImageView.
      ShapeableImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemRenamePersonBinding((LinearLayout) rootView, btCheck, personTitle, thumbImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
