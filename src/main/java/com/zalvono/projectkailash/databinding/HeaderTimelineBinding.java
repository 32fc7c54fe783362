/*
 * Binds the header_timeline layout: a LinearLayout root holding a separator image and two text
 * views for date and location. inflate creates the tree and hands its root to bind. bind resolves
 * the three children in a fixed order and throws NullPointerException naming the first one it
 * cannot find, so a binding that is returned always holds all three references.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class HeaderTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView separator;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLocation;

  private HeaderTimelineBinding(@NonNull LinearLayout rootView, @NonNull ImageView separator,
      @NonNull TextView tvDate, @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.separator = separator;
    this.tvDate = tvDate;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's root rather
    // than the parent. addView below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.header_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderTimelineBinding bind(@NonNull View rootView) {
    // Stops at the first missing child so its ID can be reported.
    int id;
    // Lookups run separator, then tv_date, then tv_location. If tv_date and tv_location are both
    // absent, the chain stops at tv_date, so only that ID is reported.
    missingId: {
      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new HeaderTimelineBinding((LinearLayout) rootView, separator, tvDate, tvLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
