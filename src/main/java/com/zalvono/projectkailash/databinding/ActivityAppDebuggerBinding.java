/*
 * Binds the app debugger layout, a LinearLayout root that holds a FrameLayout container and an
 * InsetsToolbar. inflate() always inflates unattached and then runs bind(), which finds both
 * children by ID and builds the holder only if both exist. If either is missing, bind() throws
 * with the missing ID's resource name.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsToolbar;

public final class ActivityAppDebuggerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final InsetsToolbar toolbar;

  private ActivityAppDebuggerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull InsetsToolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppDebuggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppDebuggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_debugger, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws, while the
    // one-argument inflate always passes false and so never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppDebuggerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // The container is checked before the toolbar, so if both are absent the error names the
    // container.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, and any other root type throws
      // ClassCastException.
      return new ActivityAppDebuggerBinding((LinearLayout) rootView, container, toolbar);
    }
    // id still holds whichever lookup failed, so the message names exactly that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
