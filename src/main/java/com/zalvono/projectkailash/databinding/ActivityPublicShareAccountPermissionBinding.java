/*
 * Wraps the invitee permission layout in typed references, by inflating it or by binding a tree
 * that already exists. Both inflate overloads pass their root to bind, which checks eight IDs in
 * alphabetical order of their names. The role options are bound through
 * LayoutSharingPermissionOptionsBinding as soon as that view is found. The instance is built only
 * when nothing is missing, and its fields are final and set once, with no other state kept.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_public_share_account_permission, one invitee's permission. The role
 * options are an included layout, exposed as its own LayoutSharingPermissionOptionsBinding.
 */
public final class ActivityPublicShareAccountPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * avatar and avatarInitial are separate required views; bind fails if either one is absent from
   * the layout.
   */
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView avatarInitial;

  @NonNull
  public final TextView btnStopSharing;

  @NonNull
  public final TextView inviteeInfo;

  @NonNull
  public final TextView inviteeName;

  @NonNull
  public final ImageView ivGroup;

  /**
   * Held as the included layout's binding, not a View; its root view is reached through
   * sharingPermissionOptions.getRoot().
   */
  @NonNull
  public final LayoutSharingPermissionOptionsBinding sharingPermissionOptions;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments are positional and four of them are TextViews, so the call in bind must keep this
   * order; swapping two of them would still compile and bind the wrong views.
   */
  private ActivityPublicShareAccountPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView avatarInitial,
      @NonNull TextView btnStopSharing, @NonNull TextView inviteeInfo,
      @NonNull TextView inviteeName, @NonNull ImageView ivGroup,
      @NonNull LayoutSharingPermissionOptionsBinding sharingPermissionOptions,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarInitial = avatarInitial;
    this.btnStopSharing = btnStopSharing;
    this.inviteeInfo = inviteeInfo;
    this.inviteeName = inviteeName;
    this.ivGroup = ivGroup;
    this.sharingPermissionOptions = sharingPermissionOptions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicShareAccountPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicShareAccountPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false whatever attachToParent says. The parent, if any, still
    // shapes the LayoutParams, and attaching by hand below keeps the inflated root, not the
    // parent, as what bind receives.
    View root = inflater.inflate(R.layout.activity_public_share_account_permission, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicShareAccountPermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The first ID checked, so when several views are absent the message names the one that
      // comes first alphabetically; with avatar and toolbar both gone it reports avatar.
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_initial;
      TextView avatarInitial = ViewBindings.findChildViewById(rootView, id);
      if (avatarInitial == null) {
        break missingId;
      }

      id = R.id.btn_stop_sharing;
      TextView btnStopSharing = ViewBindings.findChildViewById(rootView, id);
      if (btnStopSharing == null) {
        break missingId;
      }

      id = R.id.invitee_info;
      TextView inviteeInfo = ViewBindings.findChildViewById(rootView, id);
      if (inviteeInfo == null) {
        break missingId;
      }

      id = R.id.invitee_name;
      TextView inviteeName = ViewBindings.findChildViewById(rootView, id);
      if (inviteeName == null) {
        break missingId;
      }

      id = R.id.iv_group;
      ImageView ivGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.sharing_permission_options;
      // Looked up as a plain View, since only the included layout's own bind needs it; that bind
      // runs before toolbar is checked.
      View sharingPermissionOptions = ViewBindings.findChildViewById(rootView, id);
      if (sharingPermissionOptions == null) {
        break missingId;
      }
      // An included layout: its own views are bound by LayoutSharingPermissionOptionsBinding.
      LayoutSharingPermissionOptionsBinding binding_sharingPermissionOptions =
          LayoutSharingPermissionOptionsBinding.bind(sharingPermissionOptions);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityPublicShareAccountPermissionBinding((LinearLayout) rootView, avatar,
          avatarInitial, btnStopSharing, inviteeInfo, inviteeName, ivGroup,
          binding_sharingPermissionOptions, toolbar);
    }
    // Only a break reaches here; the resource name, of the form package:id/entry, is what the
    // exception message ends with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
