/*
 * Binds the fragment_action_menu layout: a LinearLayout root with a TextView and a leanback
 * VerticalGridView. bind resolves menu_list before tv_title and builds the binding only when both
 * exist. Otherwise it throws a NullPointerException with the missing id's resource name. Filling
 * the grid and setting the title are left to whoever holds the binding.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class FragmentActionMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as VerticalGridView, so a layout that puts a view of another class at menu_list fails
   * the assignment cast in bind with a ClassCastException.
   */
  @NonNull
  public final VerticalGridView menuList;

  @NonNull
  public final TextView tvTitle;

  private FragmentActionMenuBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalGridView menuList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.menuList = menuList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_action_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_list;
      VerticalGridView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      // tv_title is checked only after menu_list has been found, so when both are absent the
      // message names menu_list.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentActionMenuBinding((LinearLayout) rootView, menuList, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
