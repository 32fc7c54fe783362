/*
 * Gives typed access to the layout of one smart album's contents. inflate builds the tree and
 * hands its root to bind. bind looks up each required view in the order of its field name. Two of
 * those views are roots of included layouts, and they are wrapped at once in their own bindings,
 * so the empty view and the loading panel are exposed as nested bindings rather than as Views.
 * bind returns only when all nine lookups succeed; otherwise it throws with the first missing ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsToolbar;
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout;
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView;

/**
 * Binding for R.layout.activity_smart_album_content, one smart album's photos. The empty view and
 * the loading panel are included layouts, each exposed as its own binding.
 */
public final class ActivitySmartAlbumContentBinding implements ViewBinding {
  /**
   * getRoot returns this with its concrete type, so callers need no cast to reach
   * CoordinatorLayout methods.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FastScrollRecyclerView contentRecyclerView;

  /**
   * A nested binding, not a View: the included layout's own child views are reached through this
   * object.
   */
  @NonNull
  public final EmptyViewSmartAlbumBinding emptyView;

  /**
   * Also a nested binding, built from the included loading panel's root in bind.
   */
  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  @NonNull
  public final InsetsToolbar toolbar;

  @NonNull
  public final LinearLayout toolbarSpaceContainer;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvToolbarSpace;

  /**
   * Private, so instances come only from bind. Both nested bindings have been built by the time
   * this runs.
   */
  private ActivitySmartAlbumContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FastScrollRecyclerView contentRecyclerView,
      @NonNull EmptyViewSmartAlbumBinding emptyView, @NonNull ItemLoadingPanelBinding loadingPanel,
      @NonNull MySwipeRefreshLayout refreshLayout, @NonNull InsetsToolbar toolbar,
      @NonNull LinearLayout toolbarSpaceContainer, @NonNull TextView toolbarTitle,
      @NonNull TextView tvToolbarSpace) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentRecyclerView = contentRecyclerView;
    this.emptyView = emptyView;
    this.loadingPanel = loadingPanel;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.toolbarSpaceContainer = toolbarSpaceContainer;
    this.toolbarTitle = toolbarTitle;
    this.tvToolbarSpace = tvToolbarSpace;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartAlbumContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not turned into layout params, so use the
    // three-argument form when the view goes into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartAlbumContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent supply layout params without the inflater adding the view.
    // The explicit addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_smart_album_content, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartAlbumContentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_recycler_view;
      FastScrollRecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // Kept as a plain View because it is needed only as the root handed to the nested bind
      // below.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // An included layout: its own views are bound by EmptyViewSmartAlbumBinding.
      EmptyViewSmartAlbumBinding binding_emptyView = EmptyViewSmartAlbumBinding.bind(emptyView);

      id = R.id.loading_panel;
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemLoadingPanelBinding.
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      // Example of the order rule: with both refresh_layout and toolbar absent, the block breaks
      // here and the message names refresh_layout.
      id = R.id.refresh_layout;
      MySwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_space_container;
      LinearLayout toolbarSpaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpaceContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_space;
      TextView tvToolbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarSpace == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws.
      return new ActivitySmartAlbumContentBinding((CoordinatorLayout) rootView, appBarLayout,
          contentRecyclerView, binding_emptyView, binding_loadingPanel, refreshLayout, toolbar,
          toolbarSpaceContainer, toolbarTitle, tvToolbarSpace);
    }
    // Reached only by a break. id still holds the ID whose lookup returned null, which becomes its
    // full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
