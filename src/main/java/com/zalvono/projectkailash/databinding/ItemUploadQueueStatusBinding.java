/*
 * Wraps one inflated upload-task row and gives typed references to its nine child views: image
 * views, two progress bars, a plain mask view and text views. inflate turns the layout resource
 * into a view tree, optionally adds it to a parent, and forwards the root to bind. bind looks the
 * children up one at a time in a fixed order, stops at the first absent one and throws with that
 * id's resource name. Only when all nine are found does it cast the root and call the private
 * constructor.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_upload_queue_status, one upload task with its progress.
 */
public final class ItemUploadQueueStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final ProgressBar convertingProgressBar;

  @NonNull
  public final View convertingProgressMask;

  @NonNull
  public final TextView imageStatus;

  @NonNull
  public final ImageView thumbCache;

  @NonNull
  public final ImageView thumbCacheContainer;

  @NonNull
  public final ProgressBar uploadFileProgress;

  @NonNull
  public final TextView uploadStrError;

  @NonNull
  public final TextView uploadStrProgress;

  /**
   * Only bind calls this constructor, and only after each of the nine lookups has returned a
   * non-null view, so none of the child fields is ever null.
   */
  private ItemUploadQueueStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMore,
      @NonNull ProgressBar convertingProgressBar, @NonNull View convertingProgressMask,
      @NonNull TextView imageStatus, @NonNull ImageView thumbCache,
      @NonNull ImageView thumbCacheContainer, @NonNull ProgressBar uploadFileProgress,
      @NonNull TextView uploadStrError, @NonNull TextView uploadStrProgress) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.convertingProgressBar = convertingProgressBar;
    this.convertingProgressMask = convertingProgressMask;
    this.imageStatus = imageStatus;
    this.thumbCache = thumbCache;
    this.thumbCacheContainer = thumbCacheContainer;
    this.uploadFileProgress = uploadFileProgress;
    this.uploadStrError = uploadStrError;
    this.uploadStrProgress = uploadStrProgress;
  }

  /**
   * Returns the root typed as LinearLayout rather than View, narrowing the interface's return type
   * so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadQueueStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadQueueStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout params here, and
    // the addView below is the sole place the row joins a parent.
    View root = inflater.inflate(R.layout.item_upload_queue_status, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadQueueStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Each lookup reassigns id before searching, so a break carries the failing id out of the
      // block; if thumb_cache were missing, the three lookups after it would be skipped and the
      // exception would name thumb_cache, even if a later view were also missing.
      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.converting_progress_bar;
      ProgressBar convertingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (convertingProgressBar == null) {
        break missingId;
      }

      id = R.id.converting_progress_mask;
      // convertingProgressMask is typed as plain View, so a view of any class carrying this id
      // satisfies the lookup.
      View convertingProgressMask = ViewBindings.findChildViewById(rootView, id);
      if (convertingProgressMask == null) {
        break missingId;
      }

      id = R.id.image_status;
      TextView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.thumb_cache;
      ImageView thumbCache = ViewBindings.findChildViewById(rootView, id);
      if (thumbCache == null) {
        break missingId;
      }

      id = R.id.thumb_cache_container;
      ImageView thumbCacheContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbCacheContainer == null) {
        break missingId;
      }

      id = R.id.upload_file_progress;
      ProgressBar uploadFileProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadFileProgress == null) {
        break missingId;
      }

      id = R.id.upload_str_error;
      TextView uploadStrError = ViewBindings.findChildViewById(rootView, id);
      if (uploadStrError == null) {
        break missingId;
      }

      id = R.id.upload_str_progress;
      TextView uploadStrProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadStrProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemUploadQueueStatusBinding((LinearLayout) rootView, btnMore,
          convertingProgressBar, convertingProgressMask, imageStatus, thumbCache,
          thumbCacheContainer, uploadFileProgress, uploadStrError, uploadStrProgress);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the message ends in a form like id/btn_more rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
