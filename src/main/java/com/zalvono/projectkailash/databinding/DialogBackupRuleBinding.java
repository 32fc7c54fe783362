/*
 * Binds the backup rule dialog: three RadioButtons, three LinearLayout containers and the
 * SuperRadioGroup at the root, which is also exposed as rgBackupRule. inflate hands the inflated
 * tree to bind. bind finds the six child views by id in a fixed order and only then casts the
 * root, so a missing id is reported before a wrong root type would be. A missing id ends in a
 * NullPointerException carrying its resource name; otherwise the private constructor gets every
 * view and the binding is complete.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SuperRadioGroup;

/**
 * Binding for R.layout.dialog_backup_rule. The root is the radio group; each row wraps its radio
 * button, so the group is a SuperRadioGroup.
 */
public final class DialogBackupRuleBinding implements ViewBinding {
  /**
   * Same object as rgBackupRule; both are the root that bind received.
   */
  @NonNull
  private final SuperRadioGroup rootView;

  @NonNull
  public final RadioButton rbBackupRuleAll;

  @NonNull
  public final LinearLayout rbBackupRuleAllContainer;

  @NonNull
  public final RadioButton rbBackupRuleResume;

  @NonNull
  public final LinearLayout rbBackupRuleResumeContainer;

  @NonNull
  public final RadioButton rbFromNow;

  @NonNull
  public final LinearLayout rbFromNowContainer;

  @NonNull
  public final SuperRadioGroup rgBackupRule;

  /**
   * bind passes the root twice, as rootView and as rgBackupRule, after all six child lookups have
   * succeeded.
   */
  private DialogBackupRuleBinding(@NonNull SuperRadioGroup rootView,
      @NonNull RadioButton rbBackupRuleAll, @NonNull LinearLayout rbBackupRuleAllContainer,
      @NonNull RadioButton rbBackupRuleResume, @NonNull LinearLayout rbBackupRuleResumeContainer,
      @NonNull RadioButton rbFromNow, @NonNull LinearLayout rbFromNowContainer,
      @NonNull SuperRadioGroup rgBackupRule) {
    this.rootView = rootView;
    this.rbBackupRuleAll = rbBackupRuleAll;
    this.rbBackupRuleAllContainer = rbBackupRuleAllContainer;
    this.rbBackupRuleResume = rbBackupRuleResume;
    this.rbBackupRuleResumeContainer = rbBackupRuleResumeContainer;
    this.rbFromNow = rbFromNow;
    this.rbFromNowContainer = rbFromNowContainer;
    this.rgBackupRule = rgBackupRule;
  }

  @Override
  @NonNull
  public SuperRadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackupRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached. When attachToParent is true it is added below, so bind
    // always gets the layout's own root.
    View root = inflater.inflate(R.layout.dialog_backup_rule, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackupRuleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Buttons and containers alternate in this order: all, its container, resume, its container,
      // from now, its container. A layout where only rb_from_now_container is missing fails on the
      // last lookup, after five successes.
      id = R.id.rb_backup_rule_all;
      RadioButton rbBackupRuleAll = ViewBindings.findChildViewById(rootView, id);
      if (rbBackupRuleAll == null) {
        break missingId;
      }

      id = R.id.rb_backup_rule_all_container;
      LinearLayout rbBackupRuleAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbBackupRuleAllContainer == null) {
        break missingId;
      }

      id = R.id.rb_backup_rule_resume;
      RadioButton rbBackupRuleResume = ViewBindings.findChildViewById(rootView, id);
      if (rbBackupRuleResume == null) {
        break missingId;
      }

      id = R.id.rb_backup_rule_resume_container;
      LinearLayout rbBackupRuleResumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbBackupRuleResumeContainer == null) {
        break missingId;
      }

      id = R.id.rb_from_now;
      RadioButton rbFromNow = ViewBindings.findChildViewById(rootView, id);
      if (rbFromNow == null) {
        break missingId;
      }

      id = R.id.rb_from_now_container;
      LinearLayout rbFromNowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbFromNowContainer == null) {
        break missingId;
      }

      // rgBackupRule is the root view itself, so it needs no lookup.
      SuperRadioGroup rgBackupRule = (SuperRadioGroup) rootView;

      // The root must be a SuperRadioGroup or this cast throws.
      return new DialogBackupRuleBinding((SuperRadioGroup) rootView, rbBackupRuleAll,
          rbBackupRuleAllContainer, rbBackupRuleResume, rbBackupRuleResumeContainer, rbFromNow,
          rbFromNowContainer, rgBackupRule);
    }
    // Only the six child lookups break out to here; the root casts come after them and throw
    // ClassCastException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
