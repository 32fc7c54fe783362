/*
 * Binds the fragment_free_up_easy layout to fifteen typed fields, one for each id that bind
 * resolves. Both inflate overloads create the tree and call bind. Bind walks the ids in a fixed
 * order and stops at the first one that is absent. If none is absent, it casts the root and passes
 * all fifteen views to the constructor in field order. The constructor's parameter order must
 * match the argument order in bind, because neighbours often share a type, such as the six
 * TextViews. A swap would still compile but would wire the wrong view to a field.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsScrollView;

/**
 * Binding for R.layout.fragment_free_up_easy, the easy mode of free up space: item count, all or
 * custom choice, the custom options, preview option and start button.
 */
public final class FragmentFreeUpEasyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartFreeUpSpace;

  @NonNull
  public final CheckBox cbCheckPreviewFreeUp;

  /**
   * This is a separate view from cbCheckPreviewFreeUp, found under its own id
   * check_preview_free_up. The two are distinct objects.
   */
  @NonNull
  public final LinearLayout checkPreviewFreeUp;

  @NonNull
  public final InsetsScrollView content;

  @NonNull
  public final LinearLayout customizePanel;

  /**
   * Held only as View, so callers get no subtype methods through this field.
   */
  @NonNull
  public final View gradientIfCanScroll;

  @NonNull
  public final LinearLayout optionDateRange;

  @NonNull
  public final LinearLayout optionFolderSet;

  /**
   * optionModeAll and optionModeCustom are plain TextViews, each found by its own id. Nothing in
   * the binding links them as a choice group.
   */
  @NonNull
  public final TextView optionModeAll;

  @NonNull
  public final TextView optionModeCustom;

  @NonNull
  public final LinearLayout optionSizeRange;

  @NonNull
  public final TextView tvDateRangeValue;

  @NonNull
  public final TextView tvFileSizeValue;

  @NonNull
  public final TextView tvFolderValue;

  @NonNull
  public final TextView tvMsgItemCount;

  /**
   * Stores the fifteen views exactly as bind passes them. No check runs here, so the non-null
   * fields depend on bind having broken out on any missing view.
   */
  private FragmentFreeUpEasyBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnStartFreeUpSpace, @NonNull CheckBox cbCheckPreviewFreeUp,
      @NonNull LinearLayout checkPreviewFreeUp, @NonNull InsetsScrollView content,
      @NonNull LinearLayout customizePanel, @NonNull View gradientIfCanScroll,
      @NonNull LinearLayout optionDateRange, @NonNull LinearLayout optionFolderSet,
      @NonNull TextView optionModeAll, @NonNull TextView optionModeCustom,
      @NonNull LinearLayout optionSizeRange, @NonNull TextView tvDateRangeValue,
      @NonNull TextView tvFileSizeValue, @NonNull TextView tvFolderValue,
      @NonNull TextView tvMsgItemCount) {
    this.rootView = rootView;
    this.btnStartFreeUpSpace = btnStartFreeUpSpace;
    this.cbCheckPreviewFreeUp = cbCheckPreviewFreeUp;
    this.checkPreviewFreeUp = checkPreviewFreeUp;
    this.content = content;
    this.customizePanel = customizePanel;
    this.gradientIfCanScroll = gradientIfCanScroll;
    this.optionDateRange = optionDateRange;
    this.optionFolderSet = optionFolderSet;
    this.optionModeAll = optionModeAll;
    this.optionModeCustom = optionModeCustom;
    this.optionSizeRange = optionSizeRange;
    this.tvDateRangeValue = tvDateRangeValue;
    this.tvFileSizeValue = tvFileSizeValue;
    this.tvFolderValue = tvFolderValue;
    this.tvMsgItemCount = tvMsgItemCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeUpEasyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeUpEasyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_free_up_easy, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeUpEasyBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Each of the fifteen lookups follows the same pattern: it sets id first, so the failure
      // path knows which view was missing, then searches and tests for null.
      id = R.id.btn_start_free_up_space;
      Button btnStartFreeUpSpace = ViewBindings.findChildViewById(rootView, id);
      if (btnStartFreeUpSpace == null) {
        break missingId;
      }

      id = R.id.cb_check_preview_free_up;
      CheckBox cbCheckPreviewFreeUp = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckPreviewFreeUp == null) {
        break missingId;
      }

      id = R.id.check_preview_free_up;
      LinearLayout checkPreviewFreeUp = ViewBindings.findChildViewById(rootView, id);
      if (checkPreviewFreeUp == null) {
        break missingId;
      }

      id = R.id.content;
      InsetsScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.customize_panel;
      LinearLayout customizePanel = ViewBindings.findChildViewById(rootView, id);
      if (customizePanel == null) {
        break missingId;
      }

      id = R.id.gradient_if_can_scroll;
      View gradientIfCanScroll = ViewBindings.findChildViewById(rootView, id);
      if (gradientIfCanScroll == null) {
        break missingId;
      }

      id = R.id.option_date_range;
      LinearLayout optionDateRange = ViewBindings.findChildViewById(rootView, id);
      if (optionDateRange == null) {
        break missingId;
      }

      id = R.id.option_folder_set;
      LinearLayout optionFolderSet = ViewBindings.findChildViewById(rootView, id);
      if (optionFolderSet == null) {
        break missingId;
      }

      // Example: if option_mode_all is absent, the eight views before it have already been found,
      // and all of them are dropped when the break runs.
      id = R.id.option_mode_all;
      TextView optionModeAll = ViewBindings.findChildViewById(rootView, id);
      if (optionModeAll == null) {
        break missingId;
      }

      id = R.id.option_mode_custom;
      TextView optionModeCustom = ViewBindings.findChildViewById(rootView, id);
      if (optionModeCustom == null) {
        break missingId;
      }

      id = R.id.option_size_range;
      LinearLayout optionSizeRange = ViewBindings.findChildViewById(rootView, id);
      if (optionSizeRange == null) {
        break missingId;
      }

      id = R.id.tv_date_range_value;
      TextView tvDateRangeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateRangeValue == null) {
        break missingId;
      }

      id = R.id.tv_file_size_value;
      TextView tvFileSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSizeValue == null) {
        break missingId;
      }

      id = R.id.tv_folder_value;
      TextView tvFolderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderValue == null) {
        break missingId;
      }

      // This is the last lookup. Getting past this null check means all fifteen views exist, so
      // the return below is the only exit that builds a binding.
      id = R.id.tv_msg_item_count;
      TextView tvMsgItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgItemCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentFreeUpEasyBinding((LinearLayout) rootView, btnStartFreeUpSpace,
          cbCheckPreviewFreeUp, checkPreviewFreeUp, content, customizePanel, gradientIfCanScroll,
          optionDateRange, optionFolderSet, optionModeAll, optionModeCustom, optionSizeRange,
          tvDateRangeValue, tvFileSizeValue, tvFolderValue, tvMsgItemCount);
    }
    // When a layout lacks several of these ids, only the first missing one in bind's order is
    // reported. Fixing it can then expose the next one on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
