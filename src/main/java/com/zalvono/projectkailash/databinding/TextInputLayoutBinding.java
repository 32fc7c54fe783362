/*
 * Inflates the dialog text-input layout and holds typed references to its edit text, its
 * show-password check box and the row holding that check box. inflate always inflates detached and
 * adds the root to the parent only when asked. It then hands the view to bind, which finds the
 * three children by id and builds the binding only when all are present. If any child is missing,
 * bind throws with that child's resource name.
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
 * Binding for R.layout.text_input_layout, the text input of a dialog with its show-password row.
 */
public final class TextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbShowPassword;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final LinearLayout showPasswordContainer;

  /**
   * Reached only from bind, once all three lookups have succeeded.
   */
  private TextInputLayoutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbShowPassword,
      @NonNull EditText nameEditText, @NonNull LinearLayout showPasswordContainer) {
    this.rootView = rootView;
    this.cbShowPassword = cbShowPassword;
    this.nameEditText = nameEditText;
    this.showPasswordContainer = showPasswordContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is this layout's LinearLayout rather than the
    // parent, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.text_input_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_show_password;
      CheckBox cbShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (cbShowPassword == null) {
        break missingId;
      }

      // If cb_show_password was found but this lookup fails, the break leaves id =
      // R.id.name_edit_text, and that is the name reported below.
      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.show_password_container;
      LinearLayout showPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new TextInputLayoutBinding((LinearLayout) rootView, cbShowPassword, nameEditText,
          showPasswordContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it passes out of inflate to whatever code inflated the
    // dialog.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
