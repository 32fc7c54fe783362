/*
 * Keeps the root FrameLayout of item_invitee_header and nothing else. inflate creates the view and
 * optionally attaches it, then bind wraps it after a null check.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_invitee_header, which exposes no children, only its root.
 */
public final class ItemInviteeHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemInviteeHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that addView below can do the attaching. The parent is
    // still passed to shape the layout parameters.
    View root = inflater.inflate(R.layout.item_invitee_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteeHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout makes this cast throw ClassCastException.
    return new ItemInviteeHeaderBinding((FrameLayout) rootView);
  }
}
