/*
 * Binds the views of the wizard_init_layout_1 layout to typed fields, so callers can reach the
 * start button, the info text, the container and the banner image without looking them up
 * themselves. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * each required child by id in a fixed order and returns a binding only when all four are found.
 * The root must be a LinearLayout, because bind casts it to that type for getRoot.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.wizard.WizardBannerImageView;

public final class WizardInitLayout1Binding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView btnLetsStart;

  public final TextView welcomeInfo;

  public final LinearLayout welcomeNoHomeServiceContainer;

  public final WizardBannerImageView wizardImage;

  private WizardInitLayout1Binding(LinearLayout rootView, TextView btnLetsStart,
      TextView welcomeInfo, LinearLayout welcomeNoHomeServiceContainer,
      WizardBannerImageView wizardImage) {
    this.rootView = rootView;
    this.btnLetsStart = btnLetsStart;
    this.welcomeInfo = welcomeInfo;
    this.welcomeNoHomeServiceContainer = welcomeNoHomeServiceContainer;
    this.wizardImage = wizardImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static WizardInitLayout1Binding inflate(LayoutInflater inflater) {
    // A null parent is acceptable here because attachToParent is false, so the three-argument
    // overload never touches parent.
    return inflate(inflater, null, false);
  }

  public static WizardInitLayout1Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to the parent here; attaching is done by hand below. With
    // attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.wizard_init_layout_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WizardInitLayout1Binding bind(View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so the throw below
    // is reached only with id holding the missing view. For example, if btn_lets_start is found
    // but welcome_info is not, the message names welcome_info.
    missingId: {
      id = R.id.btn_lets_start;
      TextView btnLetsStart = ViewBindings.findChildViewById(rootView, id);
      if (btnLetsStart == null) {
        break missingId;
      }

      id = R.id.welcome_info;
      TextView welcomeInfo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeInfo == null) {
        break missingId;
      }

      id = R.id.welcome_no_home_service_container;
      LinearLayout welcomeNoHomeServiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (welcomeNoHomeServiceContainer == null) {
        break missingId;
      }

      id = R.id.wizard_image;
      WizardBannerImageView wizardImage = ViewBindings.findChildViewById(rootView, id);
      if (wizardImage == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a LinearLayout.
      return new WizardInitLayout1Binding((LinearLayout) rootView, btnLetsStart, welcomeInfo,
          welcomeNoHomeServiceContainer, wizardImage);
    }
    // getResourceName turns the numeric id back into its resource name, so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
