/*
 * Binds the folder_breadcrumb layout, which is a single TextView with no children. tvBreadcrumb
 * and the root are therefore one object, and bind performs no id lookup.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

public final class FolderBreadcrumbBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvBreadcrumb;

  private FolderBreadcrumbBinding(@NonNull TextView rootView, @NonNull TextView tvBreadcrumb) {
    this.rootView = rootView;
    this.tvBreadcrumb = tvBreadcrumb;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderBreadcrumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderBreadcrumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here only shapes the layout params; the view joins the parent only through
    // the addView below.
    View root = inflater.inflate(R.layout.folder_breadcrumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderBreadcrumbBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws a ClassCastException here. A null root has already been
    // rejected with a NullPointerException whose message is rootView.
    return new FolderBreadcrumbBinding((TextView) rootView, (TextView) rootView);
  }
}
