/*
 * Wraps the item_timeline_header layout, a LinearLayout root with five required descendants: a
 * ToggleImageView, three TextViews and a plain View. inflate creates the root without letting the
 * inflater attach it and passes it to bind. bind checks the IDs cb_select, location,
 * padding_start, separator_dot and title in that order. It returns the binding only when all five
 * are found; otherwise it throws a NullPointerException naming the first absent ID.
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
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ToggleImageView;

/**
 * Binding for R.layout.item_timeline_header, the date header of a timeline section.
 */
public final class ItemTimelineHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleImageView cbSelect;

  @NonNull
  public final TextView location;

  /**
   * Bound as a plain View, so any view class under padding_start passes the cast in bind; only its
   * presence is enforced.
   */
  @NonNull
  public final View paddingStart;

  @NonNull
  public final TextView separatorDot;

  @NonNull
  public final TextView title;

  /**
   * Private, with bind as its only caller, so every field is non-null once an instance exists.
   */
  private ItemTimelineHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleImageView cbSelect, @NonNull TextView location, @NonNull View paddingStart,
      @NonNull TextView separatorDot, @NonNull TextView title) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.location = location;
    this.paddingStart = paddingStart;
    this.separatorDot = separatorDot;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; any attaching happens after inflation, so bind always
    // receives the header root itself.
    View root = inflater.inflate(R.layout.item_timeline_header, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The first of five lookups; a missing cb_select is reported even when later IDs are also
      // absent.
      id = R.id.cb_select;
      ToggleImageView cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // Assigning to a plain View cannot throw ClassCastException, but a missing padding_start
      // still breaks out here after cb_select and location have resolved.
      id = R.id.padding_start;
      View paddingStart = ViewBindings.findChildViewById(rootView, id);
      if (paddingStart == null) {
        break missingId;
      }

      id = R.id.separator_dot;
      TextView separatorDot = ViewBindings.findChildViewById(rootView, id);
      if (separatorDot == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemTimelineHeaderBinding((LinearLayout) rootView, cbSelect, location,
          paddingStart, separatorDot, title);
    }
    // For example, a layout lacking both separator_dot and title reports separator_dot, because id
    // was last set just before the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
