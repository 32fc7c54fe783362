package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_photos_tab. The app bar is an included layout, exposed as its own
 * LayoutAppBarBinding; rootFrame is the root view itself.
 */
public final class FragmentPhotosTabBinding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  @NonNull
  public final LayoutAppBarBinding appBarParent;

  @NonNull
  public final FragmentContainerView listFragment;

  @NonNull
  public final BrowseFrameLayout rootFrame;

  private FragmentPhotosTabBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull LayoutAppBarBinding appBarParent, @NonNull FragmentContainerView listFragment,
      @NonNull BrowseFrameLayout rootFrame) {
    this.rootView = rootView;
    this.appBarParent = appBarParent;
    this.listFragment = listFragment;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotosTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotosTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_photos_tab, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotosTabBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_parent;
      View appBarParent = ViewBindings.findChildViewById(rootView, id);
      if (appBarParent == null) {
        break missingId;
      }
      // An included layout: its own views are bound by LayoutAppBarBinding.
      LayoutAppBarBinding binding_appBarParent = LayoutAppBarBinding.bind(appBarParent);

      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      // rootFrame is the root view itself, so it needs no lookup.
      BrowseFrameLayout rootFrame = (BrowseFrameLayout) rootView;

      // The root must be a BrowseFrameLayout or this cast throws.
      return new FragmentPhotosTabBinding((BrowseFrameLayout) rootView, binding_appBarParent,
          listFragment, rootFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
