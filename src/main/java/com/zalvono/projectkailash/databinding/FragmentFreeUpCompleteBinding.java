/*
 * Exposes the views of fragment_free_up_complete as typed fields: the two action buttons and the
 * description text. Inflate builds the tree and hands it to bind, which fetches btn_continue,
 * btn_done and free_up_space_desc in turn. Only when all three exist does bind cast the root and
 * call the private constructor. The fields are final and set once, so a binding points at the same
 * views for its whole life.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_free_up_complete, the result of freeing up space with its continue
 * and done buttons.
 */
public final class FragmentFreeUpCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextView freeUpSpaceDesc;

  private FragmentFreeUpCompleteBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull Button btnDone, @NonNull TextView freeUpSpaceDesc) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnDone = btnDone;
    this.freeUpSpaceDesc = freeUpSpaceDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeUpCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeUpCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached even when attachToParent is true, so the addView below is the
    // only place it joins parent.
    View root = inflater.inflate(R.layout.fragment_free_up_complete, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeUpCompleteBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Each lookup below needs its own id. If btn_done is missing after btn_continue was found,
      // btn_continue is dropped and the exception names btn_done.
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.free_up_space_desc;
      TextView freeUpSpaceDesc = ViewBindings.findChildViewById(rootView, id);
      if (freeUpSpaceDesc == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentFreeUpCompleteBinding((LinearLayout) rootView, btnContinue, btnDone,
          freeUpSpaceDesc);
    }
    // getResourceName turns the numeric id into its readable name, so a missing free_up_space_desc
    // is reported by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
