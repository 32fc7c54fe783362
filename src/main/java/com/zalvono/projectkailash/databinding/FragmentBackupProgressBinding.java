/*
 * Holds typed references to the seven views of the fragment_backup_progress layout, so callers
 * look each view up only once. Both inflate overloads build the view tree and pass it to bind.
 * bind checks each id in a fixed order and either returns a filled instance or throws, naming the
 * first id it could not find.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.projectkailash.R;

public final class FragmentBackupProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView error;

  @NonNull
  public final ImageView info;

  @NonNull
  public final TextView serviceStatus;

  @NonNull
  public final TextView serviceStatusDescription;

  @NonNull
  public final LottieAnimationView serviceStatusIcon;

  @NonNull
  public final ProgressBar uploadProgress;

  private FragmentBackupProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull ImageView error, @NonNull ImageView info,
      @NonNull TextView serviceStatus, @NonNull TextView serviceStatusDescription,
      @NonNull LottieAnimationView serviceStatusIcon, @NonNull ProgressBar uploadProgress) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.error = error;
    this.info = info;
    this.serviceStatus = serviceStatus;
    this.serviceStatusDescription = serviceStatusDescription;
    this.serviceStatusIcon = serviceStatusIcon;
    this.uploadProgress = uploadProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params fit it. Attach stays false so inflate
    // returns the layout root rather than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_backup_progress, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so after a break it holds the view that failed. If both error
    // and info are absent, the break comes at error and only error is reported.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.service_status;
      TextView serviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatus == null) {
        break missingId;
      }

      id = R.id.service_status_description;
      TextView serviceStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatusDescription == null) {
        break missingId;
      }

      id = R.id.service_status_icon;
      LottieAnimationView serviceStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatusIcon == null) {
        break missingId;
      }

      id = R.id.upload_progress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      // Throws ClassCastException unless bind was given a LinearLayout.
      return new FragmentBackupProgressBinding((LinearLayout) rootView, contentContainer, error,
          info, serviceStatus, serviceStatusDescription, serviceStatusIcon, uploadProgress);
    }
    // Reached only through a break, since a full match returns above.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in package:type/entry form, for example
    // "com.zalvono.projectkailash:id/error".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
