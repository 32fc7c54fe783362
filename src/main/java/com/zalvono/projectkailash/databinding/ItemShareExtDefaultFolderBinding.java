/*
 * Keeps the check icon, path and title of an upload shortcut row as final fields. inflate builds
 * the row and hands it to bind. bind looks up the three IDs in order and throws with the name of
 * the first not found, so every field of a returned binding is set.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_share_ext_default_folder, one upload shortcut.
 */
public final class ItemShareExtDefaultFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView path;

  @NonNull
  public final TextView title;

  /**
   * Private; bind calls it only after all three lookups succeed.
   */
  private ItemShareExtDefaultFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView check,
      @NonNull TextView path, @NonNull TextView title) {
    this.rootView = rootView;
    this.check = check;
    this.path = path;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the null-parent, non-attaching form, which leaves positioning the row to the
   * caller.
   */
  @NonNull
  public static ItemShareExtDefaultFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareExtDefaultFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row itself, which bind needs as its search
    // root.
    View root = inflater.inflate(R.layout.item_share_ext_default_folder, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareExtDefaultFolderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.check;
      // Typed as a plain ImageView here, so a view of another class under the check ID throws
      // ClassCastException.
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      // Last lookup; with check and path found but title absent, id is R.id.title at the throw.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemShareExtDefaultFolderBinding((LinearLayout) rootView, check, path, title);
    }
    // Only reachable through a break, so id always holds a missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
