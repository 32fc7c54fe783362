/*
 * Gives typed access to the views of the activity_search layout. inflate creates the tree and
 * calls bind, which finds each required child by ID, wraps the two included layouts in their own
 * binding classes, and passes everything to the private constructor. The checks run in a fixed
 * order and stop at the first ID that cannot be found, which is then reported in a
 * NullPointerException.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.CustomSearchView;
import com.zalvono.projectkailash.widget.InsetsRecyclerView;
import com.zalvono.projectkailash.widget.InsetsToolbar;
import com.zalvono.projectkailash.widget.fastscroll.StickyHeaderRecyclerView;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Binding for the included layout at R.id.empty_view, not the raw view, so its children are
   * reached through this object.
   */
  @NonNull
  public final EmptyViewSearchBinding emptyView;

  /**
   * Likewise a nested binding, built from R.id.loading_panel.
   */
  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  @NonNull
  public final InsetsRecyclerView recyclerViewSuggestions;

  @NonNull
  public final StickyHeaderRecyclerView searchResultRecyclerView;

  @NonNull
  public final CustomSearchView searchText;

  @NonNull
  public final TabLayout tabSpace;

  @NonNull
  public final InsetsToolbar toolbar;

  /**
   * Called only by bind after every lookup has returned non-null.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull EmptyViewSearchBinding emptyView,
      @NonNull ItemLoadingPanelBinding loadingPanel,
      @NonNull InsetsRecyclerView recyclerViewSuggestions,
      @NonNull StickyHeaderRecyclerView searchResultRecyclerView,
      @NonNull CustomSearchView searchText, @NonNull TabLayout tabSpace,
      @NonNull InsetsToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.emptyView = emptyView;
    this.loadingPanel = loadingPanel;
    this.recyclerViewSuggestions = recyclerViewSuggestions;
    this.searchResultRecyclerView = searchResultRecyclerView;
    this.searchText = searchText;
    this.tabSpace = tabSpace;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller has to attach the returned root and give it layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with attachToRoot false, the returned view is
    // this layout's root.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent, since addView is called on it unconditionally.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind is reached only with a non-null view, because the null check above has
      // already broken out otherwise.
      EmptyViewSearchBinding binding_emptyView = EmptyViewSearchBinding.bind(emptyView);

      id = R.id.loading_panel;
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      id = R.id.recycler_view_suggestions;
      InsetsRecyclerView recyclerViewSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSuggestions == null) {
        break missingId;
      }

      id = R.id.search_result_recycler_view;
      StickyHeaderRecyclerView searchResultRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_text;
      CustomSearchView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.tab_space;
      TabLayout tabSpace = ViewBindings.findChildViewById(rootView, id);
      if (tabSpace == null) {
        break missingId;
      }

      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups pass, so a root of another type
      // throws ClassCastException here.
      return new ActivitySearchBinding((LinearLayout) rootView, appBarLayout, binding_emptyView,
          binding_loadingPanel, recyclerViewSuggestions, searchResultRecyclerView, searchText,
          tabSpace, toolbar);
    }
    // id holds the ID whose lookup failed. For example, if only the tab layout is absent, it is
    // R.id.tab_space: every earlier check passed and no later one ran. getResourceName turns that
    // ID into text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
