/*
 * Binds the code-entry dialog layout: a title, a message, an EditText for the code and an OK
 * button. inflate builds the tree and passes its root to bind, which looks up the four children by
 * ID in a fixed order and throws on the first one absent. editTextOtp is typed EditText, so its
 * getText returns an Editable that the caller can read directly.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_otp, the dialog that asks for the two-step verification code.
 */
public final class FragmentOtpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOk;

  /**
   * Because this is typed EditText, a plain TextView at this ID would fail the assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final EditText editTextOtp;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private FragmentOtpBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk,
      @NonNull EditText editTextOtp, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.editTextOtp = editTextOtp;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent; attaching is handled below.
    View root = inflater.inflate(R.layout.fragment_otp, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtpBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edit_text_otp;
      EditText editTextOtp = ViewBindings.findChildViewById(rootView, id);
      if (editTextOtp == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentOtpBinding((LinearLayout) rootView, btnOk, editTextOtp, message, title);
    }
    // If btn_ok and edit_text_otp are found but message is not, id is R.id.message and title is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
