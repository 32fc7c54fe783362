/*
 * Binds the rotation editor layout. It holds two rotate image actions, two TextView buttons, the
 * large photo, a ConstraintLayout field and a CoordinatorLayout field, all under a LinearLayout
 * root. inflate produces the tree and delegates to bind. bind looks up the seven ids in the order
 * written and either returns a filled binding or throws for the first absent id. Because all
 * fields are final and the constructor is private, each instance always refers to a tree that bind
 * has checked in full.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_editor, the photo rotation editor.
 */
public final class ActivityEditorBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as LinearLayout, matching the cast made in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionRotateClockwise;

  @NonNull
  public final ImageView actionRotateCounterclockwise;

  /**
   * btnCancel and btnDone are typed TextView, so the layout may declare them as TextView or a
   * subclass such as Button; any other class fails the cast in bind.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final ImageView largePhoto;

  /**
   * progressOverlay and snackbarParent are typed with specific layout classes. Changing either
   * element's class in the XML requires changing the field type here, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout progressOverlay;

  @NonNull
  public final CoordinatorLayout snackbarParent;

  /**
   * Private, so every instance comes from bind with all seven views already found.
   */
  private ActivityEditorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionRotateClockwise, @NonNull ImageView actionRotateCounterclockwise,
      @NonNull TextView btnCancel, @NonNull TextView btnDone, @NonNull ImageView largePhoto,
      @NonNull ConstraintLayout progressOverlay, @NonNull CoordinatorLayout snackbarParent) {
    this.rootView = rootView;
    this.actionRotateClockwise = actionRotateClockwise;
    this.actionRotateCounterclockwise = actionRotateCounterclockwise;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.largePhoto = largePhoto;
    this.progressOverlay = progressOverlay;
    this.snackbarParent = snackbarParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the view is not attached and the root element's layout_ attributes produce
    // no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the layout root itself; with attach set to true it
    // would return parent, and the LinearLayout cast in bind could fail.
    View root = inflater.inflate(R.layout.activity_editor, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Order matters for the message. With large_photo missing, the four lookups before it
      // succeed, the fifth breaks out, and the error names large_photo.
      id = R.id.action_rotate_clockwise;
      ImageView actionRotateClockwise = ViewBindings.findChildViewById(rootView, id);
      if (actionRotateClockwise == null) {
        break missingId;
      }

      id = R.id.action_rotate_counterclockwise;
      ImageView actionRotateCounterclockwise = ViewBindings.findChildViewById(rootView, id);
      if (actionRotateCounterclockwise == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.large_photo;
      ImageView largePhoto = ViewBindings.findChildViewById(rootView, id);
      if (largePhoto == null) {
        break missingId;
      }

      id = R.id.progress_overlay;
      ConstraintLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      // Final check; after it passes, the root is cast and the binding is built.
      id = R.id.snackbar_parent;
      CoordinatorLayout snackbarParent = ViewBindings.findChildViewById(rootView, id);
      if (snackbarParent == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityEditorBinding((LinearLayout) rootView, actionRotateClockwise,
          actionRotateCounterclockwise, btnCancel, btnDone, largePhoto, progressOverlay,
          snackbarParent);
    }
    // id still holds the lookup that returned null, and its resource name becomes part of the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
