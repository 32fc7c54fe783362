/*
 * Binds the playback quality settings layout: a title and three options (auto, quality first,
 * speed first), each a FrameLayout container with a separate ImageView check mark. The inflate
 * overloads build the view tree, and bind pulls out the seven children. Callers therefore get
 * either a binding with every field non-null or a NullPointerException naming the first missing
 * ID. Which mark is visible is never set here.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class FragmentSettingsPlaybackQualityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout radioBtnAuto;

  @NonNull
  public final ImageView radioBtnAutoChecked;

  /**
   * The check marks for the second and third options are named radioBtnQualityChecked and
   * radioBtnSpeedChecked, without the First suffix that their containers carry.
   */
  @NonNull
  public final ImageView radioBtnQualityChecked;

  @NonNull
  public final FrameLayout radioBtnQualityFirst;

  @NonNull
  public final ImageView radioBtnSpeedChecked;

  @NonNull
  public final FrameLayout radioBtnSpeedFirst;

  @NonNull
  public final TextView title;

  private FragmentSettingsPlaybackQualityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout radioBtnAuto, @NonNull ImageView radioBtnAutoChecked,
      @NonNull ImageView radioBtnQualityChecked, @NonNull FrameLayout radioBtnQualityFirst,
      @NonNull ImageView radioBtnSpeedChecked, @NonNull FrameLayout radioBtnSpeedFirst,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.radioBtnAuto = radioBtnAuto;
    this.radioBtnAutoChecked = radioBtnAutoChecked;
    this.radioBtnQualityChecked = radioBtnQualityChecked;
    this.radioBtnQualityFirst = radioBtnQualityFirst;
    this.radioBtnSpeedChecked = radioBtnSpeedChecked;
    this.radioBtnSpeedFirst = radioBtnSpeedFirst;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPlaybackQualityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPlaybackQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_playback_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPlaybackQualityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of the seven lookups: auto container, auto mark, quality mark, quality container,
      // speed mark, speed container, title. The first null among them decides which ID appears in
      // the error.
      id = R.id.radio_btn_auto;
      FrameLayout radioBtnAuto = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnAuto == null) {
        break missingId;
      }

      id = R.id.radio_btn_auto_checked;
      ImageView radioBtnAutoChecked = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnAutoChecked == null) {
        break missingId;
      }

      // Example: for a layout that has every ID except radio_btn_quality_checked and
      // radio_btn_speed_first, the block breaks here with id set to
      // R.id.radio_btn_quality_checked, and the later lookups never run.
      id = R.id.radio_btn_quality_checked;
      ImageView radioBtnQualityChecked = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnQualityChecked == null) {
        break missingId;
      }

      id = R.id.radio_btn_quality_first;
      FrameLayout radioBtnQualityFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnQualityFirst == null) {
        break missingId;
      }

      id = R.id.radio_btn_speed_checked;
      ImageView radioBtnSpeedChecked = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnSpeedChecked == null) {
        break missingId;
      }

      id = R.id.radio_btn_speed_first;
      FrameLayout radioBtnSpeedFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnSpeedFirst == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All seven views are non-null here. The constructor only stores them in final fields, so
      // they stay fixed for the life of the binding.
      return new FragmentSettingsPlaybackQualityBinding((ConstraintLayout) rootView, radioBtnAuto,
          radioBtnAutoChecked, radioBtnQualityChecked, radioBtnQualityFirst, radioBtnSpeedChecked,
          radioBtnSpeedFirst, title);
    }
    // Turns the integer id into its resource name, so the message shows a name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
