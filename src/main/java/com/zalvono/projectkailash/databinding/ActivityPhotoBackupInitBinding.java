/*
 * Holds the views of the photo backup set-up screen for typed access. inflate builds the layout
 * and calls bind. bind first finds the two included layouts and wraps each in its own nested
 * binding, then finds the three rule containers, the divider, the radio group and the toolbar. The
 * fields are final and set once by the private constructor, so a holder either has all eight
 * entries or was never built.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SuperRadioGroup;

/**
 * Binding for R.layout.activity_photo_backup_init, the photo backup set-up. PBInitializeActivity
 * checks the rule rows through the group by id, so the radio buttons themselves are not bound.
 */
public final class ActivityPhotoBackupInitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutBackupPathBinding backupPath;

  @NonNull
  public final LayoutBackupSettingsBinding backupSettings;

  @NonNull
  public final LinearLayout rbFromNowContainer;

  @NonNull
  public final LinearLayout rbResumeContainer;

  /**
   * Typed as a plain View, so whatever widget carries this id is accepted without a cast failure.
   */
  @NonNull
  public final View rbResumeDivider;

  @NonNull
  public final LinearLayout rbUploadAllContainer;

  /**
   * Declared as SuperRadioGroup, so bind's generic lookup fails with ClassCastException if the
   * view with this id is of another class.
   */
  @NonNull
  public final SuperRadioGroup rgRecoverSettings;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives only bind's results. Nothing here checks for null, because the constructor is private
   * and bind breaks out before reaching it when any view is missing.
   */
  private ActivityPhotoBackupInitBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutBackupPathBinding backupPath,
      @NonNull LayoutBackupSettingsBinding backupSettings, @NonNull LinearLayout rbFromNowContainer,
      @NonNull LinearLayout rbResumeContainer, @NonNull View rbResumeDivider,
      @NonNull LinearLayout rbUploadAllContainer, @NonNull SuperRadioGroup rgRecoverSettings,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backupPath = backupPath;
    this.backupSettings = backupSettings;
    this.rbFromNowContainer = rbFromNowContainer;
    this.rbResumeContainer = rbResumeContainer;
    this.rbResumeDivider = rbResumeDivider;
    this.rbUploadAllContainer = rbUploadAllContainer;
    this.rgRecoverSettings = rgRecoverSettings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBackupInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBackupInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the layout's own root; the parent, when
    // given, only supplies layout parameters until addView runs.
    View root = inflater.inflate(R.layout.activity_photo_backup_init, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBackupInitBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.backup_path;
      // The view found here, not rootView, is what the nested bind receives.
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

      // The containers are checked in the order from-now, resume, divider, upload-all. That order
      // decides which id the exception names when several are absent.
      id = R.id.rb_from_now_container;
      LinearLayout rbFromNowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbFromNowContainer == null) {
        break missingId;
      }

      id = R.id.rb_resume_container;
      LinearLayout rbResumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbResumeContainer == null) {
        break missingId;
      }

      id = R.id.rb_resume_divider;
      View rbResumeDivider = ViewBindings.findChildViewById(rootView, id);
      if (rbResumeDivider == null) {
        break missingId;
      }

      id = R.id.rb_upload_all_container;
      LinearLayout rbUploadAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbUploadAllContainer == null) {
        break missingId;
      }

      id = R.id.rg_recover_settings;
      SuperRadioGroup rgRecoverSettings = ViewBindings.findChildViewById(rootView, id);
      if (rgRecoverSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityPhotoBackupInitBinding((LinearLayout) rootView, binding_backupPath,
          binding_backupSettings, rbFromNowContainer, rbResumeContainer, rbResumeDivider,
          rbUploadAllContainer, rgRecoverSettings, toolbar);
    }
    // With both included layouts present but no toolbar, id ends as R.id.toolbar. getResourceName
    // turns it into the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
