/*
 * Gives typed access to the widget configuration layout, whose root is a ConstraintLayout. inflate
 * builds the tree and passes its root to bind. bind fetches eight views in the order of their
 * field names: the app bar, two containers with their description texts, a progress bar, the
 * toolbar, and the root of an included preview layout. The preview root is wrapped in its own
 * binding, so widgetPreview is a nested binding, not a View. bind returns only when every lookup
 * succeeds; otherwise it throws with the first missing ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_throwbacks_widget_configuration, the throwbacks widget set-up. The
 * preview is an included layout, exposed as its own AppwidgetThrowbacksBinding.
 */
public final class ActivityThrowbacksWidgetConfigurationBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout frameStyleContainer;

  @NonNull
  public final TextView frameStyleDesc;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout selectSpaceContainer;

  @NonNull
  public final TextView selectSpaceDesc;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding for the included preview; its own views are reached through this object
   * rather than looked up here.
   */
  @NonNull
  public final AppwidgetThrowbacksBinding widgetPreview;

  /**
   * Private, so instances exist only after bind has found every view and built the preview
   * binding.
   */
  private ActivityThrowbacksWidgetConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout frameStyleContainer,
      @NonNull TextView frameStyleDesc, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout selectSpaceContainer, @NonNull TextView selectSpaceDesc,
      @NonNull Toolbar toolbar, @NonNull AppwidgetThrowbacksBinding widgetPreview) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.frameStyleContainer = frameStyleContainer;
    this.frameStyleDesc = frameStyleDesc;
    this.progressBar = progressBar;
    this.selectSpaceContainer = selectSpaceContainer;
    this.selectSpaceDesc = selectSpaceDesc;
    this.toolbar = toolbar;
    this.widgetPreview = widgetPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThrowbacksWidgetConfigurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not applied as layout params. The
    // three-argument form supplies a parent for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThrowbacksWidgetConfigurationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false and attaching below keeps the returned view the layout's own root
    // in both cases, which bind's cast depends on.
    View root = inflater.inflate(R.layout.activity_throwbacks_widget_configuration, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThrowbacksWidgetConfigurationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.frame_style_container;
      LinearLayout frameStyleContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameStyleContainer == null) {
        break missingId;
      }

      id = R.id.frame_style_desc;
      TextView frameStyleDesc = ViewBindings.findChildViewById(rootView, id);
      if (frameStyleDesc == null) {
        break missingId;
      }

      // Lookups follow field-name order. If frame_style_desc and progress_bar are both missing,
      // the block has already broken above, so the message names frame_style_desc.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_space_container;
      LinearLayout selectSpaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectSpaceContainer == null) {
        break missingId;
      }

      id = R.id.select_space_desc;
      TextView selectSpaceDesc = ViewBindings.findChildViewById(rootView, id);
      if (selectSpaceDesc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.widget_preview;
      // The last lookup, so the nested bind below runs only after the seven plain views have been
      // found. If it throws, that comes ahead of this method's own error.
      View widgetPreview = ViewBindings.findChildViewById(rootView, id);
      if (widgetPreview == null) {
        break missingId;
      }
      // An included layout: its own views are bound by AppwidgetThrowbacksBinding.
      AppwidgetThrowbacksBinding binding_widgetPreview =
          AppwidgetThrowbacksBinding.bind(widgetPreview);

      // The root must be a ConstraintLayout or this cast throws.
      return new ActivityThrowbacksWidgetConfigurationBinding((ConstraintLayout) rootView, appBar,
          frameStyleContainer, frameStyleDesc, progressBar, selectSpaceContainer, selectSpaceDesc,
          toolbar, binding_widgetPreview);
    }
    // Reached only by a break. id holds the failed lookup's ID, and getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
