/*
 * Binds the fragment_folder layout, whose root is a MySwipeRefreshLayout, to typed fields. bind
 * looks up four ids below the root. Three of the views it finds are wrapped in the binding of
 * their included layout, and the recycler view is stored as it is. refreshLayout is simply the
 * root again. A missing id stops bind and is reported by its resource name.
 */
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
import com.zalvono.projectkailash.widget.fastscroll.StickyHeaderRecyclerView;

public final class FragmentFolderBinding implements ViewBinding {
  @NonNull
  private final MySwipeRefreshLayout rootView;

  /**
   * A binding for the included layout, not a view; its views are reached through it.
   */
  @NonNull
  public final EmptyViewFolderBinding emptyView;

  @NonNull
  public final EmptyViewPhotoChooserBinding emptyViewPhotoChooser;

  @NonNull
  public final StickyHeaderRecyclerView folderRecyclerView;

  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  /**
   * The same object as rootView under a public name. bind does not look it up.
   */
  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  private FragmentFolderBinding(@NonNull MySwipeRefreshLayout rootView,
      @NonNull EmptyViewFolderBinding emptyView,
      @NonNull EmptyViewPhotoChooserBinding emptyViewPhotoChooser,
      @NonNull StickyHeaderRecyclerView folderRecyclerView,
      @NonNull ItemLoadingPanelBinding loadingPanel, @NonNull MySwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.emptyViewPhotoChooser = emptyViewPhotoChooser;
    this.folderRecyclerView = folderRecyclerView;
    this.loadingPanel = loadingPanel;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public MySwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so this returns the inflated root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.fragment_folder, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.empty_view;
      // Found as a plain View because it goes straight to EmptyViewFolderBinding.bind rather than
      // into a field.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs before the remaining lookups. A later missing id still ends in the exception below,
      // and this binding is then dropped.
      EmptyViewFolderBinding binding_emptyView = EmptyViewFolderBinding.bind(emptyView);

      id = R.id.empty_view_photo_chooser;
      View emptyViewPhotoChooser = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewPhotoChooser == null) {
        break missingId;
      }
      EmptyViewPhotoChooserBinding binding_emptyViewPhotoChooser = EmptyViewPhotoChooserBinding.bind(emptyViewPhotoChooser);

      id = R.id.folder_recycler_view;
      StickyHeaderRecyclerView folderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (folderRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_panel;
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      // Needs no lookup because the root itself is the refresh layout. The cast throws
      // ClassCastException for any other root type.
      MySwipeRefreshLayout refreshLayout = (MySwipeRefreshLayout) rootView;

      return new FragmentFolderBinding((MySwipeRefreshLayout) rootView, binding_emptyView,
          binding_emptyViewPhotoChooser, folderRecyclerView, binding_loadingPanel, refreshLayout);
    }
    // Reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    // The id is reported by resource name, e.g. "com.zalvono.projectkailash:id/loading_panel".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
