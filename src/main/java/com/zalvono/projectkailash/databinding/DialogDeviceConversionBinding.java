/*
 * Binds the device conversion dialog: a RadioGroup root and two LinearLayout containers found by
 * id. inflate reads the layout and passes it to bind, which looks up rb_off_container and then
 * rb_on_container before calling the private constructor. The first of these that is not found is
 * named in a NullPointerException.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.dialog_device_conversion. SimpleAlertDialog finds the radio buttons by id;
 * only the two rows are bound.
 */
public final class DialogDeviceConversionBinding implements ViewBinding {
  /**
   * The root is the RadioGroup itself, and getRoot returns it under that type.
   */
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final LinearLayout rbOffContainer;

  @NonNull
  public final LinearLayout rbOnContainer;

  /**
   * Reached only from bind, once both containers are non-null.
   */
  private DialogDeviceConversionBinding(@NonNull RadioGroup rootView,
      @NonNull LinearLayout rbOffContainer, @NonNull LinearLayout rbOnContainer) {
    this.rootView = rootView;
    this.rbOffContainer = rbOffContainer;
    this.rbOnContainer = rbOnContainer;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceConversionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, if asked for, is done afterwards, so the inflater still returns the RadioGroup
    // root.
    View root = inflater.inflate(R.layout.dialog_device_conversion, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceConversionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // With both containers missing, the break comes here and the message names rb_off_container.
      id = R.id.rb_off_container;
      LinearLayout rbOffContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbOffContainer == null) {
        break missingId;
      }

      id = R.id.rb_on_container;
      LinearLayout rbOnContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbOnContainer == null) {
        break missingId;
      }

      // The root must be a RadioGroup or this cast throws.
      return new DialogDeviceConversionBinding((RadioGroup) rootView, rbOffContainer,
          rbOnContainer);
    }
    // id holds the container that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
