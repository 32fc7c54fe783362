/*
 * Binds the sharing-info layout under a FrameLayout root: a ShapeableImageView, a text view, a
 * FrameLayout and a LinearLayout container, a plain View and three image views. bind looks up the
 * eight children in a fixed order through one shared id variable, so on failure the thrown
 * NullPointerException names the first id not found. When all eight are present, it casts the root
 * to FrameLayout and builds the binding. inflate only creates the view tree and optionally
 * attaches it before calling bind.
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
 * Binding for R.layout.layout_sharing_info, the sharing indicators or owner avatar drawn over an
 * album or folder cover.
 */
public final class LayoutSharingInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the Material ShapeableImageView, so if the view with this id is of another class,
   * bind throws ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView avatarInitial;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final View gradientSharingInfoOverlay;

  @NonNull
  public final ImageView indicatorDate;

  @NonNull
  public final ImageView indicatorLocked;

  @NonNull
  public final ImageView indicatorShared;

  @NonNull
  public final LinearLayout sharingInfo;

  /**
   * Private; bind calls it only after all eight lookups succeed, so none of the child fields is
   * ever null.
   */
  private LayoutSharingInfoBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView avatarInitial,
      @NonNull FrameLayout avatarLayout, @NonNull View gradientSharingInfoOverlay,
      @NonNull ImageView indicatorDate, @NonNull ImageView indicatorLocked,
      @NonNull ImageView indicatorShared, @NonNull LinearLayout sharingInfo) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarInitial = avatarInitial;
    this.avatarLayout = avatarLayout;
    this.gradientSharingInfoOverlay = gradientSharingInfoOverlay;
    this.indicatorDate = indicatorDate;
    this.indicatorLocked = indicatorLocked;
    this.indicatorShared = indicatorShared;
    this.sharingInfo = sharingInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSharingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSharingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and relies on the addView call below for attachment, so parent supplies
    // only layout params here.
    View root = inflater.inflate(R.layout.layout_sharing_info, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSharingInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // If the layout lacks indicator_locked, avatar through indicator_date are found,
      // indicator_shared and sharing_info are skipped, and the message names indicator_locked.
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_initial;
      TextView avatarInitial = ViewBindings.findChildViewById(rootView, id);
      if (avatarInitial == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.gradient_sharing_info_overlay;
      // Typed as plain View, so a view of any class with gradient_sharing_info_overlay passes this
      // lookup.
      View gradientSharingInfoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gradientSharingInfoOverlay == null) {
        break missingId;
      }

      id = R.id.indicator_date;
      ImageView indicatorDate = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDate == null) {
        break missingId;
      }

      id = R.id.indicator_locked;
      ImageView indicatorLocked = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLocked == null) {
        break missingId;
      }

      id = R.id.indicator_shared;
      ImageView indicatorShared = ViewBindings.findChildViewById(rootView, id);
      if (indicatorShared == null) {
        break missingId;
      }

      id = R.id.sharing_info;
      LinearLayout sharingInfo = ViewBindings.findChildViewById(rootView, id);
      if (sharingInfo == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new LayoutSharingInfoBinding((FrameLayout) rootView, avatar, avatarInitial,
          avatarLayout, gradientSharingInfoOverlay, indicatorDate, indicatorLocked, indicatorShared,
          sharingInfo);
    }
    // Reached only through a break, so id names the first view that was missing, in the order of
    // the lookups above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
