/*
 * Binds a subfolder cell in a grid, giving typed handles to the selection toggle, cover collage,
 * empty placeholder, name, three overlay views and the included sharing info block. inflate
 * produces the cell detached, attaches it if asked, and passes it to bind. bind resolves the nine
 * ids in order and stops at the first one that is absent. Only after all plain views are found
 * does it bind the sharing info include, so the returned object nests a LayoutSharingInfoBinding
 * rather than a raw View. The binding holds only final references and sets no view state.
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

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.CoverCollageView;
import com.zalvono.projectkailash.widget.ToggleImageView;

/**
 * Binding for R.layout.item_folder_grid, a subfolder cell. The sharing info is an included layout,
 * exposed as its own LayoutSharingInfoBinding.
 */
public final class ItemFolderGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleImageView check;

  @NonNull
  public final CoverCollageView coverCollage;

  /**
   * disabledCover, imageOverlay and selectOverlay are typed as plain View, so the lookup accepts a
   * view of any class for these ids.
   */
  @NonNull
  public final View disabledCover;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final View imageOverlay;

  @NonNull
  public final View selectOverlay;

  /**
   * Holds the nested binding built in bind, not the include's root view, so callers reach the
   * sharing views through it.
   */
  @NonNull
  public final LayoutSharingInfoBinding sharingInfoLayout;

  private ItemFolderGridBinding(@NonNull LinearLayout rootView, @NonNull ToggleImageView check,
      @NonNull CoverCollageView coverCollage, @NonNull View disabledCover,
      @NonNull FrameLayout emptyContainer, @NonNull ImageView emptyIcon,
      @NonNull TextView folderName, @NonNull View imageOverlay, @NonNull View selectOverlay,
      @NonNull LayoutSharingInfoBinding sharingInfoLayout) {
    this.rootView = rootView;
    this.check = check;
    this.coverCollage = coverCollage;
    this.disabledCover = disabledCover;
    this.emptyContainer = emptyContainer;
    this.emptyIcon = emptyIcon;
    this.folderName = folderName;
    this.imageOverlay = imageOverlay;
    this.selectOverlay = selectOverlay;
    this.sharingInfoLayout = sharingInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the cell as the returned root. When the caller asks to attach,
    // addView below does it, using the params made from parent.
    View root = inflater.inflate(R.layout.item_folder_grid, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderGridBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The id order is check, cover_collage, disabled_cover, empty_container, empty_icon,
    // folder_name, image_overlay, select_overlay, sharing_info_layout. A cell lacking both
    // folder_name and select_overlay reports folder_name.
    missingId: {
      id = R.id.check;
      ToggleImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.cover_collage;
      CoverCollageView coverCollage = ViewBindings.findChildViewById(rootView, id);
      if (coverCollage == null) {
        break missingId;
      }

      id = R.id.disabled_cover;
      View disabledCover = ViewBindings.findChildViewById(rootView, id);
      if (disabledCover == null) {
        break missingId;
      }

      id = R.id.empty_container;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      View imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.select_overlay;
      View selectOverlay = ViewBindings.findChildViewById(rootView, id);
      if (selectOverlay == null) {
        break missingId;
      }

      // sharing_info_layout is checked last, so the nested bind runs only when the eight views
      // before it were found. Anything it throws passes straight out of this bind with its own
      // message.
      id = R.id.sharing_info_layout;
      View sharingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharingInfoLayout == null) {
        break missingId;
      }
      // An included layout: its own views are bound by LayoutSharingInfoBinding.
      LayoutSharingInfoBinding binding_sharingInfoLayout =
          LayoutSharingInfoBinding.bind(sharingInfoLayout);

      // The root must be a LinearLayout or this cast throws.
      return new ItemFolderGridBinding((LinearLayout) rootView, check, coverCollage, disabledCover,
          emptyContainer, emptyIcon, folderName, imageOverlay, selectOverlay,
          binding_sharingInfoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
