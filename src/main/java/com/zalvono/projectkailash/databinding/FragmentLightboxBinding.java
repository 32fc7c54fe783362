/*
 * Binds the fragment_lightbox layout: a MotionLayout root holding a PagerRecyclerView, an info
 * panel, a LottieAnimationView and an included toolbar. bind resolves seven ids in a fixed order
 * and stops at the first missing one with a NullPointerException naming it. Along the way it wraps
 * the two included layouts, info_parent and toolbar_parent, in their own bindings as it reaches
 * them. The root is stored twice, as rootView and as motionLayout.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.PagerRecyclerView;

public final class FragmentLightboxBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final PagerRecyclerView imageRecyclerView;

  @NonNull
  public final ConstraintLayout infoContainer;

  /**
   * Built from the view with id info_parent. infoScrollview and infoTextviewTitle are looked up
   * separately from the root, not through this nested binding.
   */
  @NonNull
  public final LayoutLightboxInfoBinding infoParent;

  @NonNull
  public final NestedScrollView infoScrollview;

  @NonNull
  public final TextView infoTextviewTitle;

  /**
   * The same object as rootView: bind assigns it from the root cast, not from an id lookup.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final LottieAnimationView slideshowPlayPause;

  @NonNull
  public final LayoutLightboxToolbarBinding toolbarParent;

  private FragmentLightboxBinding(@NonNull MotionLayout rootView,
      @NonNull PagerRecyclerView imageRecyclerView, @NonNull ConstraintLayout infoContainer,
      @NonNull LayoutLightboxInfoBinding infoParent, @NonNull NestedScrollView infoScrollview,
      @NonNull TextView infoTextviewTitle, @NonNull MotionLayout motionLayout,
      @NonNull LottieAnimationView slideshowPlayPause,
      @NonNull LayoutLightboxToolbarBinding toolbarParent) {
    this.rootView = rootView;
    this.imageRecyclerView = imageRecyclerView;
    this.infoContainer = infoContainer;
    this.infoParent = infoParent;
    this.infoScrollview = infoScrollview;
    this.infoTextviewTitle = infoTextviewTitle;
    this.motionLayout = motionLayout;
    this.slideshowPlayPause = slideshowPlayPause;
    this.toolbarParent = toolbarParent;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLightboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLightboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lightbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLightboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_recycler_view;
      PagerRecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.info_container;
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_parent;
      View infoParent = ViewBindings.findChildViewById(rootView, id);
      if (infoParent == null) {
        break missingId;
      }
      // Built as soon as info_parent is found. If a later lookup such as info_scrollview fails,
      // this nested binding is dropped along with everything else.
      LayoutLightboxInfoBinding binding_infoParent = LayoutLightboxInfoBinding.bind(infoParent);

      id = R.id.info_scrollview;
      NestedScrollView infoScrollview = ViewBindings.findChildViewById(rootView, id);
      if (infoScrollview == null) {
        break missingId;
      }

      id = R.id.info_textview_title;
      TextView infoTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTextviewTitle == null) {
        break missingId;
      }

      // No id is set for this step, so it can never be the one reported. A root that is not a
      // MotionLayout throws a ClassCastException here, before the last two lookups run.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = R.id.slideshow_play_pause;
      LottieAnimationView slideshowPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (slideshowPlayPause == null) {
        break missingId;
      }

      id = R.id.toolbar_parent;
      View toolbarParent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParent == null) {
        break missingId;
      }
      // Worked case: with only toolbar_parent missing, six lookups succeed and the info binding is
      // built. The break then reports toolbar_parent before any toolbar binding is made.
      LayoutLightboxToolbarBinding binding_toolbarParent = LayoutLightboxToolbarBinding.bind(toolbarParent);

      // rootView is cast to MotionLayout a second time here; this cast passes because the same
      // cast already succeeded above.
      return new FragmentLightboxBinding((MotionLayout) rootView, imageRecyclerView, infoContainer,
          binding_infoParent, infoScrollview, infoTextviewTitle, motionLayout, slideshowPlayPause,
          binding_toolbarParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
