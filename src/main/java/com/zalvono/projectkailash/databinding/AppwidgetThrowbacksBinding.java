/*
 * Wraps the throwbacks widget layout: a FrameLayout root with one ImageView under it. Whether the
 * root comes from inflate or from the caller, bind requires R.id.image beneath it and throws a
 * NullPointerException naming the ID when it is absent.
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
 * Binding for R.layout.appwidget_throwbacks, the throwbacks widget, used as the preview in the
 * widget set-up.
 */
public final class AppwidgetThrowbacksBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Non-null after bind; located under the root by R.id.image, the same ID the albums widget
   * layout uses.
   */
  @NonNull
  public final ImageView image;

  private AppwidgetThrowbacksBinding(@NonNull FrameLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetThrowbacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetThrowbacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout params here; the view is added to parent below
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.appwidget_throwbacks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetThrowbacksBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The single lookup either returns from inside this block or breaks out to the throw; there is
    // no path that returns a binding with a null image.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new AppwidgetThrowbacksBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat builds the message from the fixed prefix and the resource name found just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
