package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ToggleImageView;

/**
 * Binding for R.layout.lightbox_preview_layer, a merge layout of the selection marks and the live
 * photo button. It is bound on the root of a lightbox page, which serves as its root.
 */
public final class LightboxPreviewLayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ToggleImageView check;

  @NonNull
  public final View checkGradient;

  @NonNull
  public final LinearLayout liveButtonContainer;

  @NonNull
  public final LottieAnimationView liveButtonIcon;

  private LightboxPreviewLayerBinding(@NonNull View rootView, @NonNull ToggleImageView check,
      @NonNull View checkGradient, @NonNull LinearLayout liveButtonContainer,
      @NonNull LottieAnimationView liveButtonIcon) {
    this.rootView = rootView;
    this.check = check;
    this.checkGradient = checkGradient;
    this.liveButtonContainer = liveButtonContainer;
    this.liveButtonIcon = liveButtonIcon;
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
  public static LightboxPreviewLayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.lightbox_preview_layer, parent);
    return bind(parent);
  }

  @NonNull
  public static LightboxPreviewLayerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.check;
      ToggleImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.check_gradient;
      View checkGradient = ViewBindings.findChildViewById(rootView, id);
      if (checkGradient == null) {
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

      return new LightboxPreviewLayerBinding(rootView, check, checkGradient, liveButtonContainer,
          liveButtonIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
