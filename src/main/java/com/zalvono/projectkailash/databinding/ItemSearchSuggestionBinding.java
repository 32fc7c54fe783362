/*
 * Holds the four child views of a search suggestion row, an icon and three text views, as final
 * fields. inflate builds the row and passes it to bind. bind looks up each ID in order, then
 * either returns an instance with all four set or throws with the name of the first missing one.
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
 * Binding for R.layout.item_search_suggestion, a search suggestion or history entry.
 */
public final class ItemSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchHistoryFolderPath;

  @NonNull
  public final ImageView searchHistoryIcon;

  @NonNull
  public final TextView searchHistoryKeyword;

  /**
   * Typed TextView, so bind fails with ClassCastException if the view with this ID is a Space or
   * any other non-TextView class.
   */
  @NonNull
  public final TextView searchHistorySpace;

  /**
   * Private; bind is the single caller and checks each argument against null first.
   */
  private ItemSearchSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchHistoryFolderPath, @NonNull ImageView searchHistoryIcon,
      @NonNull TextView searchHistoryKeyword, @NonNull TextView searchHistorySpace) {
    this.rootView = rootView;
    this.searchHistoryFolderPath = searchHistoryFolderPath;
    this.searchHistoryIcon = searchHistoryIcon;
    this.searchHistoryKeyword = searchHistoryKeyword;
    this.searchHistorySpace = searchHistorySpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, leaving the row free for the caller to add.
   */
  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the row root, which bind searches; with true the
    // inflater would return parent.
    View root = inflater.inflate(R.layout.item_search_suggestion, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSuggestionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // search_history_folder_path is looked up first, so if it is missing it is the one named,
      // whatever else is absent.
      id = R.id.search_history_folder_path;
      TextView searchHistoryFolderPath = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryFolderPath == null) {
        break missingId;
      }

      id = R.id.search_history_icon;
      ImageView searchHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryIcon == null) {
        break missingId;
      }

      id = R.id.search_history_keyword;
      TextView searchHistoryKeyword = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryKeyword == null) {
        break missingId;
      }

      id = R.id.search_history_space;
      TextView searchHistorySpace = ViewBindings.findChildViewById(rootView, id);
      if (searchHistorySpace == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemSearchSuggestionBinding((LinearLayout) rootView, searchHistoryFolderPath,
          searchHistoryIcon, searchHistoryKeyword, searchHistorySpace);
    }
    // id is the ID from the lookup that failed; for example, with the first three found, it is
    // search_history_space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
