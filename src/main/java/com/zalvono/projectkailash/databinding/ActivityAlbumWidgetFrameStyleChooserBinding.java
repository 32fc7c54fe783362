/*
 * Wraps one inflated frame-shape chooser tree in an object that has a typed, final field for each
 * required view. Callers either call inflate, which creates the tree and passes it to bind, or
 * hand a tree inflated elsewhere straight to bind. bind looks up every id in a fixed order. It
 * returns a filled binding only when all seven are found; otherwise it throws an exception that
 * names the first id it could not find.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.activity_album_widget_frame_style_chooser, the six frame shapes of the
 * albums widget.
 */
public final class ActivityAlbumWidgetFrameStyleChooserBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as LinearLayout rather than
   * as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout shapeCapsule;

  @NonNull
  public final LinearLayout shapeCircle;

  @NonNull
  public final LinearLayout shapeCookies;

  @NonNull
  public final LinearLayout shapeFlower;

  @NonNull
  public final LinearLayout shapeRectangle;

  @NonNull
  public final LinearLayout shapeSuperellipse;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAlbumWidgetFrameStyleChooserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout shapeCapsule, @NonNull LinearLayout shapeCircle,
      @NonNull LinearLayout shapeCookies, @NonNull LinearLayout shapeFlower,
      @NonNull LinearLayout shapeRectangle, @NonNull LinearLayout shapeSuperellipse,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.shapeCapsule = shapeCapsule;
    this.shapeCircle = shapeCircle;
    this.shapeCookies = shapeCookies;
    this.shapeFlower = shapeFlower;
    this.shapeRectangle = shapeRectangle;
    this.shapeSuperellipse = shapeSuperellipse;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, inflation resolves no LayoutParams for the layout's top element and the view
   * is left detached.
   */
  @NonNull
  public static ActivityAlbumWidgetFrameStyleChooserBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumWidgetFrameStyleChooserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false, so inflate returns the layout's own root rather
    // than parent. A given parent only supplies LayoutParams, and attaching is done by hand just
    // below.
    View root = inflater.inflate(R.layout.activity_album_widget_frame_style_chooser, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumWidgetFrameStyleChooserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Ids are checked in the order written. If shape_flower and toolbar are both absent, the
      // fourth lookup breaks out first, the message names shape_flower, and toolbar is never
      // searched.
      id = R.id.shape_capsule;
      LinearLayout shapeCapsule = ViewBindings.findChildViewById(rootView, id);
      if (shapeCapsule == null) {
        break missingId;
      }

      id = R.id.shape_circle;
      LinearLayout shapeCircle = ViewBindings.findChildViewById(rootView, id);
      if (shapeCircle == null) {
        break missingId;
      }

      id = R.id.shape_cookies;
      LinearLayout shapeCookies = ViewBindings.findChildViewById(rootView, id);
      if (shapeCookies == null) {
        break missingId;
      }

      id = R.id.shape_flower;
      LinearLayout shapeFlower = ViewBindings.findChildViewById(rootView, id);
      if (shapeFlower == null) {
        break missingId;
      }

      id = R.id.shape_rectangle;
      LinearLayout shapeRectangle = ViewBindings.findChildViewById(rootView, id);
      if (shapeRectangle == null) {
        break missingId;
      }

      id = R.id.shape_superellipse;
      LinearLayout shapeSuperellipse = ViewBindings.findChildViewById(rootView, id);
      if (shapeSuperellipse == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityAlbumWidgetFrameStyleChooserBinding((LinearLayout) rootView, shapeCapsule,
          shapeCircle, shapeCookies, shapeFlower, shapeRectangle, shapeSuperellipse, toolbar);
    }
    // Reached only through a break, with id still holding the lookup that returned null. That id
    // is turned into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
