/*
 * Wraps the item_upload_queue_empty layout as a bare FrameLayout root with no child views to look
 * up. bind has nothing to find, so it only rejects a null root and casts it.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

public final class ItemUploadQueueEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemUploadQueueEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadQueueEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadQueueEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even with no children to bind, this returns the layout root rather than the parent, because
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_upload_queue_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadQueueEmptyBinding bind(@NonNull View rootView) {
    // Without this check, casting null succeeds and the binding would hold a null root despite
    // @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemUploadQueueEmptyBinding((FrameLayout) rootView);
  }
}
