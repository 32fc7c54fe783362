/*
 * Binds the 360 degree lightbox page. Both inflate methods build the layout and pass its root to
 * bind. bind looks up the tap panel, the Lottie play button and the VR hint in that order and
 * returns them with the root. The first id that cannot be found stops the lookups and is named in
 * a NullPointerException, so a binding is never returned with only some views set.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.lightbox_360_layer, a 360 degree photo page of the lightbox. The root is a
 * ConstraintLayout because the VR view is added to it at run time.
 */
public final class Lightbox360LayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class found under this id is accepted.
   */
  @NonNull
  public final View onViewTapPanel;

  @NonNull
  public final LottieAnimationView play360Btn;

  @NonNull
  public final TextView vrHint;

  private Lightbox360LayerBinding(@NonNull ConstraintLayout rootView, @NonNull View onViewTapPanel,
      @NonNull LottieAnimationView play360Btn, @NonNull TextView vrHint) {
    this.rootView = rootView;
    this.onViewTapPanel = onViewTapPanel;
    this.play360Btn = play360Btn;
    this.vrHint = vrHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Lightbox360LayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Lightbox360LayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lightbox_360_layer, parent, false);
    // The root was inflated unattached above, so a true flag adds it exactly once; this step
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Lightbox360LayerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.on_view_tap_panel;
      View onViewTapPanel = ViewBindings.findChildViewById(rootView, id);
      if (onViewTapPanel == null) {
        break missingId;
      }

      // Example: if play_360_btn and vr_hint are both absent, the break below leaves id at
      // play_360_btn, so only that name appears in the message.
      id = R.id.play_360_btn;
      LottieAnimationView play360Btn = ViewBindings.findChildViewById(rootView, id);
      if (play360Btn == null) {
        break missingId;
      }

      id = R.id.vr_hint;
      TextView vrHint = ViewBindings.findChildViewById(rootView, id);
      if (vrHint == null) {
        break missingId;
      }

      // The cast runs only after all three views were found, so a root that is not a
      // ConstraintLayout throws ClassCastException only at this point.
      return new Lightbox360LayerBinding((ConstraintLayout) rootView, onViewTapPanel, play360Btn,
          vrHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
