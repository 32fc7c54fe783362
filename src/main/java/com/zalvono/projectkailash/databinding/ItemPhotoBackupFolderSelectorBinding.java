/*
 * Holds references to the eight child views of a folder picker row, including a ToggleImageView
 * and a plain spacer View, so the row can be filled without lookups. inflate builds the row and
 * passes it to bind. bind resolves each ID in turn and returns only when all eight exist;
 * otherwise it throws with the name of the first one absent.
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
import com.zalvono.projectkailash.widget.ToggleImageView;

/**
 * Binding for R.layout.item_photo_backup_folder_selector, a folder in the folder picker.
 */
public final class ItemPhotoBackupFolderSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btExpand;

  @NonNull
  public final ToggleImageView check;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView path;

  /**
   * Typed only as View, so a view of any class with this ID passes the lookup.
   */
  @NonNull
  public final View subfolderSpace;

  @NonNull
  public final LinearLayout subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView volumeName;

  private ItemPhotoBackupFolderSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btExpand, @NonNull ToggleImageView check, @NonNull TextView count,
      @NonNull TextView path, @NonNull View subfolderSpace, @NonNull LinearLayout subtitle,
      @NonNull TextView title, @NonNull TextView volumeName) {
    this.rootView = rootView;
    this.btExpand = btExpand;
    this.check = check;
    this.count = count;
    this.path = path;
    this.subfolderSpace = subfolderSpace;
    this.subtitle = subtitle;
    this.title = title;
    this.volumeName = volumeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent-less form: the row's root layout params are left unresolved, and the caller
   * attaches the row later.
   */
  @NonNull
  public static ItemPhotoBackupFolderSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBackupFolderSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached on purpose. parent, if given, only supplies LayoutParams, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.item_photo_backup_folder_selector, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      // Appends the row as the last child of parent, before any lookup has run.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBackupFolderSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first is reported
      // (bt_expand before check, and so on).
      id = R.id.bt_expand;
      ImageView btExpand = ViewBindings.findChildViewById(rootView, id);
      if (btExpand == null) {
        break missingId;
      }

      id = R.id.check;
      // The assignment's cast throws ClassCastException if the view with this ID is not a
      // ToggleImageView.
      ToggleImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = R.id.subfolder_space;
      View subfolderSpace = ViewBindings.findChildViewById(rootView, id);
      if (subfolderSpace == null) {
        break missingId;
      }

      id = R.id.subtitle;
      // Needs a LinearLayout here; a TextView or other class with the subtitle ID throws
      // ClassCastException instead of reaching the null check.
      LinearLayout subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.volume_name;
      TextView volumeName = ViewBindings.findChildViewById(rootView, id);
      if (volumeName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemPhotoBackupFolderSelectorBinding((LinearLayout) rootView, btExpand, check,
          count, path, subfolderSpace, subtitle, title, volumeName);
    }
    // Runs only after a break, and id names the view that was not found, for example volume_name
    // when all seven earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
