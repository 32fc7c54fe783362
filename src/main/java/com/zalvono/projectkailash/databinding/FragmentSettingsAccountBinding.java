/*
 * Inflates the account settings layout and gives callers typed references to its ConstraintLayout
 * root and five required child views. Both inflate overloads end in bind, which can also be called
 * on a view tree the caller already holds. bind checks each child in turn and stops at the first
 * one that is absent, so a returned instance always has every field set.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

public final class FragmentSettingsAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView address;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final LinearLayout linearLayoutAccountInfo;

  @NonNull
  public final TextView logoutButton;

  private FragmentSettingsAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView account, @NonNull TextView address, @NonNull ShapeableImageView avatar,
      @NonNull LinearLayout linearLayoutAccountInfo, @NonNull TextView logoutButton) {
    this.rootView = rootView;
    this.account = account;
    this.address = address;
    this.avatar = avatar;
    this.linearLayoutAccountInfo = linearLayoutAccountInfo;
    this.logoutButton = logoutButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout params from it, and attaching is done
    // separately below. This means attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_settings_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAccountBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup returns null and the block is left, it still holds
    // the ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.linear_layout_account_info;
      LinearLayout linearLayoutAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAccountInfo == null) {
        break missingId;
      }

      id = R.id.logout_button;
      TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new FragmentSettingsAccountBinding((ConstraintLayout) rootView, account, address,
          avatar, linearLayoutAccountInfo, logoutButton);
    }
    // Example: if avatar is absent, the block is left with id equal to R.id.avatar, and the
    // message ends with that ID's full resource name, of the form package:id/avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
