/*
 * Gives typed access to the smart album page layout, whose root is a CoordinatorLayout. inflate
 * builds the tree and hands the root to bind. bind fetches five required views (the app bar, the
 * toolbar, a container and two text views) in the order of their field names. It returns a binding
 * only when all five are found; otherwise it throws with the first missing ID. All fields are
 * final, so code that re-inflates the layout must bind again rather than reuse an old binding.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsToolbar;

/**
 * Binding for R.layout.activity_smart_album, a smart album type page: app bar with the title and
 * space switcher. The grid or map fragment goes into R.id.container.
 */
public final class ActivitySmartAlbumBinding implements ViewBinding {
  /**
   * getRoot returns this with its concrete type, so callers can use it as a CoordinatorLayout
   * without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final InsetsToolbar toolbar;

  @NonNull
  public final LinearLayout toolbarSpaceContainer;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvToolbarSpace;

  /**
   * Private, so every binding comes from bind and none of its fields can be null.
   */
  private ActivitySmartAlbumBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull InsetsToolbar toolbar,
      @NonNull LinearLayout toolbarSpaceContainer, @NonNull TextView toolbarTitle,
      @NonNull TextView tvToolbarSpace) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.toolbarSpaceContainer = toolbarSpaceContainer;
    this.toolbarTitle = toolbarTitle;
    this.tvToolbarSpace = tvToolbarSpace;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Suits callers that attach the root themselves, such as passing it to setContentView. No
    // layout params come from a parent here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root by hand keeps the returned root equal
    // to the layout's own root, which bind relies on for its cast.
    View root = inflater.inflate(R.layout.activity_smart_album, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // If appBarLayout and toolbar are both absent, the block has already broken at the step
      // above, so the message names appBarLayout, not toolbar.
      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_space_container;
      LinearLayout toolbarSpaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpaceContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_space;
      TextView tvToolbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarSpace == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws.
      return new ActivitySmartAlbumBinding((CoordinatorLayout) rootView, appBarLayout, toolbar,
          toolbarSpaceContainer, toolbarTitle, tvToolbarSpace);
    }
    // id holds whichever lookup broke out. getResourceName turns it into the full resource name,
    // so the message shows a readable name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
