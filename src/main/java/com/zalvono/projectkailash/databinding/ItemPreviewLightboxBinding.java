/*
 * Wraps the item_preview_lightbox layout, a ConstraintLayout holding a ToggleImageView and a
 * LightboxPhotoView, both required. inflate builds the tree under an optional parent and passes it
 * to bind. bind resolves check, then large_photo, and returns a holder exposing both as typed
 * fields; otherwise it throws with the name of the first id it could not find.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ToggleImageView;
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView;

public final class ItemPreviewLightboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleImageView check;

  @NonNull
  public final LightboxPhotoView largePhoto;

  private ItemPreviewLightboxBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemPreviewLightboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewLightboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_preview_lightbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewLightboxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.check;
      ToggleImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // Reached only once check was found, so when both are missing the message names check, not
      // large_photo.
      id = R.id.large_photo;
      LightboxPhotoView largePhoto = ViewBindings.findChildViewById(rootView, id);
      if (largePhoto == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than the missing-view error.
      return new ItemPreviewLightboxBinding((ConstraintLayout) rootView, check, largePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
