/*
 * Turns the photo backup status layout into typed view references, either by inflating it or by
 * wrapping a view tree that already exists. Both inflate overloads end in bind. bind looks up
 * seven IDs among the root's descendants in alphabetical order of their names and hands the two
 * included layouts to their own bind methods. Only then does it call the private constructor. The
 * result holds nothing but final references, and a missing ID ends bind with a
 * NullPointerException naming that ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_photo_backup_status, the photo backup settings. The backup path and
 * the backup conditions are included layouts, each exposed as its own binding.
 */
public final class ActivityPhotoBackupStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutBackupPathBinding backupPath;

  @NonNull
  public final LayoutBackupSettingsBinding backupSettings;

  @NonNull
  public final LinearLayout enableContainer;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final TextView explainPhotoBackup;

  @NonNull
  public final LinearLayout settingsContent;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so an instance comes only from bind, which has checked each argument for null before
   * making this call.
   */
  private ActivityPhotoBackupStatusBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutBackupPathBinding backupPath,
      @NonNull LayoutBackupSettingsBinding backupSettings, @NonNull LinearLayout enableContainer,
      @NonNull SwitchCompat enableSwitch, @NonNull TextView explainPhotoBackup,
      @NonNull LinearLayout settingsContent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backupPath = backupPath;
    this.backupSettings = backupSettings;
    this.enableContainer = enableContainer;
    this.enableSwitch = enableSwitch;
    this.explainPhotoBackup = explainPhotoBackup;
    this.settingsContent = settingsContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBackupStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached, with no LayoutParams taken from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBackupStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the parent only supplies
    // LayoutParams. The view is added by hand below so that bind gets the inflated root, not the
    // parent that inflate returns when this flag is true.
    View root = inflater.inflate(R.layout.activity_photo_backup_status, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBackupStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup keeps it equal to the view being checked. For a layout
      // lacking enable_container, the break leaves id at R.id.enable_container, and that is the
      // name reported.
      id = R.id.backup_path;
      View backupPath = ViewBindings.findChildViewById(rootView, id);
      if (backupPath == null) {
        break missingId;
      }
      // An included layout: its own views are bound by LayoutBackupPathBinding.
      LayoutBackupPathBinding binding_backupPath = LayoutBackupPathBinding.bind(backupPath);

      id = R.id.backup_settings;
      View backupSettings = ViewBindings.findChildViewById(rootView, id);
      if (backupSettings == null) {
        break missingId;
      }
      // An included layout: its own views are bound by LayoutBackupSettingsBinding.
      LayoutBackupSettingsBinding binding_backupSettings =
          LayoutBackupSettingsBinding.bind(backupSettings);

      id = R.id.enable_container;
      // The lookup is generic and the assignment casts it, so a view with this ID but another
      // class throws ClassCastException here rather than the missing-view message.
      LinearLayout enableContainer = ViewBindings.findChildViewById(rootView, id);
      if (enableContainer == null) {
        break missingId;
      }

      id = R.id.enable_switch;
      SwitchCompat enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = R.id.explain_photo_backup;
      TextView explainPhotoBackup = ViewBindings.findChildViewById(rootView, id);
      if (explainPhotoBackup == null) {
        break missingId;
      }

      id = R.id.settings_content;
      LinearLayout settingsContent = ViewBindings.findChildViewById(rootView, id);
      if (settingsContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityPhotoBackupStatusBinding((LinearLayout) rootView, binding_backupPath,
          binding_backupSettings, enableContainer, enableSwitch, explainPhotoBackup,
          settingsContent, toolbar);
    }
    // Reached only through a break, since the block otherwise returns; getResourceName yields a
    // name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
