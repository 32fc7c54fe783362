/*
 * Wraps one remembered-login row of two text views under a LinearLayout root. Both inflate methods
 * end in bind, which finds dsLocation and accountPassword. bind returns a binding only if both
 * exist and otherwise throws naming the first missing ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_login_history, one remembered login: address above account.
 */
public final class ItemLoginHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The name is kept as it stands; this binding only holds the TextView and puts no text into it.
   */
  @NonNull
  public final TextView accountPassword;

  @NonNull
  public final TextView dsLocation;

  /**
   * Private, so bind is the only way in and both fields are non-null.
   */
  private ItemLoginHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView accountPassword,
      @NonNull TextView dsLocation) {
    this.rootView = rootView;
    this.accountPassword = accountPassword;
    this.dsLocation = dsLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, leaving attachment to the addView below.
    View root = inflater.inflate(R.layout.item_login_history, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // account_password is looked up first, so when both IDs are missing the message names
    // account_password.
    missingId: {
      id = R.id.account_password;
      TextView accountPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountPassword == null) {
        break missingId;
      }

      id = R.id.ds_location;
      TextView dsLocation = ViewBindings.findChildViewById(rootView, id);
      if (dsLocation == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemLoginHistoryBinding((LinearLayout) rootView, accountPassword, dsLocation);
    }
    // Converts the failing ID into a readable name of the form package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
