/*
 * Wraps the fragment_choose_upload_dest layout so its two destination rows can be reached as
 * fields. Either inflate overload builds the view tree and calls bind. Bind fetches the album row
 * first and the folder row second, then casts the root and constructs the binding. A missing row
 * aborts with a NullPointerException naming its id.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_choose_upload_dest, the choice between a folder and an album as
 * upload destination.
 */
public final class FragmentChooseUploadDestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout albumContainer;

  @NonNull
  public final LinearLayout folderContainer;

  private FragmentChooseUploadDestBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout albumContainer, @NonNull LinearLayout folderContainer) {
    this.rootView = rootView;
    this.albumContainer = albumContainer;
    this.folderContainer = folderContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseUploadDestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, for callers that add the root themselves later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseUploadDestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_upload_dest, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseUploadDestBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Both rows are typed as LinearLayout. A different view class under either id fails at this
      // assignment, not later when the row is used.
      id = R.id.album_container;
      LinearLayout albumContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumContainer == null) {
        break missingId;
      }

      id = R.id.folder_container;
      LinearLayout folderContainer = ViewBindings.findChildViewById(rootView, id);
      if (folderContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentChooseUploadDestBinding((LinearLayout) rootView, albumContainer,
          folderContainer);
    }
    // Reached only through break, when id still holds the lookup that failed. For example, it is
    // R.id.folder_container if the album row was found but the folder row was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
