/*
 * Binds the scrollable dialog frame: two Buttons, a ScrollView, a FrameLayout named content, a
 * decorative image and a gradient view. inflate builds the tree and passes the root to bind, which
 * resolves the six children by ID in a fixed order. bind throws on the first child that is absent.
 * Unlike the TextView-based dialogs, both buttons here are typed Button, so a plain TextView at
 * those IDs fails the assignment with ClassCastException.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_scrollable_dialog, the frame of the greeting dialogs; the subclass
 * content is added to content inside the scroll view.
 */
public final class FragmentScrollableDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  /**
   * findChildViewById searches the whole tree below the root, so content is found even though it
   * is nested inside scrollView.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView decoImage;

  /**
   * This is typed as a plain View, so any view class at this ID passes bind.
   */
  @NonNull
  public final View gradientIfCanScroll;

  /**
   * A ScrollView accepts only one direct child, so any further views meant to scroll must go
   * inside that child rather than beside it.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentScrollableDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNegative, @NonNull Button btnPositive, @NonNull FrameLayout content,
      @NonNull ImageView decoImage, @NonNull View gradientIfCanScroll,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.content = content;
    this.decoImage = decoImage;
    this.gradientIfCanScroll = gradientIfCanScroll;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScrollableDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScrollableDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.fragment_scrollable_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScrollableDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.deco_image;
      ImageView decoImage = ViewBindings.findChildViewById(rootView, id);
      if (decoImage == null) {
        break missingId;
      }

      id = R.id.gradient_if_can_scroll;
      View gradientIfCanScroll = ViewBindings.findChildViewById(rootView, id);
      if (gradientIfCanScroll == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentScrollableDialogBinding((LinearLayout) rootView, btnNegative, btnPositive,
          content, decoImage, gradientIfCanScroll, scrollView);
    }
    // The six lookups run in the order btn_negative, btn_positive, content, deco_image,
    // gradient_if_can_scroll, scroll_view. For example, a layout without deco_image reports
    // deco_image even if scroll_view is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
