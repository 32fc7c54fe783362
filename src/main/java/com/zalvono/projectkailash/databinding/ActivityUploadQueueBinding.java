/*
 * Binds the upload-queue screen: a LinearLayout root holding a RecyclerView and a Toolbar. bind
 * looks the two views up in a fixed order, recycler view first, and stops at the first one
 * missing, so if both are absent the exception names only upload_queue_recycler_view.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_upload_queue. The photo backup status is a fragment placed by the
 * layout, so only the toolbar and the task list are bound.
 */
public final class ActivityUploadQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null after bind; typed as RecyclerView so callers need no cast.
   */
  @NonNull
  public final RecyclerView uploadQueueRecyclerView;

  @NonNull
  public final Toolbar uploadQueueToolbar;

  private ActivityUploadQueueBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView uploadQueueRecyclerView, @NonNull Toolbar uploadQueueToolbar) {
    this.rootView = rootView;
    this.uploadQueueRecyclerView = uploadQueueRecyclerView;
    this.uploadQueueToolbar = uploadQueueToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached, and the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards only when requested; a true attachToParent with a
    // null parent throws in addView.
    View root = inflater.inflate(R.layout.activity_upload_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadQueueBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A break from inside this block skips the constructor call and lands at the resource-name
    // lookup, carrying the failed ID in id.
    missingId: {
      id = R.id.upload_queue_recycler_view;
      RecyclerView uploadQueueRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (uploadQueueRecyclerView == null) {
        break missingId;
      }

      // id is reassigned before each lookup; that keeps the error message pointing at the view
      // that actually failed.
      id = R.id.upload_queue_toolbar;
      Toolbar uploadQueueToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uploadQueueToolbar == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityUploadQueueBinding((LinearLayout) rootView, uploadQueueRecyclerView,
          uploadQueueToolbar);
    }
    // Converts the failed ID to its resource name, e.g. naming upload_queue_toolbar when only the
    // toolbar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
