/*
 * Binds the item_action_menu_radio layout: a LinearLayout root with a radio_btn_checked image and
 * a title text view. inflate builds the tree and calls bind, which finds both children by ID and
 * stores them in final fields. A missing child makes bind throw NullPointerException carrying the
 * resource name of the first ID not found.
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

public final class ItemActionMenuRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView radioBtnChecked;

  @NonNull
  public final TextView title;

  private ItemActionMenuRadioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView radioBtnChecked, @NonNull TextView title) {
    this.rootView = rootView;
    this.radioBtnChecked = radioBtnChecked;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionMenuRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionMenuRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is this layout's root. If attachToParent is
    // true, addView attaches it and the parent must be non-null.
    View root = inflater.inflate(R.layout.item_action_menu_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionMenuRadioBinding bind(@NonNull View rootView) {
    // Stops at the first missing child so its ID can be reported.
    int id;
    // If radio_btn_checked is missing, id stays R.id.radio_btn_checked, title is never searched,
    // and the message names radio_btn_checked.
    missingId: {
      id = R.id.radio_btn_checked;
      ImageView radioBtnChecked = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnChecked == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ItemActionMenuRadioBinding((LinearLayout) rootView, radioBtnChecked, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
