/*
 * Binds the map page layout: two image buttons, the frame that holds the map, and an included
 * loading panel. bind resolves the plain views by ID and wraps the view found for the include in
 * ItemLoadingPanelBinding.bind. Any failure while binding the panel therefore comes from that
 * call, before map_container is checked. inflate only builds the tree and delegates to bind.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_map_view, places on a map. The loading panel is an included layout,
 * exposed as its own ItemLoadingPanelBinding.
 */
public final class FragmentMapViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnMyLocation;

  @NonNull
  public final ImageView btnSwitchMapStyle;

  /**
   * This field holds a binding object for the included layout, not the layout's root view.
   */
  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  @NonNull
  public final FrameLayout mapContainer;

  private FragmentMapViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnMyLocation,
      @NonNull ImageView btnSwitchMapStyle, @NonNull ItemLoadingPanelBinding loadingPanel,
      @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.btnMyLocation = btnMyLocation;
    this.btnSwitchMapStyle = btnSwitchMapStyle;
    this.loadingPanel = loadingPanel;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater drops the root's layout_ attributes, so the caller must
    // give the root layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only supplies layout params; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.fragment_map_view, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_my_location;
      ImageView btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.btn_switch_map_style;
      ImageView btnSwitchMapStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchMapStyle == null) {
        break missingId;
      }

      id = R.id.loading_panel;
      // This is looked up as a plain View because only its presence is checked here. Typed access
      // comes from the binding built on the next line.
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      // An included layout: its own views are bound by ItemLoadingPanelBinding.
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new FragmentMapViewBinding((FrameLayout) rootView, btnMyLocation, btnSwitchMapStyle,
          binding_loadingPanel, mapContainer);
    }
    // For example, if both buttons and the loading panel are found but map_container is not, id
    // holds R.id.map_container and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
