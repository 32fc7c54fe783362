/*
 * Binds the one-button message dialog layout to three typed TextViews. inflate creates the view
 * tree and hands its root to bind. bind fetches btn_positive, message and title in that order and
 * stops at the first absent one with a NullPointerException naming it. The button is bound as a
 * TextView, so any view class at that ID that extends TextView, Button included, passes.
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

/**
 * Binding for R.layout.fragment_message_dialog, a dialog with title, message and one button.
 */
public final class FragmentMessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private FragmentMessageDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPositive, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped, so the caller must set layout
    // params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params for the root; attaching happens in the
    // branch below.
    View root = inflater.inflate(R.layout.fragment_message_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_positive;
      TextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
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
      return new FragmentMessageDialogBinding((LinearLayout) rootView, btnPositive, message, title);
    }
    // getResourceName gives the package:type/name form of the ID, so the message shows a readable
    // name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
