/*
 * Wraps the item_upload_large_photo layout, holding a ToggleImageView check and a
 * LightboxPhotoView largePhoto under a ConstraintLayout root. bind looks up the two children in a
 * fixed order and stops at the first missing one, so the exception names only that view.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ToggleImageView;
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView;

public final class ItemUploadLargePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleImageView check;

  @NonNull
  public final LightboxPhotoView largePhoto;

  private ItemUploadLargePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleImageView check, @NonNull LightboxPhotoView largePhoto) {
    this.rootView = rootView;
    this.check = check;
    this.largePhoto = largePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadLargePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadLargePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_upload_large_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadLargePhotoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it holds the failing view's id. For
    // example, if check is found but large_photo is not, id equals R.id.large_photo and the
    // message names large_photo.
    missingId: {
      id = R.id.check;
      ToggleImageView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      // Looked up only after check succeeds, so when both views are absent the error reports check
      // alone.
      id = R.id.large_photo;
      LightboxPhotoView largePhoto = rootView.findViewById(id);
      if (largePhoto == null) {
        break missingId;
      }

      // Both views are non-null here, matching the @NonNull fields; the root must be a
      // ConstraintLayout for the cast.
      return new ItemUploadLargePhotoBinding((ConstraintLayout) rootView, check, largePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
