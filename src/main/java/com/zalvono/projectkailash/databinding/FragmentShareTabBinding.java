package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout;
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView;

/**
 * Binding for R.layout.fragment_share_tab, the sharing tab. The two empty views and the loading
 * panel are included layouts, each exposed as its own binding.
 */
public final class FragmentShareTabBinding implements ViewBinding {
  @NonNull
  private final MySwipeRefreshLayout rootView;

  @NonNull
  public final EmptyViewShareTabBinding emptyView;

  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  @NonNull
  public final EmptyViewPhotoRequestBinding prEmptyView;

  @NonNull
  public final FastScrollRecyclerView recyclerView;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  private FragmentShareTabBinding(@NonNull MySwipeRefreshLayout rootView,
      @NonNull EmptyViewShareTabBinding emptyView, @NonNull ItemLoadingPanelBinding loadingPanel,
      @NonNull EmptyViewPhotoRequestBinding prEmptyView,
      @NonNull FastScrollRecyclerView recyclerView, @NonNull MySwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingPanel = loadingPanel;
    this.prEmptyView = prEmptyView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public MySwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share_tab, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareTabBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // An included layout: its own views are bound by EmptyViewShareTabBinding.
      EmptyViewShareTabBinding binding_emptyView = EmptyViewShareTabBinding.bind(emptyView);

      id = R.id.loading_panel;
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemLoadingPanelBinding.
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      id = R.id.pr_empty_view;
      View prEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (prEmptyView == null) {
        break missingId;
      }
      // An included layout: its own views are bound by EmptyViewPhotoRequestBinding.
      EmptyViewPhotoRequestBinding binding_prEmptyView =
          EmptyViewPhotoRequestBinding.bind(prEmptyView);

      id = R.id.recycler_view;
      FastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // refreshLayout is the root view itself, so it needs no lookup.
      MySwipeRefreshLayout refreshLayout = (MySwipeRefreshLayout) rootView;

      // The root must be a MySwipeRefreshLayout or this cast throws.
      return new FragmentShareTabBinding((MySwipeRefreshLayout) rootView, binding_emptyView,
          binding_loadingPanel, binding_prEmptyView, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
