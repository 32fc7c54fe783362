/*
 * Inflates the sleep-time promotion sheet and holds typed references to its two buttons, its check
 * box, the row around that check box and its text view. Both inflate overloads end in bind. bind
 * looks up each child by id under the given root and calls the private constructor only after all
 * five are found, so a binding never holds a null field. A layout lacking any of those ids makes
 * bind throw instead of returning a partial binding.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.sheet_sleep_time_promote, the bottom sheet suggesting sleep backup.
 */
public final class SheetSleepTimePromoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnNotNow;

  @NonNull
  public final CheckBox cbDontShowAgain;

  @NonNull
  public final LinearLayout dontShowAgainLayout;

  @NonNull
  public final TextView tvItemsLeft;

  /**
   * Private, so every instance comes from bind after all of its lookups have succeeded.
   */
  private SheetSleepTimePromoteBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull Button btnNotNow, @NonNull CheckBox cbDontShowAgain,
      @NonNull LinearLayout dontShowAgainLayout, @NonNull TextView tvItemsLeft) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnNotNow = btnNotNow;
    this.cbDontShowAgain = cbDontShowAgain;
    this.dontShowAgainLayout = dontShowAgainLayout;
    this.tvItemsLeft = tvItemsLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetSleepTimePromoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved against any
    // container, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetSleepTimePromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false, so inflate returns the layout's own root rather than the
    // parent. The parent, when given, only supplies layout params, and adding the view is left to
    // the branch below.
    View root = inflater.inflate(R.layout.sheet_sleep_time_promote, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetSleepTimePromoteBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // id is set before each lookup, so a break leaves it naming the view that failed. For
      // example, a layout with btn_continue but no btn_not_now stops here with id =
      // R.id.btn_not_now.
      id = R.id.btn_not_now;
      Button btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.cb_dont_show_again;
      CheckBox cbDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbDontShowAgain == null) {
        break missingId;
      }

      id = R.id.dont_show_again_layout;
      LinearLayout dontShowAgainLayout = ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgainLayout == null) {
        break missingId;
      }

      id = R.id.tv_items_left;
      TextView tvItemsLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsLeft == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new SheetSleepTimePromoteBinding((LinearLayout) rootView, btnContinue, btnNotNow,
          cbDontShowAgain, dontShowAgainLayout, tvItemsLeft);
    }
    // getResourceName gives the package:type/entry form, so the message ends in the entry of the
    // missing view, such as id/tv_items_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
