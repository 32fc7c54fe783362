/*
 * Binds the smart-album grid layout: a root FrameLayout holding two included layouts, each wrapped
 * in its own nested binding, plus a swipe-refresh layout and the fast-scroll grid. bind looks the
 * four views up by id in a fixed order and stops at the first one missing, naming its id in a
 * NullPointerException. Each include is bound by its nested bind as soon as it is found, so a
 * fault inside an include throws from there before later lookups run. The resulting fields are
 * final and set once in the private constructor.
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
 * Binding for R.layout.fragment_smart_album_grid, the album grid of a smart album type. The empty
 * view and the loading panel are included layouts, each exposed as its own binding.
 */
public final class FragmentSmartAlbumGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyViewSmartAlbumBinding emptyView;

  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  @NonNull
  public final FastScrollRecyclerView smartAlbumRecyclerView;

  private FragmentSmartAlbumGridBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyViewSmartAlbumBinding emptyView, @NonNull ItemLoadingPanelBinding loadingPanel,
      @NonNull MySwipeRefreshLayout refreshLayout,
      @NonNull FastScrollRecyclerView smartAlbumRecyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingPanel = loadingPanel;
    this.refreshLayout = refreshLayout;
    this.smartAlbumRecyclerView = smartAlbumRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartAlbumGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartAlbumGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_smart_album_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartAlbumGridBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in this order: empty_view, loading_panel, refresh_layout,
    // smart_album_recycler_view; e.g. with both loading_panel and the recycler view missing, the
    // message names loading_panel.
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // An included layout: its own views are bound by EmptyViewSmartAlbumBinding.
      EmptyViewSmartAlbumBinding binding_emptyView = EmptyViewSmartAlbumBinding.bind(emptyView);

      // Reached only after the empty view and its nested binding succeeded;
      // EmptyViewSmartAlbumBinding.bind throws ClassCastException unless the include's root is a
      // LinearLayout.
      id = R.id.loading_panel;
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemLoadingPanelBinding.
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      // refreshLayout is a child found by id here, not the root, and the lookup returns it already
      // typed as MySwipeRefreshLayout.
      id = R.id.refresh_layout;
      MySwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Found by searching the whole tree below the root, so the grid may sit inside the refresh
      // layout.
      id = R.id.smart_album_recycler_view;
      FastScrollRecyclerView smartAlbumRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smartAlbumRecyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentSmartAlbumGridBinding((FrameLayout) rootView, binding_emptyView,
          binding_loadingPanel, refreshLayout, smartAlbumRecyclerView);
    }
    // id still holds the last id tried, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
