/*
 * Holds typed references to the four views of the backup path layout: two LinearLayout containers
 * and two text views. inflate produces the view tree, and bind looks up all four ids in order. It
 * returns a binding only when each view is present and otherwise throws a NullPointerException
 * naming the first missing id.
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

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.layout_backup_path, the backup source and destination rows.
 */
public final class LayoutBackupPathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backupDestinationContainer;

  @NonNull
  public final TextView backupDestinationInfo;

  @NonNull
  public final LinearLayout backupSourceContainer;

  @NonNull
  public final TextView backupSourceInfo;

  /**
   * Private, so every instance comes from bind, which hands over only views it has found; the
   * fields are final and hold these same references for the binding's lifetime.
   */
  private LayoutBackupPathBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backupDestinationContainer, @NonNull TextView backupDestinationInfo,
      @NonNull LinearLayout backupSourceContainer, @NonNull TextView backupSourceInfo) {
    this.rootView = rootView;
    this.backupDestinationContainer = backupDestinationContainer;
    this.backupDestinationInfo = backupDestinationInfo;
    this.backupSourceContainer = backupSourceContainer;
    this.backupSourceInfo = backupSourceInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackupPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackupPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true; attaching happens through
    // addView below, after inflation has used parent only for layout params.
    View root = inflater.inflate(R.layout.layout_backup_path, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackupPathBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in the fixed order destination container, destination info, source container,
      // source info; the first one that returns null ends the block with id still set to that
      // view's id.
      id = R.id.backup_destination_container;
      LinearLayout backupDestinationContainer = ViewBindings.findChildViewById(rootView, id);
      if (backupDestinationContainer == null) {
        break missingId;
      }

      id = R.id.backup_destination_info;
      TextView backupDestinationInfo = ViewBindings.findChildViewById(rootView, id);
      if (backupDestinationInfo == null) {
        break missingId;
      }

      id = R.id.backup_source_container;
      LinearLayout backupSourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (backupSourceContainer == null) {
        break missingId;
      }

      id = R.id.backup_source_info;
      TextView backupSourceInfo = ViewBindings.findChildViewById(rootView, id);
      if (backupSourceInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new LayoutBackupPathBinding((LinearLayout) rootView, backupDestinationContainer,
          backupDestinationInfo, backupSourceContainer, backupSourceInfo);
    }
    // This point is reached only through a break, so id is always the id of a view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
