/*
 * Gives typed access to the photo picker layout, whose root is a LinearLayout. inflate builds the
 * tree and passes its root to bind. bind first finds the included loading panel and wraps it in
 * its own binding. It then fetches the recycler view, the spinner arrow image, the spinner and the
 * toolbar in the order of their field names. bind returns a binding only when all of them are
 * found; otherwise it throws with the first missing ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_upload_photopicker, the picker of device photos to upload. The
 * loading panel is an included layout, exposed as its own ItemLoadingPanelBinding.
 */
public final class ActivityUploadPhotopickerBinding implements ViewBinding {
  /**
   * getRoot returns this typed as LinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a View; the included panel's own views are reached through it.
   */
  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final ImageView spinnerArrow;

  @NonNull
  public final Spinner uploadSpinner;

  @NonNull
  public final Toolbar uploadToolbar;

  /**
   * Private, so every instance comes from bind after the nested binding is built and all views are
   * found.
   */
  private ActivityUploadPhotopickerBinding(@NonNull LinearLayout rootView,
      @NonNull ItemLoadingPanelBinding loadingPanel, @NonNull RecyclerView photoRecyclerView,
      @NonNull ImageView spinnerArrow, @NonNull Spinner uploadSpinner,
      @NonNull Toolbar uploadToolbar) {
    this.rootView = rootView;
    this.loadingPanel = loadingPanel;
    this.photoRecyclerView = photoRecyclerView;
    this.spinnerArrow = spinnerArrow;
    this.uploadSpinner = uploadSpinner;
    this.uploadToolbar = uploadToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadPhotopickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes are not turned into layout params. Use the
    // three-argument form when adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadPhotopickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own root, which bind casts to
    // LinearLayout. The addView below attaches it when requested.
    View root = inflater.inflate(R.layout.activity_upload_photopicker, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadPhotopickerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.loading_panel;
      // The first lookup, so the nested bind runs before anything else is checked. If it throws,
      // none of the later IDs are reported.
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemLoadingPanelBinding.
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      id = R.id.photo_recycler_view;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.spinner_arrow;
      ImageView spinnerArrow = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrow == null) {
        break missingId;
      }

      id = R.id.upload_spinner;
      Spinner uploadSpinner = ViewBindings.findChildViewById(rootView, id);
      if (uploadSpinner == null) {
        break missingId;
      }

      id = R.id.upload_toolbar;
      Toolbar uploadToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uploadToolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityUploadPhotopickerBinding((LinearLayout) rootView, binding_loadingPanel,
          photoRecyclerView, spinnerArrow, uploadSpinner, uploadToolbar);
    }
    // id still holds the ID whose lookup returned null, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
