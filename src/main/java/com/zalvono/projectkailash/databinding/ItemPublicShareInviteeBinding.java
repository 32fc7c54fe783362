/*
 * Binds the six child views of an invitee row to final fields, among them a ShapeableImageView
 * avatar and a separate initial text. inflate creates the row and passes it to bind. bind resolves
 * each ID in declaration order, then either returns an instance with every field set or throws
 * naming the first ID not found.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_public_share_invitee, one invitee of a share.
 */
public final class ItemPublicShareInviteeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ShapeableImageView, so bind rejects a plain ImageView with this ID by throwing
   * ClassCastException.
   */
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView avatarInitial;

  @NonNull
  public final ImageView btNext;

  @NonNull
  public final TextView inviteeInfo;

  @NonNull
  public final TextView inviteeName;

  @NonNull
  public final ImageView ivGroup;

  /**
   * Only bind calls this, after every view has been found.
   */
  private ItemPublicShareInviteeBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView avatarInitial,
      @NonNull ImageView btNext, @NonNull TextView inviteeInfo, @NonNull TextView inviteeName,
      @NonNull ImageView ivGroup) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarInitial = avatarInitial;
    this.btNext = btNext;
    this.inviteeInfo = inviteeInfo;
    this.inviteeName = inviteeName;
    this.ivGroup = ivGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPublicShareInviteeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPublicShareInviteeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, and the row is added below when asked, so bind always receives
    // the row root and not parent.
    View root = inflater.inflate(R.layout.item_public_share_invitee, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      // If bind then throws, the row stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPublicShareInviteeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups begin with avatar, so a row missing both avatar and avatar_initial reports avatar.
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

      id = R.id.bt_next;
      ImageView btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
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
      // Last lookup; passing it means all six views exist, and the cast of the root is the only
      // remaining check.
      ImageView ivGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemPublicShareInviteeBinding((LinearLayout) rootView, avatar, avatarInitial,
          btNext, inviteeInfo, inviteeName, ivGroup);
    }
    // For a failure at iv_group, id still holds R.id.iv_group here, and the message gives its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
