/*
 * Turns the out-of-sync changes layout into a typed holder. inflate builds the view tree from the
 * layout resource, may attach it to a parent, and hands the root to bind. bind finds the recycler
 * view, the empty text and the toolbar, in that order, and keeps them in final fields, so callers
 * reach them with no further lookups. A missing child stops bind with a NullPointerException that
 * names the first absent id.
 */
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
 * Binding for R.layout.activity_out_of_sync_changes, the grid of out-of-sync changes and its empty
 * view.
 */
public final class ActivityOutOfSyncChangesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FastScrollRecyclerView contentRecyclerView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityOutOfSyncChangesBinding(@NonNull LinearLayout rootView,
      @NonNull FastScrollRecyclerView contentRecyclerView, @NonNull TextView emptyView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentRecyclerView = contentRecyclerView;
    this.emptyView = emptyView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOutOfSyncChangesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout attributes are resolved against it.
   * Attaching is done separately with addView, so the returned root is the layout's own root, not
   * the parent.
   */
  @NonNull
  public static ActivityOutOfSyncChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_out_of_sync_changes, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOutOfSyncChangesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.content_recycler_view;
      // The generic lookup casts to the declared type on assignment, so a view with this id but
      // another class throws ClassCastException here rather than reaching the null check.
      FastScrollRecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityOutOfSyncChangesBinding((LinearLayout) rootView, contentRecyclerView,
          emptyView, toolbar);
    }
    // id still holds the last id tried: if only the toolbar is absent, it is R.id.toolbar, so the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
