/*
 * Binds the item_free_up_folder_sel_all row: a LinearLayout root plus the ToggleImageView with id
 * cb_select_all, looked up once in bind and kept in a public final field. Both inflate overloads
 * end in bind, so a layout that lacks that child fails as soon as it is inflated.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ToggleImageView;

/**
 * Binding for R.layout.item_free_up_folder_sel_all, the select-all row above the free up folder
 * list.
 */
public final class ItemFreeUpFolderSelAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleImageView cbSelectAll;

  private ItemFreeUpFolderSelAllBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleImageView cbSelectAll) {
    this.rootView = rootView;
    this.cbSelectAll = cbSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeUpFolderSelAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreeUpFolderSelAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_free_up_folder_sel_all, parent, false);
    // The root is inflated detached and added here only on request, so its layout parameters still
    // come from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeUpFolderSelAllBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_select_all;
      ToggleImageView cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      return new ItemFreeUpFolderSelAllBinding((LinearLayout) rootView, cbSelectAll);
    }
    // For example, if cb_select_all is absent, id still holds R.id.cb_select_all and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
