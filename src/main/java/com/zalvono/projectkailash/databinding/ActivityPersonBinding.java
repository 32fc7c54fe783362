/*
 * Wraps the people page layout in a typed holder whose fields are set once by bind and never
 * change. inflate builds the tree from the layout resource and calls bind. bind looks up fourteen
 * ids below the root in a fixed order and hands each of the two included layouts to its matching
 * nested binding. The first id that cannot be found ends bind with a NullPointerException.
 * Otherwise the constructor stores every view and nested binding, and getRoot returns the
 * CoordinatorLayout root.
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
 * Binding for R.layout.activity_person, the people page: app bar, people grid with pull to refresh,
 * empty view, loading panel and the people migration notice.
 */
public final class ActivityPersonBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds a nested binding rather than a view, created in bind from the view found under
   * R.id.empty_view; loadingPanel below is built the same way from R.id.loading_panel.
   */
  @NonNull
  public final EmptyViewPersonBinding emptyView;

  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  /**
   * The five migration fields come from separate lookups. bind does not check that they sit inside
   * migrationLayout, only that each id exists somewhere below the root.
   */
  @NonNull
  public final TextView migrationDetail;

  @NonNull
  public final LinearLayout migrationLayout;

  @NonNull
  public final TextView migrationPercentage;

  @NonNull
  public final LinearLayout migrationProgressView;

  @NonNull
  public final TextView migrationTitle;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  @NonNull
  public final FastScrollRecyclerView smartAlbumRecyclerView;

  @NonNull
  public final InsetsToolbar toolbar;

  @NonNull
  public final LinearLayout toolbarSpaceContainer;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvToolbarSpace;

  /**
   * Takes the views bind has already found and does no checks of its own. Because the constructor
   * is private, bind is the only caller, and it breaks out before this point if any lookup
   * returned null.
   */
  private ActivityPersonBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull EmptyViewPersonBinding emptyView,
      @NonNull ItemLoadingPanelBinding loadingPanel, @NonNull TextView migrationDetail,
      @NonNull LinearLayout migrationLayout, @NonNull TextView migrationPercentage,
      @NonNull LinearLayout migrationProgressView, @NonNull TextView migrationTitle,
      @NonNull MySwipeRefreshLayout refreshLayout,
      @NonNull FastScrollRecyclerView smartAlbumRecyclerView, @NonNull InsetsToolbar toolbar,
      @NonNull LinearLayout toolbarSpaceContainer, @NonNull TextView toolbarTitle,
      @NonNull TextView tvToolbarSpace) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.emptyView = emptyView;
    this.loadingPanel = loadingPanel;
    this.migrationDetail = migrationDetail;
    this.migrationLayout = migrationLayout;
    this.migrationPercentage = migrationPercentage;
    this.migrationProgressView = migrationProgressView;
    this.migrationTitle = migrationTitle;
    this.refreshLayout = refreshLayout;
    this.smartAlbumRecyclerView = smartAlbumRecyclerView;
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
  public static ActivityPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams here, and the
    // addView branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the layout's root
    // instead of the parent, and bind receives the view it expects.
    View root = inflater.inflate(R.layout.activity_person, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere, as long as that tree holds every id below and its
   * root is a CoordinatorLayout.
   */
  @NonNull
  public static ActivityPersonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // Found as a plain View, so any view class with this id passes this lookup.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // An included layout: its own views are bound by EmptyViewPersonBinding.
      EmptyViewPersonBinding binding_emptyView = EmptyViewPersonBinding.bind(emptyView);

      // The nested bind for the empty view has already run by now, so a failure inside that
      // included layout throws before this id is checked.
      id = R.id.loading_panel;
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemLoadingPanelBinding.
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      id = R.id.migration_detail;
      TextView migrationDetail = ViewBindings.findChildViewById(rootView, id);
      if (migrationDetail == null) {
        break missingId;
      }

      id = R.id.migration_layout;
      LinearLayout migrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (migrationLayout == null) {
        break missingId;
      }

      id = R.id.migration_percentage;
      TextView migrationPercentage = ViewBindings.findChildViewById(rootView, id);
      if (migrationPercentage == null) {
        break missingId;
      }

      id = R.id.migration_progress_view;
      LinearLayout migrationProgressView = ViewBindings.findChildViewById(rootView, id);
      if (migrationProgressView == null) {
        break missingId;
      }

      id = R.id.migration_title;
      TextView migrationTitle = ViewBindings.findChildViewById(rootView, id);
      if (migrationTitle == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      MySwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.smart_album_recycler_view;
      // Generic lookup: a view with this id but a class other than FastScrollRecyclerView throws
      // ClassCastException on assignment instead of giving null.
      FastScrollRecyclerView smartAlbumRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smartAlbumRecyclerView == null) {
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
      return new ActivityPersonBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_emptyView, binding_loadingPanel, migrationDetail, migrationLayout,
          migrationPercentage, migrationProgressView, migrationTitle, refreshLayout,
          smartAlbumRecyclerView, toolbar, toolbarSpaceContainer, toolbarTitle, tvToolbarSpace);
    }
    // id is whatever was set just before the failing break. For example, it is
    // R.id.migration_title when that TextView is absent, so the message names the first missing
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
