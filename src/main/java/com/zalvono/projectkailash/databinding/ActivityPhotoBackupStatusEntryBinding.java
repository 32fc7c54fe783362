/*
 * Gives typed access to the views of the activity_photo_backup_status_entry layout. inflate builds
 * the view tree and passes it to bind, which finds each required child by ID and hands all of them
 * to the private constructor. bind can also be called on a tree that was inflated elsewhere. Two
 * children are included layouts, and they are exposed through their own binding classes rather
 * than as plain views. The object holds only final references, fixed at bind time, and if any
 * required child is missing, binding fails with a NullPointerException that names the first absent
 * ID.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsToolbar;

public final class ActivityPhotoBackupStatusEntryBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind fills it by casting the view it was given, so
   * it is the same object the caller passed in or that inflate created.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backupNoticeSection;

  @NonNull
  public final TextView backupNoticeTitle;

  @NonNull
  public final TextView backupSettings;

  /**
   * Not a raw view: the included layout found under R.id.battery_optimizations is wrapped in its
   * own binding class, so its children are reached through this field's members.
   */
  @NonNull
  public final LayoutBatteryOptimizationBinding batteryOptimizations;

  @NonNull
  public final View batteryOptimizationsDivider;

  @NonNull
  public final TextView btEnableSleepBackup;

  @NonNull
  public final FragmentContainerView fragmentProgress;

  @NonNull
  public final TextView freeUpSpace;

  @NonNull
  public final ImageView icError;

  @NonNull
  public final LinearLayout skippedFiles;

  @NonNull
  public final View skippedFilesDivider;

  @NonNull
  public final TextView skippedFilesInfoDesc;

  @NonNull
  public final TextView skippedFilesInfoTitle;

  @NonNull
  public final LinearLayout sleepBackupSection;

  @NonNull
  public final InsetsToolbar toolbar;

  /**
   * Wrapped the same way as batteryOptimizations, from the view found under R.id.upload_queue.
   */
  @NonNull
  public final LayoutUploadQueueBinding uploadQueue;

  @NonNull
  public final View uploadQueueDivider;

  private ActivityPhotoBackupStatusEntryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backupNoticeSection, @NonNull TextView backupNoticeTitle,
      @NonNull TextView backupSettings, @NonNull LayoutBatteryOptimizationBinding batteryOptimizations,
      @NonNull View batteryOptimizationsDivider, @NonNull TextView btEnableSleepBackup,
      @NonNull FragmentContainerView fragmentProgress, @NonNull TextView freeUpSpace,
      @NonNull ImageView icError, @NonNull LinearLayout skippedFiles,
      @NonNull View skippedFilesDivider, @NonNull TextView skippedFilesInfoDesc,
      @NonNull TextView skippedFilesInfoTitle, @NonNull LinearLayout sleepBackupSection,
      @NonNull InsetsToolbar toolbar, @NonNull LayoutUploadQueueBinding uploadQueue,
      @NonNull View uploadQueueDivider) {
    this.rootView = rootView;
    this.backupNoticeSection = backupNoticeSection;
    this.backupNoticeTitle = backupNoticeTitle;
    this.backupSettings = backupSettings;
    this.batteryOptimizations = batteryOptimizations;
    this.batteryOptimizationsDivider = batteryOptimizationsDivider;
    this.btEnableSleepBackup = btEnableSleepBackup;
    this.fragmentProgress = fragmentProgress;
    this.freeUpSpace = freeUpSpace;
    this.icError = icError;
    this.skippedFiles = skippedFiles;
    this.skippedFilesDivider = skippedFilesDivider;
    this.skippedFilesInfoDesc = skippedFilesInfoDesc;
    this.skippedFilesInfoTitle = skippedFilesInfoTitle;
    this.sleepBackupSection = sleepBackupSection;
    this.toolbar = toolbar;
    this.uploadQueue = uploadQueue;
    this.uploadQueueDivider = uploadQueueDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBackupStatusEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays unattached, and LayoutInflater has no parent to build
    // layout parameters from, so the layout_ attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBackupStatusEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. Attachment
    // is always false here and is done separately below, so the value returned is the inflated
    // layout itself and not the parent.
    View root = inflater.inflate(R.layout.activity_photo_backup_status_entry, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not it was attached, views are looked up from the inflated root, not from the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBackupStatusEntryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // When several views are missing, only the first in the order below is reported. For
      // example, if both toolbar and upload_queue are absent, the checks stop at toolbar and the
      // message names only that ID.
      id = R.id.backup_notice_section;
      LinearLayout backupNoticeSection = ViewBindings.findChildViewById(rootView, id);
      if (backupNoticeSection == null) {
        break missingId;
      }

      id = R.id.backup_notice_title;
      TextView backupNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (backupNoticeTitle == null) {
        break missingId;
      }

      id = R.id.backup_settings;
      TextView backupSettings = ViewBindings.findChildViewById(rootView, id);
      if (backupSettings == null) {
        break missingId;
      }

      id = R.id.battery_optimizations;
      View batteryOptimizations = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizations == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind never receives null; the
      // raw View local is not kept by this binding.
      LayoutBatteryOptimizationBinding binding_batteryOptimizations = LayoutBatteryOptimizationBinding.bind(batteryOptimizations);

      id = R.id.battery_optimizations_divider;
      View batteryOptimizationsDivider = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizationsDivider == null) {
        break missingId;
      }

      id = R.id.bt_enable_sleep_backup;
      TextView btEnableSleepBackup = ViewBindings.findChildViewById(rootView, id);
      if (btEnableSleepBackup == null) {
        break missingId;
      }

      id = R.id.fragment_progress;
      FragmentContainerView fragmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProgress == null) {
        break missingId;
      }

      id = R.id.free_up_space;
      TextView freeUpSpace = ViewBindings.findChildViewById(rootView, id);
      if (freeUpSpace == null) {
        break missingId;
      }

      id = R.id.ic_error;
      ImageView icError = ViewBindings.findChildViewById(rootView, id);
      if (icError == null) {
        break missingId;
      }

      id = R.id.skipped_files;
      LinearLayout skippedFiles = ViewBindings.findChildViewById(rootView, id);
      if (skippedFiles == null) {
        break missingId;
      }

      id = R.id.skipped_files_divider;
      View skippedFilesDivider = ViewBindings.findChildViewById(rootView, id);
      if (skippedFilesDivider == null) {
        break missingId;
      }

      id = R.id.skipped_files_info_desc;
      TextView skippedFilesInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (skippedFilesInfoDesc == null) {
        break missingId;
      }

      id = R.id.skipped_files_info_title;
      TextView skippedFilesInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (skippedFilesInfoTitle == null) {
        break missingId;
      }

      id = R.id.sleep_backup_section;
      LinearLayout sleepBackupSection = ViewBindings.findChildViewById(rootView, id);
      if (sleepBackupSection == null) {
        break missingId;
      }

      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upload_queue;
      View uploadQueue = ViewBindings.findChildViewById(rootView, id);
      if (uploadQueue == null) {
        break missingId;
      }
      // Same wrapping as for battery_optimizations; upload_queue_divider is still checked after
      // it.
      LayoutUploadQueueBinding binding_uploadQueue = LayoutUploadQueueBinding.bind(uploadQueue);

      id = R.id.upload_queue_divider;
      View uploadQueueDivider = ViewBindings.findChildViewById(rootView, id);
      if (uploadQueueDivider == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every lookup has succeeded, so a root of another
      // type fails with ClassCastException instead of the missing-view error.
      return new ActivityPhotoBackupStatusEntryBinding((LinearLayout) rootView, backupNoticeSection,
          backupNoticeTitle, backupSettings, binding_batteryOptimizations,
          batteryOptimizationsDivider, btEnableSleepBackup, fragmentProgress, freeUpSpace, icError,
          skippedFiles, skippedFilesDivider, skippedFilesInfoDesc, skippedFilesInfoTitle,
          sleepBackupSection, toolbar, binding_uploadQueue, uploadQueueDivider);
    }
    // id still holds the last ID tried, which is the missing one. getResourceName turns it into a
    // readable name such as "com.zalvono.projectkailash:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so code that wants to intercept it has to
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
