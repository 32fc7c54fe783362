/*
 * Binds the search bar layout: two image views and an editable text field under a LinearLayout
 * root. inflate builds the view tree and delegates to bind, which finds the three children by id
 * in order and throws, naming the first absent one.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.layout_search_bar, the search bar of the widget choosers.
 */
public final class LayoutSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchBarClear;

  @NonNull
  public final ImageView searchBarIcon;

  @NonNull
  public final EditText searchBarText;

  /**
   * Private, so only bind creates instances, and it passes only views whose lookups returned
   * non-null.
   */
  private LayoutSearchBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView searchBarClear,
      @NonNull ImageView searchBarIcon, @NonNull EditText searchBarText) {
    this.rootView = rootView;
    this.searchBarClear = searchBarClear;
    this.searchBarIcon = searchBarIcon;
    this.searchBarText = searchBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; the view joins parent only through
    // the addView call below.
    View root = inflater.inflate(R.layout.layout_search_bar, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The order is clear, icon, text: if search_bar_icon is missing, id holds it at the break
      // and search_bar_text is never looked up.
      id = R.id.search_bar_clear;
      ImageView searchBarClear = ViewBindings.findChildViewById(rootView, id);
      if (searchBarClear == null) {
        break missingId;
      }

      id = R.id.search_bar_icon;
      ImageView searchBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchBarIcon == null) {
        break missingId;
      }

      id = R.id.search_bar_text;
      EditText searchBarText = ViewBindings.findChildViewById(rootView, id);
      if (searchBarText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new LayoutSearchBarBinding((LinearLayout) rootView, searchBarClear, searchBarIcon,
          searchBarText);
    }
    // getResourceName gives the readable resource name of the failing id, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
