/*
 * Wraps the password and expiration settings layout in one object with a typed field for each
 * required child. inflate creates the tree detached, optionally adds it to a parent, and delegates
 * to bind. bind checks ten IDs one after another and either returns a fully populated binding or
 * throws a NullPointerException for the first absent ID. Callers then read the public final fields
 * directly; nothing here attaches listeners or changes view state.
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
import com.zalvono.projectkailash.widget.ToggleSwitch;

/**
 * Binding for R.layout.sharing_password_and_expiration, the password and expiration settings of a
 * public link and the sharing state description.
 */
public final class SharingPasswordAndExpirationBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; callers reach it through getRoot, which returns the
   * same narrowed type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor from a lookup that bind has already
   * null-checked, so a caller can use any of them without a null test.
   */
  @NonNull
  public final LinearLayout enableExpireDateContainer;

  @NonNull
  public final ToggleSwitch enableExpireDateSwitch;

  @NonNull
  public final LinearLayout expirationInfoContainer;

  @NonNull
  public final LinearLayout expirationSection;

  @NonNull
  public final LinearLayout passwordInfoContainer;

  @NonNull
  public final LinearLayout passwordRequiredContainer;

  @NonNull
  public final LinearLayout passwordSection;

  @NonNull
  public final ToggleSwitch requirePasswordSwitch;

  @NonNull
  public final TextView tvExpirationInfo;

  @NonNull
  public final TextView tvShareStatDescription;

  /**
   * Private, so bind is the only way to create an instance, and bind reaches this call only after
   * all ten lookups succeeded.
   */
  private SharingPasswordAndExpirationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout enableExpireDateContainer, @NonNull ToggleSwitch enableExpireDateSwitch,
      @NonNull LinearLayout expirationInfoContainer, @NonNull LinearLayout expirationSection,
      @NonNull LinearLayout passwordInfoContainer, @NonNull LinearLayout passwordRequiredContainer,
      @NonNull LinearLayout passwordSection, @NonNull ToggleSwitch requirePasswordSwitch,
      @NonNull TextView tvExpirationInfo, @NonNull TextView tvShareStatDescription) {
    this.rootView = rootView;
    this.enableExpireDateContainer = enableExpireDateContainer;
    this.enableExpireDateSwitch = enableExpireDateSwitch;
    this.expirationInfoContainer = expirationInfoContainer;
    this.expirationSection = expirationSection;
    this.passwordInfoContainer = passwordInfoContainer;
    this.passwordRequiredContainer = passwordRequiredContainer;
    this.passwordSection = passwordSection;
    this.requirePasswordSwitch = requirePasswordSwitch;
    this.tvExpirationInfo = tvExpirationInfo;
    this.tvShareStatDescription = tvShareStatDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharingPasswordAndExpirationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no parent layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharingPasswordAndExpirationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is false so that inflate returns the layout root; attaching is
    // done by the explicit addView below, which keeps the result the same whichever way the caller
    // asks.
    View root = inflater.inflate(R.layout.sharing_password_and_expiration, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharingPasswordAndExpirationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.enable_expire_date_container;
      // findChildViewById searches below rootView, not rootView itself. Its result is cast to the
      // declared type at this assignment, so a view with this ID but another class fails with a
      // ClassCastException instead of taking the missing-ID path.
      LinearLayout enableExpireDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (enableExpireDateContainer == null) {
        break missingId;
      }

      id = R.id.enable_expire_date_switch;
      ToggleSwitch enableExpireDateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableExpireDateSwitch == null) {
        break missingId;
      }

      id = R.id.expiration_info_container;
      LinearLayout expirationInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (expirationInfoContainer == null) {
        break missingId;
      }

      id = R.id.expiration_section;
      LinearLayout expirationSection = ViewBindings.findChildViewById(rootView, id);
      if (expirationSection == null) {
        break missingId;
      }

      id = R.id.password_info_container;
      LinearLayout passwordInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordInfoContainer == null) {
        break missingId;
      }

      id = R.id.password_required_container;
      LinearLayout passwordRequiredContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordRequiredContainer == null) {
        break missingId;
      }

      id = R.id.password_section;
      LinearLayout passwordSection = ViewBindings.findChildViewById(rootView, id);
      if (passwordSection == null) {
        break missingId;
      }

      id = R.id.require_password_switch;
      ToggleSwitch requirePasswordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (requirePasswordSwitch == null) {
        break missingId;
      }

      id = R.id.tv_expiration_info;
      TextView tvExpirationInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationInfo == null) {
        break missingId;
      }

      // Last in the chain: if both tv_expiration_info and this view were absent, only
      // tv_expiration_info would appear in the message, since the first failure ends the block.
      id = R.id.tv_share_stat_description;
      TextView tvShareStatDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvShareStatDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new SharingPasswordAndExpirationBinding((LinearLayout) rootView,
          enableExpireDateContainer, enableExpireDateSwitch, expirationInfoContainer,
          expirationSection, passwordInfoContainer, passwordRequiredContainer, passwordSection,
          requirePasswordSwitch, tvExpirationInfo, tvShareStatDescription);
    }
    // id still holds the ID whose lookup returned null; getResourceName converts it to the
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
