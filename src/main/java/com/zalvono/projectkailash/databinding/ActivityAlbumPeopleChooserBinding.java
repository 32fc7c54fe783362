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
 * Binding for R.layout.activity_album_people_chooser. The search bar is an included layout, exposed
 * as its own LayoutSearchBarBinding.
 */
public final class ActivityAlbumPeopleChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FastScrollRecyclerView peopleRecyclerview;

  @NonNull
  public final LayoutSearchBarBinding searchContainer;

  @NonNull
  public final LinearLayout spaceFilterContainer;

  @NonNull
  public final TextView spaceFilterText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAlbumPeopleChooserBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyView, @NonNull FastScrollRecyclerView peopleRecyclerview,
      @NonNull LayoutSearchBarBinding searchContainer, @NonNull LinearLayout spaceFilterContainer,
      @NonNull TextView spaceFilterText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.peopleRecyclerview = peopleRecyclerview;
    this.searchContainer = searchContainer;
    this.spaceFilterContainer = spaceFilterContainer;
    this.spaceFilterText = spaceFilterText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumPeopleChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumPeopleChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_album_people_chooser, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumPeopleChooserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.people_recyclerview;
      FastScrollRecyclerView peopleRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (peopleRecyclerview == null) {
        break missingId;
      }

      id = R.id.search_container;
      View searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }
      // An included layout: its own views are bound by LayoutSearchBarBinding.
      LayoutSearchBarBinding binding_searchContainer = LayoutSearchBarBinding.bind(searchContainer);

      id = R.id.space_filter_container;
      LinearLayout spaceFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (spaceFilterContainer == null) {
        break missingId;
      }

      id = R.id.space_filter_text;
      TextView spaceFilterText = ViewBindings.findChildViewById(rootView, id);
      if (spaceFilterText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityAlbumPeopleChooserBinding((LinearLayout) rootView, emptyView,
          peopleRecyclerview, binding_searchContainer, spaceFilterContainer, spaceFilterText,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
