/*
 * Wraps a dialog layout with a LinearLayout root and one EditText. Callers inflate it or pass an
 * existing root to bind, which requires R.id.file_size and throws a NullPointerException naming
 * the ID when the field is missing.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.dialog_enter_file_size, the input of a file size limit in MB.
 */
public final class DialogEnterFileSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only exposes the field; this class reads, parses and checks nothing typed into it.
   */
  @NonNull
  public final EditText fileSize;

  private DialogEnterFileSizeBinding(@NonNull LinearLayout rootView, @NonNull EditText fileSize) {
    this.rootView = rootView;
    this.fileSize = fileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterFileSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterFileSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only contributes layout params; the manual add below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_enter_file_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterFileSizeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // If findChildViewById returns null, the break jumps past the return to the exception with id
    // still set to R.id.file_size.
    missingId: {
      id = R.id.file_size;
      EditText fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogEnterFileSizeBinding((LinearLayout) rootView, fileSize);
    }
    // Resolves the ID to its resource name; an unknown ID would throw Resources.NotFoundException
    // here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
