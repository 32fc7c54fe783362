/*
 * Wraps the fragment_backup_progress_in_queue layout: inflate produces the view tree and hands it
 * to bind, which finds the five status views by id and builds the binding from them. The error
 * icon, status title, description, animated Lottie icon and progress bar are public final fields,
 * while the root stays private behind getRoot. Because bind is public, it also works on a view
 * tree inflated elsewhere, as long as that tree has every one of these ids below its root.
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

/**
 * Binding for R.layout.fragment_backup_progress_in_queue, the photo backup status shown at the top
 * of the upload queue. It has no info mark, so FragmentBackupProgressBindingWrapper passes null for
 * it.
 */
public final class FragmentBackupProgressInQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView error;

  @NonNull
  public final TextView serviceStatus;

  @NonNull
  public final TextView serviceStatusDescription;

  @NonNull
  public final LottieAnimationView serviceStatusIcon;

  @NonNull
  public final ProgressBar uploadProgress;

  private FragmentBackupProgressInQueueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView error, @NonNull TextView serviceStatus,
      @NonNull TextView serviceStatusDescription, @NonNull LottieAnimationView serviceStatusIcon,
      @NonNull ProgressBar uploadProgress) {
    this.rootView = rootView;
    this.error = error;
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
  public static FragmentBackupProgressInQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container to take the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupProgressInQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Whether the root joins parent is decided by
    // attachToParent on the next lines.
    View root = inflater.inflate(R.layout.fragment_backup_progress_in_queue, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupProgressInQueueBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The lookups run in this fixed order, and the first null stops the rest. So if both error
      // and upload_progress are missing, the exception names only error.
      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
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

      // The icon is typed as LottieAnimationView, so the layout must hold that class or a subclass
      // under this id. Otherwise the assignment from findChildViewById fails with a
      // ClassCastException.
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

      // The root must be a LinearLayout or this cast throws.
      return new FragmentBackupProgressInQueueBinding((LinearLayout) rootView, error, serviceStatus,
          serviceStatusDescription, serviceStatusIcon, uploadProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
