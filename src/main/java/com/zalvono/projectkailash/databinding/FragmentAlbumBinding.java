/*
 * Turns the fragment_album layout into a holder of typed views. Both inflate overloads lead to
 * bind, which looks up each required child by id and passes it, with the cast root, to the private
 * constructor. A binding is either complete, with every field non-null, or never created, because
 * a missing child ends in a NullPointerException instead. The views are found once and kept in
 * final fields, so callers read them directly instead of calling findViewById again.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout;
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView;

/**
 * Binding for R.layout.fragment_album, the albums tab: the album list with pull to refresh and the
 * loading panel over it.
 */
public final class FragmentAlbumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FastScrollRecyclerView albumRecyclerView;

  @NonNull
  public final FrameLayout loadingPanel;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  private FragmentAlbumBinding(@NonNull FrameLayout rootView,
      @NonNull FastScrollRecyclerView albumRecyclerView, @NonNull FrameLayout loadingPanel,
      @NonNull MySwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.albumRecyclerView = albumRecyclerView;
    this.loadingPanel = loadingPanel;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets LayoutInflater build the root's layout
    // params from parent without adding the root to it. The addView below attaches it only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // so these ids must sit below the root.
      id = R.id.album_recycler_view;
      FastScrollRecyclerView albumRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (albumRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_panel;
      FrameLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      MySwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new FragmentAlbumBinding((FrameLayout) rootView, albumRecyclerView, loadingPanel,
          refreshLayout);
    }
    // Example: if loading_panel is absent, id still holds R.id.loading_panel here, and the message
    // ends with its full resource name, such as com.zalvono.projectkailash:id/loading_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
