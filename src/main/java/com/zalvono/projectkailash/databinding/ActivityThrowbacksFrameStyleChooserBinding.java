/*
 * Gives typed access to the frame-style chooser layout, whose root is a LinearLayout. inflate
 * builds the tree and hands its root to bind. bind fetches three shape rows and the toolbar in the
 * order of their field names. It returns a binding only when all four are found; otherwise it
 * throws with the first missing ID. The fields are final and set once, so a binding stays tied to
 * the tree it was built from.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_throwbacks_frame_style_chooser, the three frame shapes of the
 * throwbacks widget.
 */
public final class ActivityThrowbacksFrameStyleChooserBinding implements ViewBinding {
  /**
   * getRoot returns this typed as LinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout shapeCookies;

  @NonNull
  public final LinearLayout shapeDialog;

  @NonNull
  public final LinearLayout shapeRectangle;

  /**
   * The AppCompat Toolbar, unlike the InsetsToolbar used by the bindings above, so callers get the
   * plain Toolbar API.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind with all four views present.
   */
  private ActivityThrowbacksFrameStyleChooserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout shapeCookies, @NonNull LinearLayout shapeDialog,
      @NonNull LinearLayout shapeRectangle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.shapeCookies = shapeCookies;
    this.shapeDialog = shapeDialog;
    this.shapeRectangle = shapeRectangle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThrowbacksFrameStyleChooserBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container. Use the three-argument form when the root
    // will go into a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThrowbacksFrameStyleChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's own root, which bind needs for
    // its LinearLayout cast. Attaching is done below instead.
    View root = inflater.inflate(R.layout.activity_throwbacks_frame_style_chooser, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThrowbacksFrameStyleChooserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.shape_cookies;
      LinearLayout shapeCookies = ViewBindings.findChildViewById(rootView, id);
      if (shapeCookies == null) {
        break missingId;
      }

      // If shape_cookies is present but shape_dialog and toolbar are missing, the break happens
      // here, so the message names shape_dialog.
      id = R.id.shape_dialog;
      LinearLayout shapeDialog = ViewBindings.findChildViewById(rootView, id);
      if (shapeDialog == null) {
        break missingId;
      }

      id = R.id.shape_rectangle;
      LinearLayout shapeRectangle = ViewBindings.findChildViewById(rootView, id);
      if (shapeRectangle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityThrowbacksFrameStyleChooserBinding((LinearLayout) rootView, shapeCookies,
          shapeDialog, shapeRectangle, toolbar);
    }
    // id holds the ID of the lookup that broke out, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
