/*
 * Wraps the selection-mode bottom sheet layout so callers get its menu as a typed field. Both
 * inflate methods build the tree and pass the root to bind. bind finds the menu layout under the
 * root and stores it with the root, or throws a NullPointerException carrying the id's resource
 * name when the menu is absent.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.BottomSheetMenuLayout;

/**
 * Binding for R.layout.layout_selection_mode_bottom_sheet. The root is the bottom sheet itself, the
 * direct parent of the menu layout.
 */
public final class LayoutSelectionModeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id in bind, where the result is assigned as a BottomSheetMenuLayout, so a view of
   * another class under that id throws ClassCastException there.
   */
  @NonNull
  public final BottomSheetMenuLayout menu;

  private LayoutSelectionModeBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull BottomSheetMenuLayout menu) {
    this.rootView = rootView;
    this.menu = menu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectionModeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectionModeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so layout params still come from the parent and addView
    // below attaches it at most once; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_selection_mode_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectionModeBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // If the menu lookup fails, break jumps past the return to the throw with id still holding
    // R.id.menu.
    missingId: {
      id = R.id.menu;
      BottomSheetMenuLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // No check on the root's class comes before this cast, so a root that is not a FrameLayout
      // throws ClassCastException here, after the menu was found.
      return new LayoutSelectionModeBottomSheetBinding((FrameLayout) rootView, menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
