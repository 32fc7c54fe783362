/*
 * Binds the shared page frame layout: a VerticalGridView for content, a FrameLayout reserved for a
 * header, a FrameLayout that holds the empty view, and a ProgressBar. inflate creates the tree and
 * hands the root to bind. bind finds each child by ID in a fixed order and throws on the first one
 * absent. getRoot returns the root typed as a BrowseFrameLayout, so callers need no cast.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_progress, the frame of the leanback pages: reserved header, content
 * grid, empty view holder and progress spinner.
 */
public final class FragmentProgressBinding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  /**
   * VerticalGridView is a leanback subclass of RecyclerView, so it takes a RecyclerView adapter.
   */
  @NonNull
  public final VerticalGridView contentList;

  @NonNull
  public final FrameLayout emptyViewParent;

  @NonNull
  public final FrameLayout headerReserved;

  /**
   * Because this is typed ProgressBar, only that class or a subclass at R.id.progress passes bind.
   */
  @NonNull
  public final ProgressBar progress;

  private FragmentProgressBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull VerticalGridView contentList, @NonNull FrameLayout emptyViewParent,
      @NonNull FrameLayout headerReserved, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.emptyViewParent = emptyViewParent;
    this.headerReserved = headerReserved;
    this.progress = progress;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false builds layout params from parent without attaching;
    // with a null parent the root's layout_ attributes are dropped.
    View root = inflater.inflate(R.layout.fragment_progress, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.content_list;
      VerticalGridView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.empty_view_parent;
      FrameLayout emptyViewParent = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewParent == null) {
        break missingId;
      }

      id = R.id.header_reserved;
      FrameLayout headerReserved = ViewBindings.findChildViewById(rootView, id);
      if (headerReserved == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a BrowseFrameLayout or this cast throws.
      return new FragmentProgressBinding((BrowseFrameLayout) rootView, contentList, emptyViewParent,
          headerReserved, progress);
    }
    // If content_list and empty_view_parent are found but header_reserved is not, id is
    // R.id.header_reserved and progress is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
