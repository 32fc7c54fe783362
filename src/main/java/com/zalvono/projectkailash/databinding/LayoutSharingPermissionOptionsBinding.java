/*
 * Binds the sharing-permission layout, whose root is a SuperRadioGroup, exposing four radio
 * buttons, four LinearLayout containers, a title text view and the root again under a second name.
 * bind looks up the children by id in order, stopping at the first missing one and throwing a
 * NullPointerException that names it. Part way through, it casts the root to SuperRadioGroup
 * instead of searching for it. The final constructor call casts the same root once more for
 * rootView. inflate creates the view tree from the layout resource and hands it to bind.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SuperRadioGroup;

/**
 * Binding for R.layout.layout_sharing_permission_options, an invitee's role: view, download, upload
 * or manage. The root is the radio group.
 */
public final class LayoutSharingPermissionOptionsBinding implements ViewBinding {
  @NonNull
  private final SuperRadioGroup rootView;

  @NonNull
  public final LinearLayout downloadContainer;

  @NonNull
  public final LinearLayout managementContainer;

  @NonNull
  public final RadioButton rbDownload;

  @NonNull
  public final RadioButton rbManagement;

  @NonNull
  public final RadioButton rbUpload;

  @NonNull
  public final RadioButton rbView;

  /**
   * Refers to the same object as rootView, because bind takes both from the root; the two fields
   * can be used interchangeably.
   */
  @NonNull
  public final SuperRadioGroup rgPermissionSettings;

  @NonNull
  public final LinearLayout uploadContainer;

  @NonNull
  public final TextView uploadPermissionTitle;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * Private, so bind is the only caller, and it passes the root twice: once as rootView and once
   * as rgPermissionSettings.
   */
  private LayoutSharingPermissionOptionsBinding(@NonNull SuperRadioGroup rootView,
      @NonNull LinearLayout downloadContainer, @NonNull LinearLayout managementContainer,
      @NonNull RadioButton rbDownload, @NonNull RadioButton rbManagement,
      @NonNull RadioButton rbUpload, @NonNull RadioButton rbView,
      @NonNull SuperRadioGroup rgPermissionSettings, @NonNull LinearLayout uploadContainer,
      @NonNull TextView uploadPermissionTitle, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.downloadContainer = downloadContainer;
    this.managementContainer = managementContainer;
    this.rbDownload = rbDownload;
    this.rbManagement = rbManagement;
    this.rbUpload = rbUpload;
    this.rbView = rbView;
    this.rgPermissionSettings = rgPermissionSettings;
    this.uploadContainer = uploadContainer;
    this.uploadPermissionTitle = uploadPermissionTitle;
    this.viewContainer = viewContainer;
  }

  /**
   * Returns the root typed as SuperRadioGroup; this is the same object exposed as
   * rgPermissionSettings.
   */
  @Override
  @NonNull
  public SuperRadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSharingPermissionOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSharingPermissionOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; parent only provides layout
    // params, and attaching is left to addView below.
    View root = inflater.inflate(R.layout.layout_sharing_permission_options, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSharingPermissionOptionsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups follow the order download_container, management_container, rb_download,
      // rb_management, rb_upload, rb_view; if rb_upload is absent, id still names it at the break
      // and the later lookups never run.
      id = R.id.download_container;
      LinearLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.management_container;
      LinearLayout managementContainer = ViewBindings.findChildViewById(rootView, id);
      if (managementContainer == null) {
        break missingId;
      }

      id = R.id.rb_download;
      RadioButton rbDownload = ViewBindings.findChildViewById(rootView, id);
      if (rbDownload == null) {
        break missingId;
      }

      id = R.id.rb_management;
      RadioButton rbManagement = ViewBindings.findChildViewById(rootView, id);
      if (rbManagement == null) {
        break missingId;
      }

      id = R.id.rb_upload;
      RadioButton rbUpload = ViewBindings.findChildViewById(rootView, id);
      if (rbUpload == null) {
        break missingId;
      }

      id = R.id.rb_view;
      RadioButton rbView = ViewBindings.findChildViewById(rootView, id);
      if (rbView == null) {
        break missingId;
      }

      // rgPermissionSettings is the root view itself, so it needs no lookup.
      SuperRadioGroup rgPermissionSettings = (SuperRadioGroup) rootView;

      // A root that is not a SuperRadioGroup has already thrown ClassCastException at the cast
      // above, so the three lookups from here run only for a correctly typed root; a missing
      // earlier child still ends the block with a NullPointerException before that cast is
      // reached.
      id = R.id.upload_container;
      LinearLayout uploadContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadContainer == null) {
        break missingId;
      }

      id = R.id.upload_permission_title;
      TextView uploadPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (uploadPermissionTitle == null) {
        break missingId;
      }

      id = R.id.view_container;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The root must be a SuperRadioGroup or this cast throws.
      return new LayoutSharingPermissionOptionsBinding((SuperRadioGroup) rootView,
          downloadContainer, managementContainer, rbDownload, rbManagement, rbUpload, rbView,
          rgPermissionSettings, uploadContainer, uploadPermissionTitle, viewContainer);
    }
    // Reached only through a break, so id always holds the id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
