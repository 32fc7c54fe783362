/*
 * Inflates or wraps the item_sheet_main layout and keeps typed references to five views found
 * below its LinearLayout root. Both inflate overloads end in bind. bind looks up each view by ID
 * in a fixed order and either builds the binding or throws a NullPointerException naming the first
 * ID it could not find. All fields are final, so a holder can keep one binding per row view and
 * reuse it.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_sheet_main, one item of a bottom sheet menu.
 */
public final class ItemSheetMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the exact view that inflate produced or that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as FrameLayout: the lookup in bind casts implicitly on assignment, so a view of another
   * class under icon_reserved makes bind throw ClassCastException instead of reaching the null
   * check.
   */
  @NonNull
  public final FrameLayout iconReserved;

  @NonNull
  public final ImageView sheetCheck;

  @NonNull
  public final TextView sheetDescription;

  @NonNull
  public final TextView sheetTitle;

  private ItemSheetMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull FrameLayout iconReserved, @NonNull ImageView sheetCheck,
      @NonNull TextView sheetDescription, @NonNull TextView sheetTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconReserved = iconReserved;
    this.sheetCheck = sheetCheck;
    this.sheetDescription = sheetDescription;
    this.sheetTitle = sheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSheetMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSheetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the item root rather than parent,
    // which is the view bind must search; attaching, when asked, happens separately below.
    View root = inflater.inflate(R.layout.item_sheet_main, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSheetMainBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical ID order, and the first null breaks out before later IDs are
      // tried; if both icon and sheet_title were missing, the exception would name icon.
      id = R.id.icon;
      // findChildViewById searches only the views below the root, never the root itself, and
      // returns null when none carries this ID.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_reserved;
      FrameLayout iconReserved = ViewBindings.findChildViewById(rootView, id);
      if (iconReserved == null) {
        break missingId;
      }

      id = R.id.sheet_check;
      ImageView sheetCheck = ViewBindings.findChildViewById(rootView, id);
      if (sheetCheck == null) {
        break missingId;
      }

      id = R.id.sheet_description;
      TextView sheetDescription = ViewBindings.findChildViewById(rootView, id);
      if (sheetDescription == null) {
        break missingId;
      }

      id = R.id.sheet_title;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemSheetMainBinding((LinearLayout) rootView, icon, iconReserved, sheetCheck,
          sheetDescription, sheetTitle);
    }
    // Reached only through a break, with id holding the lookup that returned null; getResourceName
    // gives the package:type/entry form, for example com.zalvono.projectkailash:id/sheet_check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
