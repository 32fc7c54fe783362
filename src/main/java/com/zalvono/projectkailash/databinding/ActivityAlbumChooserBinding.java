package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView;

/**
 * Binding for R.layout.activity_album_chooser. The search bar is an included layout, exposed as its
 * own LayoutSearchBarBinding.
 */
public final class ActivityAlbumChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FastScrollRecyclerView albumRecyclerview;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LayoutSearchBarBinding searchContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAlbumChooserBinding(@NonNull LinearLayout rootView,
      @NonNull FastScrollRecyclerView albumRecyclerview, @NonNull TextView emptyView,
      @NonNull LayoutSearchBarBinding searchContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.albumRecyclerview = albumRecyclerview;
    this.emptyView = emptyView;
    this.searchContainer = searchContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_album_chooser, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumChooserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.album_recyclerview;
      FastScrollRecyclerView albumRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (albumRecyclerview == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.search_container;
      View searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }
      // An included layout: its own views are bound by LayoutSearchBarBinding.
      LayoutSearchBarBinding binding_searchContainer = LayoutSearchBarBinding.bind(searchContainer);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityAlbumChooserBinding((LinearLayout) rootView, albumRecyclerview, emptyView,
          binding_searchContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
