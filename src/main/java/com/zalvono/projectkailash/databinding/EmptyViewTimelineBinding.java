package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.BottomAwareConstraintLayout;

/**
 * Binding for R.layout.empty_view_timeline. The root is a BottomAwareConstraintLayout so the
 * timeline can keep the content above the hidden bottom area.
 */
public final class EmptyViewTimelineBinding implements ViewBinding {
  @NonNull
  private final BottomAwareConstraintLayout rootView;

  @NonNull
  public final Button addBtn;

  private EmptyViewTimelineBinding(@NonNull BottomAwareConstraintLayout rootView,
      @NonNull Button addBtn) {
    this.rootView = rootView;
    this.addBtn = addBtn;
  }

  @Override
  @NonNull
  public BottomAwareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_view_timeline, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewTimelineBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.add_btn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      // The root must be a BottomAwareConstraintLayout or this cast throws.
      return new EmptyViewTimelineBinding((BottomAwareConstraintLayout) rootView, addBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
