/*
 * Wraps the dialog_illegal_cert layout, exposing its ToggleImageView cbDontShowAgain beside the
 * LinearLayout root. The no-parent inflate delegates to the three-argument form, which inflates
 * and then calls bind, so every path checks that the toggle exists.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ToggleImageView;

public final class DialogIllegalCertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleImageView cbDontShowAgain;

  private DialogIllegalCertBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleImageView cbDontShowAgain) {
    this.rootView = rootView;
    this.cbDontShowAgain = cbDontShowAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIllegalCertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIllegalCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_illegal_cert, parent, false);
    // Attaching by hand keeps root as the view passed to bind; parent must be non-null whenever
    // attachToParent is true, or this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIllegalCertBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // When the view is missing, the break skips the return and leaves id set to
    // R.id.cb_dont_show_again. The code after the block turns that id into a resource name such as
    // package:id/cb_dont_show_again for the exception message.
    missingId: {
      id = R.id.cb_dont_show_again;
      ToggleImageView cbDontShowAgain = rootView.findViewById(id);
      if (cbDontShowAgain == null) {
        break missingId;
      }

      return new DialogIllegalCertBinding((LinearLayout) rootView, cbDontShowAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
