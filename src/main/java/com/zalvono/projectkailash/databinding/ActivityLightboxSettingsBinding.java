/*
 * Binds the slideshow settings layout to 22 typed, final fields under a LinearLayout root. They
 * are a shuffle switch and its container, three views for each of six durations (a RadioButton,
 * its container row and its title), a SuperRadioGroup, and the toolbar. inflate builds the tree
 * and calls bind. bind resolves every id before constructing anything, so a binding either has all
 * 22 views or is never created. A missing id aborts with an exception naming it, and a view of the
 * wrong class fails the generic lookup's cast instead.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SuperRadioGroup;

/**
 * Binding for R.layout.activity_lightbox_settings, the slideshow settings: shuffle and the six
 * slide durations.
 */
public final class ActivityLightboxSettingsBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it as the LinearLayout that bind cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only SwitchCompat here, so the view under this id must be a SwitchCompat or subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat enableShuffleSwitch;

  /**
   * Each duration has its button, container and title bound separately. A layout that drops any
   * one of these 18 views makes bind throw, even if the other two for that duration are present.
   */
  @NonNull
  public final RadioButton setting10s;

  @NonNull
  public final LinearLayout setting10sContainer;

  @NonNull
  public final TextView setting10sTitle;

  @NonNull
  public final RadioButton setting20s;

  @NonNull
  public final LinearLayout setting20sContainer;

  @NonNull
  public final TextView setting20sTitle;

  @NonNull
  public final RadioButton setting2s;

  @NonNull
  public final LinearLayout setting2sContainer;

  @NonNull
  public final TextView setting2sTitle;

  @NonNull
  public final RadioButton setting30s;

  @NonNull
  public final LinearLayout setting30sContainer;

  @NonNull
  public final TextView setting30sTitle;

  @NonNull
  public final RadioButton setting5s;

  @NonNull
  public final LinearLayout setting5sContainer;

  @NonNull
  public final TextView setting5sTitle;

  @NonNull
  public final RadioButton setting60s;

  @NonNull
  public final LinearLayout setting60sContainer;

  @NonNull
  public final TextView setting60sTitle;

  @NonNull
  public final LinearLayout shuffleContainer;

  /**
   * Typed as the app's SuperRadioGroup. The binding does no wiring between it and the six
   * RadioButtons; each is just a separate field.
   */
  @NonNull
  public final SuperRadioGroup speedSettings;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances exist only after bind has found all 22 views; arguments must follow
   * bind's order.
   */
  private ActivityLightboxSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat enableShuffleSwitch, @NonNull RadioButton setting10s,
      @NonNull LinearLayout setting10sContainer, @NonNull TextView setting10sTitle,
      @NonNull RadioButton setting20s, @NonNull LinearLayout setting20sContainer,
      @NonNull TextView setting20sTitle, @NonNull RadioButton setting2s,
      @NonNull LinearLayout setting2sContainer, @NonNull TextView setting2sTitle,
      @NonNull RadioButton setting30s, @NonNull LinearLayout setting30sContainer,
      @NonNull TextView setting30sTitle, @NonNull RadioButton setting5s,
      @NonNull LinearLayout setting5sContainer, @NonNull TextView setting5sTitle,
      @NonNull RadioButton setting60s, @NonNull LinearLayout setting60sContainer,
      @NonNull TextView setting60sTitle, @NonNull LinearLayout shuffleContainer,
      @NonNull SuperRadioGroup speedSettings, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.enableShuffleSwitch = enableShuffleSwitch;
    this.setting10s = setting10s;
    this.setting10sContainer = setting10sContainer;
    this.setting10sTitle = setting10sTitle;
    this.setting20s = setting20s;
    this.setting20sContainer = setting20sContainer;
    this.setting20sTitle = setting20sTitle;
    this.setting2s = setting2s;
    this.setting2sContainer = setting2sContainer;
    this.setting2sTitle = setting2sTitle;
    this.setting30s = setting30s;
    this.setting30sContainer = setting30sContainer;
    this.setting30sTitle = setting30sTitle;
    this.setting5s = setting5s;
    this.setting5sContainer = setting5sContainer;
    this.setting5sTitle = setting5sTitle;
    this.setting60s = setting60s;
    this.setting60sContainer = setting60sContainer;
    this.setting60sTitle = setting60sTitle;
    this.shuffleContainer = shuffleContainer;
    this.speedSettings = speedSettings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightboxSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means a detached view whose top element's layout_ attributes produce no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightboxSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag here is always false, so the result is the layout root that bind needs; a
    // given parent only supplies LayoutParams before the manual add below.
    View root = inflater.inflate(R.layout.activity_lightbox_settings, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root, not parent, even when the view was just attached.
    return bind(root);
  }

  @NonNull
  public static ActivityLightboxSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.enable_shuffle_switch;
      SwitchCompat enableShuffleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableShuffleSwitch == null) {
        break missingId;
      }

      // The durations are checked in the written order, which is not numeric: 10s, 20s, 2s, 30s,
      // 5s, 60s. If setting_2s_title and setting_30s are both missing, the message names
      // setting_2s_title, because it is checked first.
      id = R.id.setting_10s;
      RadioButton setting10s = ViewBindings.findChildViewById(rootView, id);
      if (setting10s == null) {
        break missingId;
      }

      id = R.id.setting_10s_container;
      LinearLayout setting10sContainer = ViewBindings.findChildViewById(rootView, id);
      if (setting10sContainer == null) {
        break missingId;
      }

      id = R.id.setting_10s_title;
      TextView setting10sTitle = ViewBindings.findChildViewById(rootView, id);
      if (setting10sTitle == null) {
        break missingId;
      }

      id = R.id.setting_20s;
      RadioButton setting20s = ViewBindings.findChildViewById(rootView, id);
      if (setting20s == null) {
        break missingId;
      }

      id = R.id.setting_20s_container;
      LinearLayout setting20sContainer = ViewBindings.findChildViewById(rootView, id);
      if (setting20sContainer == null) {
        break missingId;
      }

      id = R.id.setting_20s_title;
      TextView setting20sTitle = ViewBindings.findChildViewById(rootView, id);
      if (setting20sTitle == null) {
        break missingId;
      }

      // 2s is checked here, after all three 20s views, so a missing 20s view is reported ahead of
      // any missing 2s view.
      id = R.id.setting_2s;
      RadioButton setting2s = ViewBindings.findChildViewById(rootView, id);
      if (setting2s == null) {
        break missingId;
      }

      id = R.id.setting_2s_container;
      LinearLayout setting2sContainer = ViewBindings.findChildViewById(rootView, id);
      if (setting2sContainer == null) {
        break missingId;
      }

      id = R.id.setting_2s_title;
      TextView setting2sTitle = ViewBindings.findChildViewById(rootView, id);
      if (setting2sTitle == null) {
        break missingId;
      }

      id = R.id.setting_30s;
      RadioButton setting30s = ViewBindings.findChildViewById(rootView, id);
      if (setting30s == null) {
        break missingId;
      }

      id = R.id.setting_30s_container;
      LinearLayout setting30sContainer = ViewBindings.findChildViewById(rootView, id);
      if (setting30sContainer == null) {
        break missingId;
      }

      id = R.id.setting_30s_title;
      TextView setting30sTitle = ViewBindings.findChildViewById(rootView, id);
      if (setting30sTitle == null) {
        break missingId;
      }

      id = R.id.setting_5s;
      RadioButton setting5s = ViewBindings.findChildViewById(rootView, id);
      if (setting5s == null) {
        break missingId;
      }

      id = R.id.setting_5s_container;
      LinearLayout setting5sContainer = ViewBindings.findChildViewById(rootView, id);
      if (setting5sContainer == null) {
        break missingId;
      }

      id = R.id.setting_5s_title;
      TextView setting5sTitle = ViewBindings.findChildViewById(rootView, id);
      if (setting5sTitle == null) {
        break missingId;
      }

      id = R.id.setting_60s;
      RadioButton setting60s = ViewBindings.findChildViewById(rootView, id);
      if (setting60s == null) {
        break missingId;
      }

      id = R.id.setting_60s_container;
      LinearLayout setting60sContainer = ViewBindings.findChildViewById(rootView, id);
      if (setting60sContainer == null) {
        break missingId;
      }

      id = R.id.setting_60s_title;
      TextView setting60sTitle = ViewBindings.findChildViewById(rootView, id);
      if (setting60sTitle == null) {
        break missingId;
      }

      // After the 18 duration views come the shuffle container, the radio group and the toolbar;
      // all of them must be found before the constructor runs.
      id = R.id.shuffle_container;
      LinearLayout shuffleContainer = ViewBindings.findChildViewById(rootView, id);
      if (shuffleContainer == null) {
        break missingId;
      }

      id = R.id.speed_settings;
      SuperRadioGroup speedSettings = ViewBindings.findChildViewById(rootView, id);
      if (speedSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityLightboxSettingsBinding((LinearLayout) rootView, enableShuffleSwitch,
          setting10s, setting10sContainer, setting10sTitle, setting20s, setting20sContainer,
          setting20sTitle, setting2s, setting2sContainer, setting2sTitle, setting30s,
          setting30sContainer, setting30sTitle, setting5s, setting5sContainer, setting5sTitle,
          setting60s, setting60sContainer, setting60sTitle, shuffleContainer, speedSettings,
          toolbar);
    }
    // Reached only through a break; id holds the lookup that returned null, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
