package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.exo_player_control_view, the controller layout merged into the lightbox
 * video player. It is bound on the player view, which serves as its root; the player and
 * LightboxVideoPlayer find the time bar and mute button by id.
 */
public final class ExoPlayerControlViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout controllerSpace;

  @NonNull
  public final View gradientNormal;

  @NonNull
  public final View gradientSimilar;

  private ExoPlayerControlViewBinding(@NonNull View rootView, @NonNull LinearLayout controllerSpace,
      @NonNull View gradientNormal, @NonNull View gradientSimilar) {
    this.rootView = rootView;
    this.controllerSpace = controllerSpace;
    this.gradientNormal = gradientNormal;
    this.gradientSimilar = gradientSimilar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge, so it is always inflated straight into parent, which then serves as
   * the root of the binding.
   */
  @NonNull
  public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.exo_player_control_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ExoPlayerControlViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.controller_space;
      LinearLayout controllerSpace = ViewBindings.findChildViewById(rootView, id);
      if (controllerSpace == null) {
        break missingId;
      }

      id = R.id.gradient_normal;
      View gradientNormal = ViewBindings.findChildViewById(rootView, id);
      if (gradientNormal == null) {
        break missingId;
      }

      id = R.id.gradient_similar;
      View gradientSimilar = ViewBindings.findChildViewById(rootView, id);
      if (gradientSimilar == null) {
        break missingId;
      }

      return new ExoPlayerControlViewBinding(rootView, controllerSpace, gradientNormal,
          gradientSimilar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
