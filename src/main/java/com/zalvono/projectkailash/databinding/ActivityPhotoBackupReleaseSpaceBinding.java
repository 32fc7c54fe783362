/*
 * Gives the free-up-space screen typed access to its empty area, function area, folder list and
 * toolbar. inflate builds the layout and calls bind, which finds those four views, in that order,
 * below the LinearLayout root. The first one absent ends bind with a NullPointerException naming
 * its id. Otherwise the private constructor stores them in final fields that callers read
 * directly.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsToolbar;

/**
 * Binding for R.layout.activity_photo_backup_release_space. The folder list and the empty area are
 * bound; the free-up-space flow puts its steps into R.id.container.
 */
public final class ActivityPhotoBackupReleaseSpaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as FrameLayout, so the lookup in bind throws ClassCastException if the view under
   * R.id.empty_area is of another class.
   */
  @NonNull
  public final FrameLayout emptyArea;

  @NonNull
  public final LinearLayout functionArea;

  @NonNull
  public final RecyclerView rvBackupFolderList;

  @NonNull
  public final InsetsToolbar toolbar;

  private ActivityPhotoBackupReleaseSpaceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout emptyArea, @NonNull LinearLayout functionArea,
      @NonNull RecyclerView rvBackupFolderList, @NonNull InsetsToolbar toolbar) {
    this.rootView = rootView;
    this.emptyArea = emptyArea;
    this.functionArea = functionArea;
    this.rvBackupFolderList = rvBackupFolderList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBackupReleaseSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the addView branch is skipped and the
    // caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBackupReleaseSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root; attaching happens only
    // through the addView branch.
    View root = inflater.inflate(R.layout.activity_photo_backup_release_space, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBackupReleaseSpaceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_area;
      FrameLayout emptyArea = ViewBindings.findChildViewById(rootView, id);
      if (emptyArea == null) {
        break missingId;
      }

      id = R.id.function_area;
      LinearLayout functionArea = ViewBindings.findChildViewById(rootView, id);
      if (functionArea == null) {
        break missingId;
      }

      // Typed as the base RecyclerView, so any subclass under this id passes the lookup.
      id = R.id.rv_backup_folder_list;
      RecyclerView rvBackupFolderList = ViewBindings.findChildViewById(rootView, id);
      if (rvBackupFolderList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityPhotoBackupReleaseSpaceBinding((LinearLayout) rootView, emptyArea,
          functionArea, rvBackupFolderList, toolbar);
    }
    // For example, with the empty and function areas present but no folder list, id is
    // R.id.rv_backup_folder_list at the break, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
