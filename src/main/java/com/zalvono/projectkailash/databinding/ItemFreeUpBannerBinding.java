/*
 * Binds the banner row at the top of the free up preview, giving typed handles to the sort button
 * image and the description text. inflate creates the row detached, adds it to the parent if
 * asked, and hands it to bind. bind returns the binding only when both views are found and
 * otherwise throws naming the missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_free_up_banner, the top row of the free up preview with the sort
 * button.
 */
public final class ItemFreeUpBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class attaches no click listener to the sort button; it only stores the reference.
   */
  @NonNull
  public final ImageView btnSorting;

  @NonNull
  public final TextView tvDescription;

  private ItemFreeUpBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSorting,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnSorting = btnSorting;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeUpBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeUpBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_free_up_banner, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeUpBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // btn_sorting is looked up before tv_description, so a banner missing both reports
      // btn_sorting.
      id = R.id.btn_sorting;
      ImageView btnSorting = ViewBindings.findChildViewById(rootView, id);
      if (btnSorting == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemFreeUpBannerBinding((LinearLayout) rootView, btnSorting, tvDescription);
    }
    // concat appends the resource name to the fixed text, and getResourceName returns that name in
    // the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
