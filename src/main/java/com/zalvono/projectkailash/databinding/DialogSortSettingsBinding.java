/*
 * Binds the sort-settings dialog layout: cancel and save buttons, a default-sorting description,
 * an empty FrameLayout slot for a sort-by group, a sort-direction RadioGroup and a toolbar. bind
 * finds the six children under the root in field order, and both inflate overloads call it after
 * creating the view. The instance is built only when all six resolve. Fields are final and set
 * once, so one binding stays tied to one view tree.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.dialog_sort_settings. The page's sort-by RadioGroup is inflated into
 * sortByRadioGroupContainer by the fragment.
 */
public final class DialogSortSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView defaultSortingDesc;

  @NonNull
  public final Button saveButton;

  /**
   * Only the container is bound. Any RadioGroup placed inside it later is not a field here and
   * must be found or held by whoever adds it.
   */
  @NonNull
  public final FrameLayout sortByRadioGroupContainer;

  /**
   * Held as a RadioGroup, so the chosen direction is read with getCheckedRadioButtonId, which
   * returns -1 when no button is checked.
   */
  @NonNull
  public final RadioGroup sortDirectionGroup;

  @NonNull
  public final Toolbar toolbar;

  private DialogSortSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull TextView defaultSortingDesc, @NonNull Button saveButton,
      @NonNull FrameLayout sortByRadioGroupContainer, @NonNull RadioGroup sortDirectionGroup,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.defaultSortingDesc = defaultSortingDesc;
    this.saveButton = saveButton;
    this.sortByRadioGroupContainer = sortByRadioGroupContainer;
    this.sortDirectionGroup = sortDirectionGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent and without container layout params, so the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sort_settings, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code with id already
    // set. If both save_button and toolbar were missing, only save_button would be named, since
    // the block stops at the first null.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.default_sorting_desc;
      TextView defaultSortingDesc = ViewBindings.findChildViewById(rootView, id);
      if (defaultSortingDesc == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.sort_by_radio_group_container;
      FrameLayout sortByRadioGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortByRadioGroupContainer == null) {
        break missingId;
      }

      id = R.id.sort_direction_group;
      RadioGroup sortDirectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortDirectionGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new DialogSortSettingsBinding((LinearLayout) rootView, cancelButton,
          defaultSortingDesc, saveButton, sortByRadioGroupContainer, sortDirectionGroup, toolbar);
    }
    // id here comes from the last assignment before the break, for example
    // R.id.sort_direction_group when that group alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
