/*
 * Binds the activity_lightbox layout to typed fields, so callers can reach each of its views
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * resolves each required child by resource ID in a fixed order, casts the root to
 * MySwipeBackLayout, and hands everything to the private constructor, which only stores
 * references. A missing child stops construction with an exception naming the first absent ID, so
 * every instance bind returns has all of its view fields non-null.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsToolbar;
import com.zalvono.projectkailash.widget.MySwipeBackLayout;
import com.zalvono.projectkailash.widget.PagerRecyclerView;

public final class ActivityLightboxBinding implements ViewBinding {
  /**
   * Holds the same object as rootLayout, since bind passes the cast root for both; getRoot returns
   * this one.
   */
  private final MySwipeBackLayout rootView;

  public final ImageView bgBottom;

  public final ImageView bgTop;

  public final LinearLayout bottomBlock;

  public final LinearLayout bottomController;

  public final FrameLayout bottomToolBar;

  public final ImageButton btnDelete;

  public final ImageButton btnFavorite;

  public final ImageButton btnInfo;

  public final ImageButton btnShare;

  public final FrameLayout controlShadow;

  public final LinearLayout dateAddressContainer;

  public final TextView infoAddress;

  public final TextView infoDate;

  public final LinearLayout liveButtonContainer;

  public final LottieAnimationView liveButtonIcon;

  public final PlayerView liveView;

  public final ProgressBar liveViewProgressBar;

  public final PagerRecyclerView photoPager;

  public final MySwipeBackLayout rootLayout;

  public final ImageView separatorDot;

  public final LinearLayout slideshowController;

  public final FrameLayout slideshowCover;

  public final ImageView slideshowNext;

  public final ImageView slideshowPlayPause;

  public final ImageView slideshowPrev;

  public final CoordinatorLayout snackbarParent;

  public final InsetsToolbar toolbar;

  private ActivityLightboxBinding(MySwipeBackLayout rootView, ImageView bgBottom, ImageView bgTop,
      LinearLayout bottomBlock, LinearLayout bottomController, FrameLayout bottomToolBar,
      ImageButton btnDelete, ImageButton btnFavorite, ImageButton btnInfo, ImageButton btnShare,
      FrameLayout controlShadow, LinearLayout dateAddressContainer, TextView infoAddress,
      TextView infoDate, LinearLayout liveButtonContainer, LottieAnimationView liveButtonIcon,
      PlayerView liveView, ProgressBar liveViewProgressBar, PagerRecyclerView photoPager,
      MySwipeBackLayout rootLayout, ImageView separatorDot, LinearLayout slideshowController,
      FrameLayout slideshowCover, ImageView slideshowNext, ImageView slideshowPlayPause,
      ImageView slideshowPrev, CoordinatorLayout snackbarParent, InsetsToolbar toolbar) {
    this.rootView = rootView;
    this.bgBottom = bgBottom;
    this.bgTop = bgTop;
    this.bottomBlock = bottomBlock;
    this.bottomController = bottomController;
    this.bottomToolBar = bottomToolBar;
    this.btnDelete = btnDelete;
    this.btnFavorite = btnFavorite;
    this.btnInfo = btnInfo;
    this.btnShare = btnShare;
    this.controlShadow = controlShadow;
    this.dateAddressContainer = dateAddressContainer;
    this.infoAddress = infoAddress;
    this.infoDate = infoDate;
    this.liveButtonContainer = liveButtonContainer;
    this.liveButtonIcon = liveButtonIcon;
    this.liveView = liveView;
    this.liveViewProgressBar = liveViewProgressBar;
    this.photoPager = photoPager;
    this.rootLayout = rootLayout;
    this.separatorDot = separatorDot;
    this.slideshowController = slideshowController;
    this.slideshowCover = slideshowCover;
    this.slideshowNext = slideshowNext;
    this.slideshowPlayPause = slideshowPlayPause;
    this.slideshowPrev = slideshowPrev;
    this.snackbarParent = snackbarParent;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the return type to MySwipeBackLayout so callers need no cast when using the root as
   * the swipe-back container.
   */
  @Override
  public MySwipeBackLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and, as with any LayoutInflater call
   * without a parent, its layout_* attributes are not turned into layout params.
   */
  public static ActivityLightboxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLightboxBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand afterwards, because
    // inflating with true would return the parent instead of the layout root, and bind needs the
    // layout root. When attachToParent is true, parent must be non-null, or the addView call
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_lightbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree matches activity_lightbox, whether it was inflated here or
   * elsewhere; the root must be a MySwipeBackLayout, or the cast below throws ClassCastException.
   */
  public static ActivityLightboxBinding bind(View rootView) {
    int id;
    // Each lookup first writes its ID into id and then breaks out of this labelled block on a null
    // result, so after the block id still names the missing view and the remaining lookups are
    // skipped. For example, if bg_bottom is found but bg_top is not, the block exits at the second
    // check with id equal to R.id.bg_top.
    missingId: {
      id = R.id.bg_bottom;
      // findChildViewById searches only among the root's children, not the root itself, and its
      // generic result is cast to the declared type. A view with the right ID but a different
      // class therefore fails with ClassCastException rather than reaching the null check.
      ImageView bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.bg_top;
      ImageView bgTop = ViewBindings.findChildViewById(rootView, id);
      if (bgTop == null) {
        break missingId;
      }

      id = R.id.bottom_block;
      LinearLayout bottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomBlock == null) {
        break missingId;
      }

      id = R.id.bottom_controller;
      LinearLayout bottomController = ViewBindings.findChildViewById(rootView, id);
      if (bottomController == null) {
        break missingId;
      }

      id = R.id.bottom_tool_bar;
      FrameLayout bottomToolBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolBar == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_info;
      ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.control_shadow;
      FrameLayout controlShadow = ViewBindings.findChildViewById(rootView, id);
      if (controlShadow == null) {
        break missingId;
      }

      id = R.id.date_address_container;
      LinearLayout dateAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateAddressContainer == null) {
        break missingId;
      }

      id = R.id.info_address;
      TextView infoAddress = ViewBindings.findChildViewById(rootView, id);
      if (infoAddress == null) {
        break missingId;
      }

      id = R.id.info_date;
      TextView infoDate = ViewBindings.findChildViewById(rootView, id);
      if (infoDate == null) {
        break missingId;
      }

      id = R.id.live_button_container;
      LinearLayout liveButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveButtonContainer == null) {
        break missingId;
      }

      id = R.id.live_button_icon;
      LottieAnimationView liveButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveButtonIcon == null) {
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

      id = R.id.photo_pager;
      PagerRecyclerView photoPager = ViewBindings.findChildViewById(rootView, id);
      if (photoPager == null) {
        break missingId;
      }

      // The root is cast rather than looked up by ID, because findChildViewById never checks the
      // root itself; rootLayout and rootView therefore end up as the same object.
      MySwipeBackLayout rootLayout = (MySwipeBackLayout) rootView;

      id = R.id.separator_dot;
      ImageView separatorDot = ViewBindings.findChildViewById(rootView, id);
      if (separatorDot == null) {
        break missingId;
      }

      id = R.id.slideshow_controller;
      LinearLayout slideshowController = ViewBindings.findChildViewById(rootView, id);
      if (slideshowController == null) {
        break missingId;
      }

      id = R.id.slideshow_cover;
      FrameLayout slideshowCover = ViewBindings.findChildViewById(rootView, id);
      if (slideshowCover == null) {
        break missingId;
      }

      id = R.id.slideshow_next;
      ImageView slideshowNext = ViewBindings.findChildViewById(rootView, id);
      if (slideshowNext == null) {
        break missingId;
      }

      id = R.id.slideshow_play_pause;
      ImageView slideshowPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (slideshowPlayPause == null) {
        break missingId;
      }

      id = R.id.slideshow_prev;
      ImageView slideshowPrev = ViewBindings.findChildViewById(rootView, id);
      if (slideshowPrev == null) {
        break missingId;
      }

      id = R.id.snackbar_parent;
      CoordinatorLayout snackbarParent = ViewBindings.findChildViewById(rootView, id);
      if (snackbarParent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the cast root fills both the private
      // rootView slot and the public rootLayout field.
      return new ActivityLightboxBinding((MySwipeBackLayout) rootView, bgBottom, bgTop, bottomBlock,
          bottomController, bottomToolBar, btnDelete, btnFavorite, btnInfo, btnShare, controlShadow,
          dateAddressContainer, infoAddress, infoDate, liveButtonContainer, liveButtonIcon,
          liveView, liveViewProgressBar, photoPager, rootLayout, separatorDot, slideshowController,
          slideshowCover, slideshowNext, slideshowPlayPause, slideshowPrev, snackbarParent,
          toolbar);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:type/entry,
    // for example one ending in id/bg_top in the case traced above, so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
