/*
 * Wraps the inflated folder-content layout, keeping its LinearLayout root and a typed reference to
 * the InsetsToolbar beneath it. Both inflate overloads end in bind, which looks up the toolbar and
 * throws if it is missing, so a successfully built binding always holds non-null views.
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
import com.zalvono.projectkailash.widget.InsetsToolbar;

/**
 * Binding for R.layout.activity_folder_content. FolderContentActivity binds only the toolbar; the
 * folder page goes into R.id.content.
 */
public final class ActivityFolderContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.toolbar among the root's descendants in bind; it is never null once the
   * constructor has run.
   */
  @NonNull
  public final InsetsToolbar toolbar;

  private ActivityFolderContentBinding(@NonNull LinearLayout rootView,
      @NonNull InsetsToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without adding the view; the add happens
    // below only when asked. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_folder_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderContentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Labeled block: each lookup stores its ID in id first, so a break leaves id naming the view
    // that was not found, and the code after the block turns it into a resource name for the
    // exception.
    missingId: {
      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityFolderContentBinding((LinearLayout) rootView, toolbar);
    }
    // Turns the integer ID into its full resource name so the message names the missing view
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
