/*
 * Binds the main page layout to typed fields: the side menu, its guideline, the app icon overlay
 * and the container that hosts the current page. inflate builds the tree and hands the root to
 * bind, which resolves the four children by ID and throws on the first one not found. Because the
 * root is typed as a BrowseFrameLayout, getRoot returns it without a cast, so callers can use that
 * leanback class's own methods directly.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SlideMenuView;

/**
 * Binding for R.layout.fragment_main, the leanback main page: side menu, the guideline that sets
 * its width, the app icon overlay and the page container.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  @NonNull
  public final ImageView appIconOverlay;

  @NonNull
  public final FragmentContainerView contentContainer;

  /**
   * Guideline is a ConstraintLayout helper and draws nothing. It is bound so code can read or move
   * its position at run time.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * SlideMenuView is this app's own widget class, and bind requires the view at R.id.side_menu to
   * be of that class or a subclass.
   */
  @NonNull
  public final SlideMenuView sideMenu;

  private FragmentMainBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull ImageView appIconOverlay, @NonNull FragmentContainerView contentContainer,
      @NonNull Guideline guideline, @NonNull SlideMenuView sideMenu) {
    this.rootView = rootView;
    this.appIconOverlay = appIconOverlay;
    this.contentContainer = contentContainer;
    this.guideline = guideline;
    this.sideMenu = sideMenu;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's layout_ attributes, so the caller must supply
    // layout params when it adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.app_icon_overlay;
      ImageView appIconOverlay = ViewBindings.findChildViewById(rootView, id);
      if (appIconOverlay == null) {
        break missingId;
      }

      id = R.id.content_container;
      FragmentContainerView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.side_menu;
      SlideMenuView sideMenu = ViewBindings.findChildViewById(rootView, id);
      if (sideMenu == null) {
        break missingId;
      }

      // The root must be a BrowseFrameLayout or this cast throws.
      return new FragmentMainBinding((BrowseFrameLayout) rootView, appIconOverlay, contentContainer,
          guideline, sideMenu);
    }
    // This is reached only by a break. id then names the first failed lookup, in the order
    // app_icon_overlay, content_container, guideline, side_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
