/*
 * Binds a scrollable dialog body with one TextView beneath its ScrollView root. Either inflate
 * overload hands the new root to bind, which requires R.id.tv_conditions and otherwise throws a
 * NullPointerException naming that ID; a root that is not a ScrollView fails with
 * ClassCastException.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.dialog_freeze_album_layout, the body of the frozen-album dialog listing the
 * album's conditions.
 */
public final class DialogFreezeAlbumLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Non-null after bind; found among the root's descendants by R.id.tv_conditions.
   */
  @NonNull
  public final TextView tvConditions;

  private DialogFreezeAlbumLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView tvConditions) {
    this.rootView = rootView;
    this.tvConditions = tvConditions;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreezeAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreezeAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching, so layout params come from parent while the add is done by
    // hand below; a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_freeze_album_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreezeAlbumLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is set before the lookup so that a break leaves it naming the missing view for the
    // message below.
    missingId: {
      id = R.id.tv_conditions;
      TextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws.
      return new DialogFreezeAlbumLayoutBinding((ScrollView) rootView, tvConditions);
    }
    // getResourceName turns the numeric ID into a readable name; it throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
