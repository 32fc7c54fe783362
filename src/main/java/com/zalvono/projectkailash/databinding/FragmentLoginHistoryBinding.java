/*
 * Binds the login-history layout, giving typed access to its root FrameLayout and the list of
 * entries. Either inflate overload ends in bind, which finds the list by id below the root and
 * throws a NullPointerException naming the id when it is absent; the fields never change
 * afterwards.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_login_history, the list of past logins and of servers found in the
 * local network.
 */
public final class FragmentLoginHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listHistory;

  private FragmentLoginHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listHistory) {
    this.rootView = rootView;
    this.listHistory = listHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent is used only for layout params, so it may be null unless attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_login_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches the views below rootView, not rootView itself, so the list must
      // be a descendant of the root.
      id = R.id.list_history;
      RecyclerView listHistory = ViewBindings.findChildViewById(rootView, id);
      if (listHistory == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentLoginHistoryBinding((FrameLayout) rootView, listHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gets the full resource name of the missing id; getResourceName itself throws if
    // the id has no resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
