/*
 * Gives typed access to a selected-candidate chip: a FrameLayout root and its one title TextView.
 * The constructor is private, so a binding is made only through inflate or bind. bind throws a
 * NullPointerException when the title is absent.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_candidate_selected_item, one chosen candidate chip.
 */
public final class ItemCandidateSelectedItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView selectedTitle;

  /**
   * Private, so a binding exists only after bind has found the title, which is what lets both
   * fields be marked NonNull.
   */
  private ItemCandidateSelectedItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView selectedTitle) {
    this.rootView = rootView;
    this.selectedTitle = selectedTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCandidateSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCandidateSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards only if requested, so a null parent
    // with attachToParent false is valid.
    View root = inflater.inflate(R.layout.item_candidate_selected_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCandidateSelectedItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The title lookup runs before the root cast, so a layout missing the title throws the
      // missing-view error even if its root is also the wrong type.
      id = R.id.selected_title;
      TextView selectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ItemCandidateSelectedItemBinding((FrameLayout) rootView, selectedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
