/*
 * Wraps one lightbox page: the main image, a play icon, a default icon and an error text over a
 * FrameLayout root. Both inflate methods end in bind, which finds the four children in field
 * order. bind returns a binding only if all four are present and otherwise throws naming the first
 * absent ID. A pager holder can keep the binding and switch icons and error text per item through
 * these fields.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_lightbox, one page of the simple lightbox pager.
 */
public final class ItemLightboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once in the constructor like every field here; the name is kept as it appears in the
   * layout ID ame_error_text.
   */
  @NonNull
  public final TextView ameErrorText;

  @NonNull
  public final ImageView defaultIcon;

  /**
   * A plain ImageView rather than a shaped one; callers load content into it directly.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView playIcon;

  /**
   * Private, so only bind creates instances, after all four lookups succeed.
   */
  private ItemLightboxBinding(@NonNull FrameLayout rootView, @NonNull TextView ameErrorText,
      @NonNull ImageView defaultIcon, @NonNull ImageView image, @NonNull ImageView playIcon) {
    this.rootView = rootView;
    this.ameErrorText = ameErrorText;
    this.defaultIcon = defaultIcon;
    this.image = image;
    this.playIcon = playIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLightboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLightboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent, when given, only shapes the root's layout params before
    // the optional addView.
    View root = inflater.inflate(R.layout.item_lightbox, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLightboxBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Order is ame_error_text, default_icon, image, play_icon. If image and play_icon are both
    // missing, the break happens at image, so that is the only name reported.
    missingId: {
      id = R.id.ame_error_text;
      TextView ameErrorText = ViewBindings.findChildViewById(rootView, id);
      if (ameErrorText == null) {
        break missingId;
      }

      id = R.id.default_icon;
      ImageView defaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultIcon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new ItemLightboxBinding((FrameLayout) rootView, ameErrorText, defaultIcon, image,
          playIcon);
    }
    // Reads the resource name for the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
