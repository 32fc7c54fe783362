/*
 * Binds a photo cell in a folder, exposing the views bound directly by id and the included
 * timeline image cell as a nested ItemTimelineImageBinding. inflate inflates detached, attaches if
 * asked, then calls bind. bind resolves ids in field order and binds the include as soon as its
 * root is found, partway through the sequence. The nested binding is therefore built before the
 * remaining ids are looked up. Any missing id stops the sequence and throws with that id's
 * resource name.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_folder_image, a photo cell in a folder. The cell drawn is the included
 * item_timeline_image (imageItem); the thumbnail set bound by FolderImageViewHolder comes before it
 * in the layout, so its ids are found first.
 */
public final class ItemFolderImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView defaultIcon;

  @NonNull
  public final TextView durationText;

  /**
   * Typed as FrameLayout, so a view of another class with this id makes the assignment throw
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final FrameLayout emptyIcon;

  @NonNull
  public final ItemTimelineImageBinding imageItem;

  @NonNull
  public final ImageView infoImage;

  /**
   * ivThumb and videoOverlay are Material ShapeableImageView instances, so callers can set their
   * shape appearance without casting.
   */
  @NonNull
  public final ShapeableImageView ivThumb;

  @NonNull
  public final TextView photoFilename;

  @NonNull
  public final View thumbMask;

  @NonNull
  public final ShapeableImageView videoOverlay;

  private ItemFolderImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView defaultIcon,
      @NonNull TextView durationText, @NonNull FrameLayout emptyIcon,
      @NonNull ItemTimelineImageBinding imageItem, @NonNull ImageView infoImage,
      @NonNull ShapeableImageView ivThumb, @NonNull TextView photoFilename, @NonNull View thumbMask,
      @NonNull ShapeableImageView videoOverlay) {
    this.rootView = rootView;
    this.defaultIcon = defaultIcon;
    this.durationText = durationText;
    this.emptyIcon = emptyIcon;
    this.imageItem = imageItem;
    this.infoImage = infoImage;
    this.ivThumb = ivThumb;
    this.photoFilename = photoFilename;
    this.thumbMask = thumbMask;
    this.videoOverlay = videoOverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the cell's LinearLayout root, which the cast
    // in bind needs.
    View root = inflater.inflate(R.layout.item_folder_image, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderImageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookup order: default_icon, duration_text, empty_icon, image_item, info_image, iv_thumb,
    // photo_filename, thumb_mask, video_overlay. If both duration_text and info_image were
    // missing, the message names duration_text.
    missingId: {
      id = R.id.default_icon;
      ImageView defaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultIcon == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      FrameLayout emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      // Only the include's root is looked up here; the views inside it are left to the nested bind
      // that follows.
      id = R.id.image_item;
      View imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemTimelineImageBinding.
      ItemTimelineImageBinding binding_imageItem = ItemTimelineImageBinding.bind(imageItem);

      // Reached only after the nested bind returns. If that bind throws, info_image and the ids
      // after it are never looked up, and its exception leaves this method unchanged.
      id = R.id.info_image;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ShapeableImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.photo_filename;
      TextView photoFilename = ViewBindings.findChildViewById(rootView, id);
      if (photoFilename == null) {
        break missingId;
      }

      id = R.id.thumb_mask;
      View thumbMask = ViewBindings.findChildViewById(rootView, id);
      if (thumbMask == null) {
        break missingId;
      }

      id = R.id.video_overlay;
      ShapeableImageView videoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlay == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemFolderImageBinding((LinearLayout) rootView, defaultIcon, durationText,
          emptyIcon, binding_imageItem, infoImage, ivThumb, photoFilename, thumbMask, videoOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
