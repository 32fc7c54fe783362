/*
 * Binds the six child views of a photo request row to final fields, among them the share and
 * delete icons and an error indicator with its reason text. inflate creates the row and hands it
 * to bind. bind resolves the IDs one after another and throws on the first that is absent, so a
 * returned instance never has a null field.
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
 * Binding for R.layout.item_photo_request, one photo request row with its share and delete buttons.
 */
public final class ItemPhotoRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btDelete;

  @NonNull
  public final ImageView btShare;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView errorReason;

  @NonNull
  public final ImageView indicatorError;

  @NonNull
  public final TextView subject;

  /**
   * Stores the views as given; it neither looks anything up nor checks its arguments, since bind
   * has done both.
   */
  private ItemPhotoRequestBinding(@NonNull LinearLayout rootView, @NonNull ImageView btDelete,
      @NonNull ImageView btShare, @NonNull TextView date, @NonNull TextView errorReason,
      @NonNull ImageView indicatorError, @NonNull TextView subject) {
    this.rootView = rootView;
    this.btDelete = btDelete;
    this.btShare = btShare;
    this.date = date;
    this.errorReason = errorReason;
    this.indicatorError = indicatorError;
    this.subject = subject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so placing the row is left to the caller.
   */
  @NonNull
  public static ItemPhotoRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the row itself, which bind needs as its root.
    View root = inflater.inflate(R.layout.item_photo_request, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoRequestBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // bt_delete is checked first, so a row missing both buttons reports bt_delete.
      id = R.id.bt_delete;
      ImageView btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.bt_share;
      ImageView btShare = ViewBindings.findChildViewById(rootView, id);
      if (btShare == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.error_reason;
      // A tree without error_reason fails here, even if all earlier views exist.
      TextView errorReason = ViewBindings.findChildViewById(rootView, id);
      if (errorReason == null) {
        break missingId;
      }

      id = R.id.indicator_error;
      ImageView indicatorError = ViewBindings.findChildViewById(rootView, id);
      if (indicatorError == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemPhotoRequestBinding((LinearLayout) rootView, btDelete, btShare, date,
          errorReason, indicatorError, subject);
    }
    // id holds the last ID tried, which is the missing one, since each break leaves right after
    // its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
