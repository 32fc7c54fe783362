/*
 * Holds typed references to the eleven views of the 360 degree video layout and the FrameLayout at
 * its root. Either inflate overload reads the layout and hands the new tree to bind. bind looks
 * each view up by id in a fixed order and then calls the private constructor, which nothing else
 * calls. Lookup stops at the first id that is not found, and that id's resource name goes into a
 * NullPointerException, so a returned binding has every field set.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.vr.sdk.widgets.video.VrVideoView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_video_360, the 360 degree video player and its controls.
 */
public final class ActivityVideo360Binding implements ViewBinding {
  /**
   * The view that bind received, kept under its narrower FrameLayout type; getRoot hands back this
   * same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bgBottom;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final View touchSurface;

  @NonNull
  public final FrameLayout uiContainer;

  @NonNull
  public final VrVideoView vrVideoView;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null; the
   * references are stored as given.
   */
  private ActivityVideo360Binding(@NonNull FrameLayout rootView, @NonNull View bgBottom,
      @NonNull ImageButton closeButton, @NonNull LinearLayout controlPanel,
      @NonNull TextView duration, @NonNull ImageButton playButton, @NonNull TextView progress,
      @NonNull ProgressBar progressBar, @NonNull SeekBar seekBar, @NonNull View touchSurface,
      @NonNull FrameLayout uiContainer, @NonNull VrVideoView vrVideoView) {
    this.rootView = rootView;
    this.bgBottom = bgBottom;
    this.closeButton = closeButton;
    this.controlPanel = controlPanel;
    this.duration = duration;
    this.playButton = playButton;
    this.progress = progress;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.touchSurface = touchSurface;
    this.uiContainer = uiContainer;
    this.vrVideoView = vrVideoView;
  }

  /**
   * Returns the FrameLayout type in place of the plain View that the ViewBinding interface
   * declares, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityVideo360Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideo360Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params for
    // the root, and attaching is done by hand below, so the inflater returns the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_video_360, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideo360Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // When a break leaves this block, any views found before the missing one are dropped and no
    // binding is made.
    missingId: {
      // Lookups run in this order: if both close_button and seek_bar are absent, the exception
      // names close_button, the earlier one.
      id = R.id.bg_bottom;
      View bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.control_panel;
      LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.touch_surface;
      View touchSurface = ViewBindings.findChildViewById(rootView, id);
      if (touchSurface == null) {
        break missingId;
      }

      id = R.id.ui_container;
      FrameLayout uiContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiContainer == null) {
        break missingId;
      }

      id = R.id.vr_video_view;
      VrVideoView vrVideoView = ViewBindings.findChildViewById(rootView, id);
      if (vrVideoView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ActivityVideo360Binding((FrameLayout) rootView, bgBottom, closeButton,
          controlPanel, duration, playButton, progress, progressBar, seekBar, touchSurface,
          uiContainer, vrVideoView);
    }
    // Reached only through a break; the numeric id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
