/*
 * Wraps the action_clear_all layout: inflate builds the view tree and bind looks up its one
 * required TextView, keeping it in btClearAll beside the LinearLayout root. Both inflate overloads
 * end in bind, so the lookup and its failure handling live in one place.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

public final class ActionClearAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btClearAll;

  private ActionClearAllBinding(@NonNull LinearLayout rootView, @NonNull TextView btClearAll) {
    this.rootView = rootView;
    this.btClearAll = btClearAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionClearAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionClearAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even with a parent, because inflate would then return the parent rather
    // than the layout root that bind needs; the parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.action_clear_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionClearAllBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bt_clear_all;
      TextView btClearAll = rootView.findViewById(id);
      if (btClearAll == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActionClearAllBinding((LinearLayout) rootView, btClearAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
