/*
 * Holds the hint text, the RecyclerView and the baseline view of the candidate edit layout, under
 * a FrameLayout root. Both inflate overloads end in bind, which looks the three ids up in order
 * and passes them to the private constructor. The first id that is not found stops the lookups and
 * is reported by resource name in a NullPointerException.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.candidate_edit_layout, the inner layout of CandidateEditLayout. The text
 * field is found by id, so it is not bound here.
 */
public final class CandidateEditLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView candidateHint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View viewBaseline;

  /**
   * Stores what bind found; no argument can be null, because bind throws instead of calling this
   * when a lookup fails.
   */
  private CandidateEditLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView candidateHint,
      @NonNull RecyclerView recyclerView, @NonNull View viewBaseline) {
    this.rootView = rootView;
    this.candidateHint = candidateHint;
    this.recyclerView = recyclerView;
    this.viewBaseline = viewBaseline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CandidateEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CandidateEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is not attached here. Attaching follows only when asked, and in either
    // case bind gets the layout's own root.
    View root = inflater.inflate(R.layout.candidate_edit_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CandidateEditLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // If candidate_hint and recycler_view are both absent, this first check breaks and the
      // message names candidate_hint.
      id = R.id.candidate_hint;
      TextView candidateHint = ViewBindings.findChildViewById(rootView, id);
      if (candidateHint == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_baseline;
      View viewBaseline = ViewBindings.findChildViewById(rootView, id);
      if (viewBaseline == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new CandidateEditLayoutBinding((FrameLayout) rootView, candidateHint, recyclerView,
          viewBaseline);
    }
    // id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
