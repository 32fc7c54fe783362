/*
 * Binds the lightbox video page. Both inflate methods build the layout and hand its root to bind.
 * bind finds the play button, the zoomable player view and the progress bar, in that order, and
 * keeps them with the root. Lookups stop at the first absent id, whose resource name goes into a
 * NullPointerException, so any binding returned holds all three views.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.lightbox.ZoomablePlayerView;

/**
 * Binding for R.layout.lightbox_video_layer, a video page of the lightbox: the player view with its
 * controller, the play button and the progress spinner, over the merged base layer.
 */
public final class LightboxVideoLayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView playBtn;

  /**
   * Declared as ZoomablePlayerView, so the view under player_view must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ZoomablePlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  private LightboxVideoLayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView playBtn,
      @NonNull ZoomablePlayerView playerView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.playBtn = playBtn;
    this.playerView = playerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightboxVideoLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightboxVideoLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView afterwards keeps the parent's layout params
    // while adding the root only when asked; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.lightbox_video_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightboxVideoLayerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id holding the id just tried; for example,
    // a layout lacking only progress_bar passes the first two checks and reports progress_bar.
    missingId: {
      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.player_view;
      ZoomablePlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LightboxVideoLayerBinding((FrameLayout) rootView, playBtn, playerView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
