/*
 * Inflates the don't-show-again layout, a FrameLayout around one check box, and exposes that check
 * box. Both inflate overloads inflate detached, add the root to the parent only when asked, then
 * pass it to bind. bind throws with the resource name if cb_dont_show_again is absent, and
 * otherwise wraps the root and the check box.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.view_dialog_dont_show_again, the don't-show-again check box under a dialog
 * message.
 */
public final class ViewDialogDontShowAgainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbDontShowAgain;

  private ViewDialogDontShowAgainBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cbDontShowAgain) {
    this.rootView = rootView;
    this.cbDontShowAgain = cbDontShowAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogDontShowAgainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogDontShowAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the layout's FrameLayout and not the parent,
    // which is what the cast in bind needs.
    View root = inflater.inflate(R.layout.view_dialog_dont_show_again, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogDontShowAgainBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_dont_show_again;
      CheckBox cbDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbDontShowAgain == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ViewDialogDontShowAgainBinding((FrameLayout) rootView, cbDontShowAgain);
    }
    // The only way here is a failed cb_dont_show_again lookup, so the message always names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
