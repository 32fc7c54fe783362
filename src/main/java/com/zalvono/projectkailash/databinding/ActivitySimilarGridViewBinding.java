/*
 * Gives typed access to the views of the similar-photos grid layout. inflate builds the view tree
 * and passes its root to bind, which fetches the recycler view, the empty text and the toolbar by
 * ID in a fixed order. bind either returns a binding that holds all three or throws with the first
 * ID it could not find, so a caller never gets a half-filled binding.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsToolbar;
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView;

/**
 * Binding for R.layout.activity_similar_grid_view, the grid of one stack of similar photos.
 */
public final class ActivitySimilarGridViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FastScrollRecyclerView contentRecyclerView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final InsetsToolbar toolbar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivitySimilarGridViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FastScrollRecyclerView contentRecyclerView, @NonNull TextView emptyView,
      @NonNull InsetsToolbar toolbar) {
    this.rootView = rootView;
    this.contentRecyclerView = contentRecyclerView;
    this.emptyView = emptyView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimilarGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimilarGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater uses parent only for layout params.
    // Attaching is done below, so the same root is bound whether or not it is attached.
    View root = inflater.inflate(R.layout.activity_similar_grid_view, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimilarGridViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.content_recycler_view;
      FastScrollRecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      // The order of lookups decides which ID the error names. If both empty_view and toolbar are
      // absent, the block breaks here and toolbar is never checked.
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws.
      return new ActivitySimilarGridViewBinding((CoordinatorLayout) rootView, contentRecyclerView,
          emptyView, toolbar);
    }
    // Reached only through a break. id still holds the ID of the failed lookup, which becomes its
    // full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
