/*
 * Gives typed access to the full-screen preview layout, whose root is a MySwipeBackLayout. inflate
 * builds the tree and passes its root to bind. bind fetches the toolbars, the info button, the
 * pager, the player view with its progress bar and the item count text in the order of their field
 * names. The root is exposed twice, as getRoot's result and as rootLayout, both cast from the same
 * view. bind returns only when every lookup succeeds; otherwise it throws with the first missing
 * ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.MySwipeBackLayout;
import com.zalvono.projectkailash.widget.PagerRecyclerView;

/**
 * Binding for R.layout.activity_upload_large_view, the full-screen preview of the photos being
 * picked. The root is the swipe-back layout.
 */
public final class ActivityUploadLargeViewBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete type. It is the same object as rootLayout, so changes
   * through one show through the other.
   */
  @NonNull
  private final MySwipeBackLayout rootView;

  @NonNull
  public final FrameLayout bottomToolBar;

  @NonNull
  public final ImageButton btnInfo;

  @NonNull
  public final PagerRecyclerView gallery;

  /**
   * A Media3 PlayerView. The binding only holds it; attaching a player to it is left to the
   * caller.
   */
  @NonNull
  public final PlayerView liveView;

  @NonNull
  public final ProgressBar liveViewProgressBar;

  /**
   * Exposed as a field so code can treat the root like any other bound view, although no ID lookup
   * produces it.
   */
  @NonNull
  public final MySwipeBackLayout rootLayout;

  @NonNull
  public final TextView tvItemCount;

  @NonNull
  public final Toolbar uploadToolbar;

  /**
   * Private, so every instance comes from bind with all views found and both root fields set to
   * the same object.
   */
  private ActivityUploadLargeViewBinding(@NonNull MySwipeBackLayout rootView,
      @NonNull FrameLayout bottomToolBar, @NonNull ImageButton btnInfo,
      @NonNull PagerRecyclerView gallery, @NonNull PlayerView liveView,
      @NonNull ProgressBar liveViewProgressBar, @NonNull MySwipeBackLayout rootLayout,
      @NonNull TextView tvItemCount, @NonNull Toolbar uploadToolbar) {
    this.rootView = rootView;
    this.bottomToolBar = bottomToolBar;
    this.btnInfo = btnInfo;
    this.gallery = gallery;
    this.liveView = liveView;
    this.liveViewProgressBar = liveViewProgressBar;
    this.rootLayout = rootLayout;
    this.tvItemCount = tvItemCount;
    this.uploadToolbar = uploadToolbar;
  }

  @Override
  @NonNull
  public MySwipeBackLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadLargeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container. Pass one through the
    // three-argument form when the root will be added to a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadLargeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's own root, which both
    // MySwipeBackLayout casts in bind need. Attaching, when asked, is done below.
    View root = inflater.inflate(R.layout.activity_upload_large_view, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadLargeViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_tool_bar;
      FrameLayout bottomToolBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolBar == null) {
        break missingId;
      }

      id = R.id.btn_info;
      ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      // Lookup order sets the reported ID. With both gallery and tv_item_count missing, the block
      // breaks here, before the rootLayout cast.
      id = R.id.gallery;
      PagerRecyclerView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.live_view;
      PlayerView liveView = ViewBindings.findChildViewById(rootView, id);
      if (liveView == null) {
        break missingId;
      }

      id = R.id.live_view_progress_bar;
      ProgressBar liveViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (liveViewProgressBar == null) {
        break missingId;
      }

      // rootLayout is the root view itself, so it needs no lookup.
      MySwipeBackLayout rootLayout = (MySwipeBackLayout) rootView;

      id = R.id.tv_item_count;
      TextView tvItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCount == null) {
        break missingId;
      }

      id = R.id.upload_toolbar;
      Toolbar uploadToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uploadToolbar == null) {
        break missingId;
      }

      // The root must be a MySwipeBackLayout or this cast throws.
      return new ActivityUploadLargeViewBinding((MySwipeBackLayout) rootView, bottomToolBar,
          btnInfo, gallery, liveView, liveViewProgressBar, rootLayout, tvItemCount, uploadToolbar);
    }
    // Reached only through a break. id holds the ID of the failed lookup, which becomes its full
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
