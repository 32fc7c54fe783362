/*
 * Binds the deletion settings dialog: a RadioGroup, two RadioButtons and a title TextView under a
 * LinearLayout root. inflate reads the layout, and bind looks the four ids up in order before
 * calling the private constructor, the only way to create an instance. The first id that is not
 * found is named in a NullPointerException, so a returned binding never has a null field.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.dialog_deletion_settings, which asks whether backed-up photos are deleted
 * from the device too.
 */
public final class DialogDeletionSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up on its own, separately from the two buttons; the binding does not check that the
   * buttons sit inside it.
   */
  @NonNull
  public final RadioGroup deleteSettings;

  @NonNull
  public final RadioButton rbDisable;

  @NonNull
  public final RadioButton rbEnable;

  @NonNull
  public final TextView title;

  private DialogDeletionSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup deleteSettings, @NonNull RadioButton rbDisable,
      @NonNull RadioButton rbEnable, @NonNull TextView title) {
    this.rootView = rootView;
    this.deleteSettings = deleteSettings;
    this.rbDisable = rbDisable;
    this.rbEnable = rbEnable;
    this.title = title;
  }

  /**
   * Typed as LinearLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeletionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeletionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned View is the layout root and not the parent.
    View root = inflater.inflate(R.layout.dialog_deletion_settings, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeletionSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.delete_settings;
      RadioGroup deleteSettings = ViewBindings.findChildViewById(rootView, id);
      if (deleteSettings == null) {
        break missingId;
      }

      // rb_disable is looked up before rb_enable, so if both are missing the message names
      // rb_disable.
      id = R.id.rb_disable;
      RadioButton rbDisable = ViewBindings.findChildViewById(rootView, id);
      if (rbDisable == null) {
        break missingId;
      }

      id = R.id.rb_enable;
      RadioButton rbEnable = ViewBindings.findChildViewById(rootView, id);
      if (rbEnable == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new DialogDeletionSettingsBinding((LinearLayout) rootView, deleteSettings, rbDisable,
          rbEnable, title);
    }
    // id is whichever of the four lookups returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
