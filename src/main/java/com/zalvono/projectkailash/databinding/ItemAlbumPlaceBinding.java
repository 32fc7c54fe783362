/*
 * Binds the item_album_place layout, whose root is a BrowseFrameLayout. Its btn_more child is
 * wrapped in a nested ItemToolbarButtonBinding, and it also holds a HorizontalGridView content
 * list and a title text view. inflate builds the tree and calls bind. bind finds each child in
 * order, binds btn_more through the nested class as soon as it is found, and throws
 * NullPointerException naming the first missing ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class ItemAlbumPlaceBinding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  /**
   * Holds a nested binding built from the btn_more child, not the raw view; getRoot on that
   * binding reaches the button's view.
   */
  @NonNull
  public final ItemToolbarButtonBinding btnMore;

  @NonNull
  public final HorizontalGridView contentList;

  @NonNull
  public final TextView title;

  private ItemAlbumPlaceBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull ItemToolbarButtonBinding btnMore, @NonNull HorizontalGridView contentList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.contentList = contentList;
    this.title = title;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is this layout's root. addView attaches it only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_album_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumPlaceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_more;
      // btn_more is looked up as a plain View because the nested binding's bind, and not this
      // method, types its contents.
      View btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }
      // The nested binding is made before content_list and title are checked. Any exception thrown
      // inside that nested bind leaves this method before those lookups run.
      ItemToolbarButtonBinding binding_btnMore = ItemToolbarButtonBinding.bind(btnMore);

      id = R.id.content_list;
      HorizontalGridView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a BrowseFrameLayout, or this cast throws ClassCastException.
      return new ItemAlbumPlaceBinding((BrowseFrameLayout) rootView, binding_btnMore, contentList,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
