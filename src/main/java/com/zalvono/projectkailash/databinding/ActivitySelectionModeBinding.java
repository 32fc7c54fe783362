package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_selection_mode, the wrapper of every selection-mode screen. The
 * root is a CoordinatorLayout because the screen's content is added to it; the bottom sheet is an
 * included layout, exposed as its own LayoutSelectionModeBottomSheetBinding.
 */
public final class ActivitySelectionModeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar actionModeBar;

  @NonNull
  public final LayoutSelectionModeBottomSheetBinding bottomSheet;

  @NonNull
  public final CoordinatorLayout snackbarParent;

  private ActivitySelectionModeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar actionModeBar, @NonNull LayoutSelectionModeBottomSheetBinding bottomSheet,
      @NonNull CoordinatorLayout snackbarParent) {
    this.rootView = rootView;
    this.actionModeBar = actionModeBar;
    this.bottomSheet = bottomSheet;
    this.snackbarParent = snackbarParent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectionModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectionModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_selection_mode, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectionModeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.action_mode_bar;
      Toolbar actionModeBar = ViewBindings.findChildViewById(rootView, id);
      if (actionModeBar == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // An included layout: its own views are bound by LayoutSelectionModeBottomSheetBinding.
      LayoutSelectionModeBottomSheetBinding binding_bottomSheet =
          LayoutSelectionModeBottomSheetBinding.bind(bottomSheet);

      id = R.id.snackbar_parent;
      CoordinatorLayout snackbarParent = ViewBindings.findChildViewById(rootView, id);
      if (snackbarParent == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws.
      return new ActivitySelectionModeBinding((CoordinatorLayout) rootView, actionModeBar,
          binding_bottomSheet, snackbarParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
