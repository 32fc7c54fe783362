/*
 * Inflates or wraps the layout that holds a code EditText and a trust-device CheckBox, and exposes
 * both as final fields. Both inflate overloads end in bind. bind looks up each child under the
 * root and builds the binding only once every child is found. If any child is absent, it throws
 * with that view's resource name.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.dialog_enter_otp, the input of a two-step verification code with the
 * trust-this-device box.
 */
public final class DialogEnterOtpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbTrustDevice;

  @NonNull
  public final EditText otp;

  private DialogEnterOtpBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbTrustDevice,
      @NonNull EditText otp) {
    this.rootView = rootView;
    this.cbTrustDevice = cbTrustDevice;
    this.otp = otp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container to build layout params from, so the layout_
    // attributes on its root element are dropped until a caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot false lets the inflater build the root's layout
    // params from parent without adding it. The explicit add below is then the only attach.
    View root = inflater.inflate(R.layout.dialog_enter_otp, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterOtpBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so a break leaves it naming the view that failed. If
      // both views are absent, only cb_trust_device is reported, because the block stops at the
      // first null.
      id = R.id.cb_trust_device;
      CheckBox cbTrustDevice = ViewBindings.findChildViewById(rootView, id);
      if (cbTrustDevice == null) {
        break missingId;
      }

      id = R.id.otp;
      EditText otp = ViewBindings.findChildViewById(rootView, id);
      if (otp == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new DialogEnterOtpBinding((LinearLayout) rootView, cbTrustDevice, otp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
