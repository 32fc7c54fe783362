package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.CapsuleContainerLayout;

/**
 * Binding for R.layout.segment_view_mode. The root is the capsule container, so HomeOverlayHelper
 * can show and hide it; the segment group picks the home view mode.
 */
public final class SegmentViewModeBinding implements ViewBinding {
  @NonNull
  private final CapsuleContainerLayout rootView;

  @NonNull
  public final SegmentedButtonGroup segmentGroup;

  private SegmentViewModeBinding(@NonNull CapsuleContainerLayout rootView,
      @NonNull SegmentedButtonGroup segmentGroup) {
    this.rootView = rootView;
    this.segmentGroup = segmentGroup;
  }

  @Override
  @NonNull
  public CapsuleContainerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentViewModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentViewModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.segment_view_mode, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentViewModeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.segment_group;
      SegmentedButtonGroup segmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentGroup == null) {
        break missingId;
      }

      // The root must be a CapsuleContainerLayout or this cast throws.
      return new SegmentViewModeBinding((CapsuleContainerLayout) rootView, segmentGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
