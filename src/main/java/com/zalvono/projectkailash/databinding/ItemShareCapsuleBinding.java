/*
 * Holds the state text and state icon of the sharing capsule as final fields. inflate builds the
 * capsule and passes it to bind. bind finds both IDs in order and throws naming the first that is
 * absent, so a returned binding has neither field null.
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

/**
 * Binding for R.layout.item_share_capsule, the capsule with the album's sharing state at the start
 * of the invitee row.
 */
public final class ItemShareCapsuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shareStateText;

  @NonNull
  public final ImageView sharingStateIcon;

  /**
   * Used only by bind, which has found both views.
   */
  private ItemShareCapsuleBinding(@NonNull LinearLayout rootView, @NonNull TextView shareStateText,
      @NonNull ImageView sharingStateIcon) {
    this.rootView = rootView;
    this.shareStateText = shareStateText;
    this.sharingStateIcon = sharingStateIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the capsule gets no parent-based LayoutParams until the caller
   * adds it.
   */
  @NonNull
  public static ItemShareCapsuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareCapsuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the capsule root rather than parent.
    View root = inflater.inflate(R.layout.item_share_capsule, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareCapsuleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // share_state_text is resolved first; if it is absent, the icon is never looked up.
      id = R.id.share_state_text;
      TextView shareStateText = ViewBindings.findChildViewById(rootView, id);
      if (shareStateText == null) {
        break missingId;
      }

      id = R.id.sharing_state_icon;
      // The assignment casts to ImageView, so a different view class under this ID throws
      // ClassCastException.
      ImageView sharingStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharingStateIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemShareCapsuleBinding((LinearLayout) rootView, shareStateText, sharingStateIcon);
    }
    // id names whichever lookup broke out, for example sharing_state_icon when only the text was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
