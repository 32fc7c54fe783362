/*
 * Binds item_lightbox_person: a FrameLayout root holding a ShapeableImageView person_image and a
 * TextView textview_more. bind looks up the two children in that order and reuses one id variable,
 * so when both are missing the error names person_image, the first one checked. The inflate
 * overloads only create the tree and delegate to bind.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_lightbox_person, a face in the photo information, with the "+n" text of
 * the others on the last one.
 */
public final class ItemLightboxPersonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView personImage;

  @NonNull
  public final TextView textviewMore;

  private ItemLightboxPersonBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView personImage, @NonNull TextView textviewMore) {
    this.rootView = rootView;
    this.personImage = personImage;
    this.textviewMore = textviewMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLightboxPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLightboxPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_lightbox_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLightboxPersonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.person_image;
      ShapeableImageView personImage = ViewBindings.findChildViewById(rootView, id);
      if (personImage == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so the break below leaves the id of the view that
      // failed.
      id = R.id.textview_more;
      TextView textviewMore = ViewBindings.findChildViewById(rootView, id);
      if (textviewMore == null) {
        break missingId;
      }

      // Both children were found at this point. The root is cast to FrameLayout, which throws
      // ClassCastException for any other root type.
      return new ItemLightboxPersonBinding((FrameLayout) rootView, personImage, textviewMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: person_image is found and textview_more is missing, so the message is the prefix
    // plus textview_more's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
