/*
 * Wraps one invitee slot whose layout holds an initial letter, a count text and a centered icon
 * together. Both inflate methods end in bind, which resolves the three children in field order.
 * bind returns a binding only when all three are present and otherwise throws naming the first
 * missing ID. Which of the three is visible is left to the caller.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_invitee, one slot of the invitee row: an initial, a "+n" count or an
 * icon.
 */
public final class ItemInviteeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView avatarInitial;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final TextView moreCount;

  /**
   * Private, so bind is the sole factory and the non-null guarantees on the fields come from its
   * checks.
   */
  private ItemInviteeBinding(@NonNull FrameLayout rootView, @NonNull TextView avatarInitial,
      @NonNull ImageView centerIcon, @NonNull TextView moreCount) {
    this.rootView = rootView;
    this.avatarInitial = avatarInitial;
    this.centerIcon = centerIcon;
    this.moreCount = moreCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no parent layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so the only way the root joins parent is the addView below.
    View root = inflater.inflate(R.layout.item_invitee, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Checks avatar_initial, then center_icon, then more_count. If center_icon is missing,
    // more_count is never looked up and id holds R.id.center_icon.
    missingId: {
      id = R.id.avatar_initial;
      TextView avatarInitial = ViewBindings.findChildViewById(rootView, id);
      if (avatarInitial == null) {
        break missingId;
      }

      id = R.id.center_icon;
      ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      id = R.id.more_count;
      TextView moreCount = ViewBindings.findChildViewById(rootView, id);
      if (moreCount == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ItemInviteeBinding((FrameLayout) rootView, avatarInitial, centerIcon, moreCount);
    }
    // The resource name, in the form package:id/entry, identifies the missing child for whoever
    // reads the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
