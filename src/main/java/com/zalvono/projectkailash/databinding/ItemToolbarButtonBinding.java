/*
 * Wraps the toolbar button layout so callers get the icon as a typed field instead of looking it
 * up. Both inflate methods build the view tree and hand its root to bind. bind finds the icon by
 * id under that root and keeps it beside the root, or throws a NullPointerException naming the id
 * when the icon is absent.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.CustomStateLinearLayout;

/**
 * Binding for R.layout.item_toolbar_button, one icon button of the leanback app bar.
 */
public final class ItemToolbarButtonBinding implements ViewBinding {
  @NonNull
  private final CustomStateLinearLayout rootView;

  /**
   * Set once by bind, never null, and holds the ImageView found under the root.
   */
  @NonNull
  public final ImageView icon;

  private ItemToolbarButtonBinding(@NonNull CustomStateLinearLayout rootView,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public CustomStateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolbarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolbarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and attaching is left to
    // the next step, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_toolbar_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolbarButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root must be a CustomStateLinearLayout or this cast throws.
      return new ItemToolbarButtonBinding((CustomStateLinearLayout) rootView, icon);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
