/*
 * Binds the settings side menu layout, whose LinearLayoutCompat root holds a single required
 * RecyclerView. Unlike bindings with several children, bind resolves the resource name inside the
 * null check itself, so the labeled block carries a String instead of an int ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class FragmentSettingsSideMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView settingsSideMenuList;

  private FragmentSettingsSideMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView settingsSideMenuList) {
    this.rootView = rootView;
    this.settingsSideMenuList = settingsSideMenuList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsSideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSideMenuBinding bind(@NonNull View rootView) {
    // Assigned only on the path that breaks out, which satisfies definite assignment at the throw,
    // since the success path returns before reaching it.
    String missingId;
    missingId: {
      RecyclerView settingsSideMenuList = ViewBindings.findChildViewById(rootView, R.id.settings_side_menu_list);
      if (settingsSideMenuList == null) {
        missingId = rootView.getResources().getResourceName(R.id.settings_side_menu_list);
        break missingId;
      }
      // A layout root of any type other than LinearLayoutCompat throws ClassCastException here.
      return new FragmentSettingsSideMenuBinding((LinearLayoutCompat) rootView, settingsSideMenuList
      );
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
