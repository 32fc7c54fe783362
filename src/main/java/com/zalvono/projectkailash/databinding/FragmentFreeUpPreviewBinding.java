/*
 * Gives typed access to the start button and the fast-scrolling image list of
 * fragment_free_up_preview. The three-argument inflate builds the tree and calls bind. Bind
 * fetches btn_start_free_up_space and then image_recycler_view, casts the root and constructs the
 * binding. FragmentFreeUpEasyBinding looks up the same start button id, but each binding searches
 * only below the root it is given, so each finds the button in its own tree.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView;

/**
 * Binding for R.layout.fragment_free_up_preview, the preview of the items to free up and the start
 * button.
 */
public final class FragmentFreeUpPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartFreeUpSpace;

  @NonNull
  public final FastScrollRecyclerView imageRecyclerView;

  /**
   * Private, so only bind can create a binding, and it passes only views it has already checked
   * for null.
   */
  private FragmentFreeUpPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnStartFreeUpSpace, @NonNull FastScrollRecyclerView imageRecyclerView) {
    this.rootView = rootView;
    this.btnStartFreeUpSpace = btnStartFreeUpSpace;
    this.imageRecyclerView = imageRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeUpPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeUpPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_free_up_preview, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeUpPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_start_free_up_space;
      Button btnStartFreeUpSpace = ViewBindings.findChildViewById(rootView, id);
      if (btnStartFreeUpSpace == null) {
        break missingId;
      }

      id = R.id.image_recycler_view;
      // image_recycler_view must be the app's FastScrollRecyclerView, not a plain RecyclerView, or
      // this assignment throws ClassCastException.
      FastScrollRecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentFreeUpPreviewBinding((LinearLayout) rootView, btnStartFreeUpSpace,
          imageRecyclerView);
    }
    // Example: a tree that holds the button but no image list leaves id at
    // R.id.image_recycler_view, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
