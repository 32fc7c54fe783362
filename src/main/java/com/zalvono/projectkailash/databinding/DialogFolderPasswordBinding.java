/*
 * Binds the dialog_folder_password layout: a ConstraintLayout root holding a Button, an EditText
 * for the folder password, and title and description TextViews. bind looks up the four children in
 * a fixed order and returns the binding only when all of them are found. The first missing one
 * stops the search and is reported by resource name in a NullPointerException.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class DialogFolderPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  /**
   * Its text is whatever the user typed; this class neither reads nor clears it.
   */
  @NonNull
  public final EditText etFolderPassword;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private DialogFolderPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull EditText etFolderPassword, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etFolderPassword = etFolderPassword;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFolderPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFolderPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_folder_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFolderPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matters only for the error message. If tv_description and tv_title were both
    // absent, id would name tv_description, the earlier lookup.
    missingId: {
      id = R.id.btn_ok;
      // The result of findChildViewById is cast to the declared type on assignment. A view with
      // this id but a different class therefore throws a ClassCastException rather than taking the
      // missing-id path.
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_folder_password;
      EditText etFolderPassword = ViewBindings.findChildViewById(rootView, id);
      if (etFolderPassword == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last, after every child check, so a missing child is reported even
      // if the root type is also wrong.
      return new DialogFolderPasswordBinding((ConstraintLayout) rootView, btnOk, etFolderPassword,
          tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
