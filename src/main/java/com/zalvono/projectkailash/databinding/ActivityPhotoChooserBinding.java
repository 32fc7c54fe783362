/*
 * Gives typed access to the views of the activity_photo_chooser layout. The inflate overloads
 * create the tree and delegate to bind, which resolves ten child views by ID and builds the
 * binding through the private constructor. bind fails fast with a NullPointerException on the
 * first required view it cannot find. Every field is a direct widget reference; none is an
 * included layout.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsToolbar;

public final class ActivityPhotoChooserBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the caller's root view cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout bottomToolBar;

  @NonNull
  public final ImageView btnSelectAll;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout snackbarParent;

  @NonNull
  public final InsetsToolbar toolbar;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind once all ten lookups have succeeded.
   */
  private ActivityPhotoChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addButton, @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout bottomToolBar, @NonNull ImageView btnSelectAll,
      @NonNull TextView cancelButton, @NonNull FrameLayout container,
      @NonNull CoordinatorLayout snackbarParent, @NonNull InsetsToolbar toolbar,
      @NonNull TextView tvSelectedCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.appBarLayout = appBarLayout;
    this.bottomToolBar = bottomToolBar;
    this.btnSelectAll = btnSelectAll;
    this.cancelButton = cancelButton;
    this.container = container;
    this.snackbarParent = snackbarParent;
    this.toolbar = toolbar;
    this.tvSelectedCount = tvSelectedCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are generated for the root from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root; the parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_photo_chooser, parent, false);
    // A true flag with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoChooserBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // Each lookup yields the widget itself; no nested binding is created here, unlike the
      // included layouts in the other bindings.
      id = R.id.add_button;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_tool_bar;
      ConstraintLayout bottomToolBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolBar == null) {
        break missingId;
      }

      id = R.id.btn_select_all;
      ImageView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.snackbar_parent;
      CoordinatorLayout snackbarParent = ViewBindings.findChildViewById(rootView, id);
      if (snackbarParent == null) {
        break missingId;
      }

      // R.id.toolbar is the same constant the other bindings use; the lookup is made under this
      // rootView, so it resolves to this layout's toolbar.
      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every view has been found, so a wrong root
      // type throws ClassCastException at this point.
      return new ActivityPhotoChooserBinding((ConstraintLayout) rootView, addButton, appBarLayout,
          bottomToolBar, btnSelectAll, cancelButton, container, snackbarParent, toolbar,
          tvSelectedCount, tvTitle);
    }
    // Names only the first missing ID in the order above, e.g.
    // "com.zalvono.projectkailash:id/add_button".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, with nothing else appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
