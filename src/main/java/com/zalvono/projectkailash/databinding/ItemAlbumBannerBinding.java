/*
 * Holds the views of an album's header row: three text views and a nested recycler list, found
 * beneath a LinearLayout root. inflate builds the row from item_album_banner and passes it to
 * bind. bind's labeled block walks the four ids in alphabetical field order and leaves early on
 * the first null. The binding keeps only references; it sets no text and attaches no adapter.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_album_banner, the first row of an album: name, time range or condition,
 * sharing text and the invitee row.
 */
public final class ItemAlbumBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvInviteeList;

  @NonNull
  public final TextView tvAlbumIntervalOrCondition;

  @NonNull
  public final TextView tvAlbumName;

  @NonNull
  public final TextView tvAlbumShareInfo;

  private ItemAlbumBannerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvInviteeList, @NonNull TextView tvAlbumIntervalOrCondition,
      @NonNull TextView tvAlbumName, @NonNull TextView tvAlbumShareInfo) {
    this.rootView = rootView;
    this.rvInviteeList = rvInviteeList;
    this.tvAlbumIntervalOrCondition = tvAlbumIntervalOrCondition;
    this.tvAlbumName = tvAlbumName;
    this.tvAlbumShareInfo = tvAlbumShareInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached and then optionally added, so the same bind path serves both
    // inflate overloads and direct calls on an existing view.
    View root = inflater.inflate(R.layout.item_album_banner, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_invitee_list;
      RecyclerView rvInviteeList = ViewBindings.findChildViewById(rootView, id);
      if (rvInviteeList == null) {
        break missingId;
      }

      // Each later lookup runs only if every earlier one returned non-null. So a layout missing
      // both tv_album_name and tv_album_share_info reports tv_album_name.
      id = R.id.tv_album_interval_or_condition;
      TextView tvAlbumIntervalOrCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumIntervalOrCondition == null) {
        break missingId;
      }

      id = R.id.tv_album_name;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = R.id.tv_album_share_info;
      TextView tvAlbumShareInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumShareInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemAlbumBannerBinding((LinearLayout) rootView, rvInviteeList,
          tvAlbumIntervalOrCondition, tvAlbumName, tvAlbumShareInfo);
    }
    // The message text is built only on this failure path, using the resources reached through the
    // root view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
