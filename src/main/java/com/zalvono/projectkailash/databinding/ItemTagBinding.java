/*
 * Binds the item_tag layout: a LinearLayout root with a ToggleImageView and a TextView. Both
 * inflate overloads end in bind, which looks up check_box and then text_view, and either returns a
 * binding with final fields or throws naming the missing ID.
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
 * Binding for R.layout.item_tag, one tag of the tag editor with its check box.
 */
public final class ItemTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ToggleImageView; the lookup in bind casts implicitly, so a view of another class
   * under check_box makes bind throw ClassCastException.
   */
  @NonNull
  public final ToggleImageView checkBox;

  @NonNull
  public final TextView textView;

  /**
   * bind is the only caller of this private constructor, and it calls it only after both lookups
   * have succeeded.
   */
  private ItemTagBinding(@NonNull LinearLayout rootView, @NonNull ToggleImageView checkBox,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root; inflating with true would
    // return parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // check_box is searched first, so a layout lacking both IDs reports check_box.
      id = R.id.check_box;
      ToggleImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemTagBinding((LinearLayout) rootView, checkBox, textView);
    }
    // Reachable only through a break with id set to the failed lookup, for example text_view when
    // check_box was found but text_view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
