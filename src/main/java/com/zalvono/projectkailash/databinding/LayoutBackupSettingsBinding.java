/*
 * Binds the backup-conditions layout, giving typed access to three check boxes and three
 * LinearLayout rows. bind searches the inflated tree for all six ids, check boxes first and then
 * rows. The private constructor is reached only when all six are found. A missing id ends the
 * search at once and surfaces as a NullPointerException carrying that id's resource name.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.layout_backup_settings, the backup conditions: a row and a check box for
 * each of Wi-Fi only, photos only and charging only.
 */
public final class LayoutBackupSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbUploadOnlyCharge;

  @NonNull
  public final CheckBox cbUploadOnlyPhoto;

  @NonNull
  public final CheckBox cbUploadOnlyWifi;

  @NonNull
  public final LinearLayout uploadOnlyCharge;

  @NonNull
  public final LinearLayout uploadOnlyPhoto;

  @NonNull
  public final LinearLayout uploadOnlyWifi;

  /**
   * Stores the references exactly as bind hands them over; nothing in this class links a check box
   * to a row, so any such pairing is done by code that reads the public fields.
   */
  private LayoutBackupSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbUploadOnlyCharge, @NonNull CheckBox cbUploadOnlyPhoto,
      @NonNull CheckBox cbUploadOnlyWifi, @NonNull LinearLayout uploadOnlyCharge,
      @NonNull LinearLayout uploadOnlyPhoto, @NonNull LinearLayout uploadOnlyWifi) {
    this.rootView = rootView;
    this.cbUploadOnlyCharge = cbUploadOnlyCharge;
    this.cbUploadOnlyPhoto = cbUploadOnlyPhoto;
    this.cbUploadOnlyWifi = cbUploadOnlyWifi;
    this.uploadOnlyCharge = uploadOnlyCharge;
    this.uploadOnlyPhoto = uploadOnlyPhoto;
    this.uploadOnlyWifi = uploadOnlyWifi;
  }

  /**
   * Returns the root typed as LinearLayout, narrowing the interface's View return type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackupSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackupSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the view can be bound first; when attachToParent is true,
    // addView below attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_backup_settings, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackupSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // If cb_upload_only_wifi is absent, the charge and photo check boxes have already been
      // found, the three row lookups never run, and id still holds cb_upload_only_wifi when the
      // break leaves the block.
      id = R.id.cb_upload_only_charge;
      CheckBox cbUploadOnlyCharge = ViewBindings.findChildViewById(rootView, id);
      if (cbUploadOnlyCharge == null) {
        break missingId;
      }

      id = R.id.cb_upload_only_photo;
      CheckBox cbUploadOnlyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (cbUploadOnlyPhoto == null) {
        break missingId;
      }

      id = R.id.cb_upload_only_wifi;
      CheckBox cbUploadOnlyWifi = ViewBindings.findChildViewById(rootView, id);
      if (cbUploadOnlyWifi == null) {
        break missingId;
      }

      // Row lookups come after all three check box lookups, so a layout missing both a check box
      // and a row reports the check box.
      id = R.id.upload_only_charge;
      LinearLayout uploadOnlyCharge = ViewBindings.findChildViewById(rootView, id);
      if (uploadOnlyCharge == null) {
        break missingId;
      }

      id = R.id.upload_only_photo;
      LinearLayout uploadOnlyPhoto = ViewBindings.findChildViewById(rootView, id);
      if (uploadOnlyPhoto == null) {
        break missingId;
      }

      id = R.id.upload_only_wifi;
      LinearLayout uploadOnlyWifi = ViewBindings.findChildViewById(rootView, id);
      if (uploadOnlyWifi == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new LayoutBackupSettingsBinding((LinearLayout) rootView, cbUploadOnlyCharge,
          cbUploadOnlyPhoto, cbUploadOnlyWifi, uploadOnlyCharge, uploadOnlyPhoto, uploadOnlyWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
