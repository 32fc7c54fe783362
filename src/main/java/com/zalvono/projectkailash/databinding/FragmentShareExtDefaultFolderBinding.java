/*
 * Wraps the share-extension shortcut layout and exposes its root plus three required children: a
 * text view, a recycler list and a swipe-refresh container. Both inflate overloads end in bind.
 * bind looks the children up under the root in a fixed order, then either builds the binding or
 * throws naming the first absent view. As a result, every field is set exactly once and is never
 * null afterwards.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_share_ext_default_folder, the upload shortcuts of the share
 * extension.
 */
public final class FragmentShareExtDefaultFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSelectAnotherDir;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentShareExtDefaultFolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSelectAnotherDir, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.btnSelectAnotherDir = btnSelectAnotherDir;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareExtDefaultFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareExtDefaultFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the new root rather than the
    // parent, so bind always receives this layout's root. The parent is still passed so the root
    // gets its layout params from it.
    View root = inflater.inflate(R.layout.fragment_share_ext_default_folder, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareExtDefaultFolderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break id still names the view that failed.
      // For example, with btn_select_another_dir present but recycler_view absent, the block exits
      // holding R.id.recycler_view.
      id = R.id.btn_select_another_dir;
      TextView btnSelectAnotherDir = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAnotherDir == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentShareExtDefaultFolderBinding((LinearLayout) rootView, btnSelectAnotherDir,
          recyclerView, refreshLayout);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
