/*
 * Binds the tag editor layout. It makes four typed view lookups plus one for an included panel,
 * which is wrapped in its own nested binding instead of being exposed as a raw View. inflate
 * creates the tree and hands it to bind. bind checks each id in turn and builds the
 * ItemLoadingPanelBinding as soon as the panel's view is found. It throws, naming the first id it
 * cannot find, so it returns either a complete binding or none.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_edit_tag, the tag editor: toolbar and search box in the app bar,
 * the tag list and the loading panel.
 */
public final class ActivityEditTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds the nested binding rather than the included view, so callers reach the panel's views
   * through this object.
   */
  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchBox;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEditTagBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ItemLoadingPanelBinding loadingPanel, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchBox, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.loadingPanel = loadingPanel;
    this.recyclerView = recyclerView;
    this.searchBox = searchBox;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the returned view is the layout root that bind
    // searches, whatever the caller asked for.
    View root = inflater.inflate(R.layout.activity_edit_tag, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditTagBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.loading_panel;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // bound on the following line.
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemLoadingPanelBinding.
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      // The nested binding is already built at this point. If a later id is missing, the method
      // still throws, and that nested object is discarded.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_box;
      SearchView searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityEditTagBinding((LinearLayout) rootView, appBar, binding_loadingPanel,
          recyclerView, searchBox, toolbar);
    }
    // Reached only through a break, with id holding the lookup that failed; the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
