/*
 * Binds item_timeline_image_lottie: a FrameLayout root with a LottieAnimationView
 * backup_status_icon and an included image_item that ItemTimelineImageBinding binds in turn. bind
 * checks the icon first, then the include, and then delegates to the nested binding. Any exception
 * from that nested bind propagates unchanged. inflate only creates the tree and calls bind.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_timeline_image_lottie. Like item_timeline_image_static, but the backup
 * status icon is a LottieAnimationView so the upload state can animate.
 */
public final class ItemTimelineImageLottieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView backupStatusIcon;

  /**
   * The nested binding for the include, which gives access to its own views through imageItem.
   */
  @NonNull
  public final ItemTimelineImageBinding imageItem;

  private ItemTimelineImageLottieBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView backupStatusIcon, @NonNull ItemTimelineImageBinding imageItem) {
    this.rootView = rootView;
    this.backupStatusIcon = backupStatusIcon;
    this.imageItem = imageItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineImageLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineImageLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters. The view is added to it below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_timeline_image_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineImageLottieBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.backup_status_icon;
      // The declared type requires backup_status_icon in this layout to be a LottieAnimationView,
      // otherwise assignment throws ClassCastException.
      LottieAnimationView backupStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (backupStatusIcon == null) {
        break missingId;
      }

      id = R.id.image_item;
      View imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemTimelineImageBinding.
      ItemTimelineImageBinding binding_imageItem = ItemTimelineImageBinding.bind(imageItem);

      return new ItemTimelineImageLottieBinding((FrameLayout) rootView, backupStatusIcon,
          binding_imageItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: the icon is found but image_item is missing, which leaves id at R.id.image_item, so
    // the message names image_item.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
