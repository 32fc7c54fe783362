/*
 * Binds the fragment_pref_deletion_settings layout, whose root is a LinearLayout, to seven typed
 * fields. These are a SuperRadioGroup, two RadioButtons each paired with a LinearLayout container,
 * a description TextView and a LinearLayout note. inflate builds the view tree and passes it to
 * bind. bind finds each id in a set order and either returns the filled instance or throws with
 * the resource name of the first id not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SuperRadioGroup;

/**
 * Only bind can create an instance, through the private constructor, and it does so only once all
 * seven lookups are non-null.
 */
public final class FragmentPrefDeletionSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backupRuleNoteWithoutBackupAll;

  /**
   * Typed as SuperRadioGroup, so bind accepts the view under this id only as that class.
   */
  @NonNull
  public final SuperRadioGroup deleteSettings;

  @NonNull
  public final TextView description;

  /**
   * Found by its own id, independently of deleteSettings and rbDisableContainer.
   */
  @NonNull
  public final RadioButton rbDisable;

  /**
   * Stored separately from rbDisable; both are looked up directly below the root.
   */
  @NonNull
  public final LinearLayout rbDisableContainer;

  @NonNull
  public final RadioButton rbEnable;

  @NonNull
  public final LinearLayout rbEnableContainer;

  private FragmentPrefDeletionSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backupRuleNoteWithoutBackupAll,
      @NonNull SuperRadioGroup deleteSettings, @NonNull TextView description,
      @NonNull RadioButton rbDisable, @NonNull LinearLayout rbDisableContainer,
      @NonNull RadioButton rbEnable, @NonNull LinearLayout rbEnableContainer) {
    this.rootView = rootView;
    this.backupRuleNoteWithoutBackupAll = backupRuleNoteWithoutBackupAll;
    this.deleteSettings = deleteSettings;
    this.description = description;
    this.rbDisable = rbDisable;
    this.rbDisableContainer = rbDisableContainer;
    this.rbEnable = rbEnable;
    this.rbEnableContainer = rbEnableContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The view passed to bind, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentPrefDeletionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and its layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrefDeletionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout root for bind. Passing parent still gives
    // that root suitable layout params.
    View root = inflater.inflate(R.layout.fragment_pref_deletion_settings, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws a NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrefDeletionSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each check stores its id first, so a break leaves id at the failed view. If delete_settings
    // is missing, the block exits there, and description and the radio views are never looked up.
    missingId: {
      id = R.id.backup_rule_note_without_backup_all;
      LinearLayout backupRuleNoteWithoutBackupAll = ViewBindings.findChildViewById(rootView, id);
      if (backupRuleNoteWithoutBackupAll == null) {
        break missingId;
      }

      id = R.id.delete_settings;
      SuperRadioGroup deleteSettings = ViewBindings.findChildViewById(rootView, id);
      if (deleteSettings == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.rb_disable;
      RadioButton rbDisable = ViewBindings.findChildViewById(rootView, id);
      if (rbDisable == null) {
        break missingId;
      }

      id = R.id.rb_disable_container;
      LinearLayout rbDisableContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbDisableContainer == null) {
        break missingId;
      }

      id = R.id.rb_enable;
      RadioButton rbEnable = ViewBindings.findChildViewById(rootView, id);
      if (rbEnable == null) {
        break missingId;
      }

      id = R.id.rb_enable_container;
      LinearLayout rbEnableContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbEnableContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless bind was handed a LinearLayout.
      return new FragmentPrefDeletionSettingsBinding((LinearLayout) rootView,
          backupRuleNoteWithoutBackupAll, deleteSettings, description, rbDisable,
          rbDisableContainer, rbEnable, rbEnableContainer);
    }
    // Reached only when a lookup broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    // The id appears by resource name, e.g. "com.zalvono.projectkailash:id/rb_enable".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
