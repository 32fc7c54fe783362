/*
 * Inflates or wraps a ConstraintLayout and exposes its board, board background and promotion
 * indicator as final fields for the caller to position. inflate builds the view unattached, adds
 * it to parent itself when asked, then delegates to bind. bind resolves the three children in a
 * fixed order and either returns the binding or throws, naming the first absent ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.dialog_favorite_promotion. The board and the indicator are children of the
 * ConstraintLayout root, because their start margins are set from the anchor view.
 */
public final class DialogFavoritePromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout board;

  @NonNull
  public final View boardBg;

  @NonNull
  public final ImageView promotionIndicator;

  private DialogFavoritePromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout board, @NonNull View boardBg, @NonNull ImageView promotionIndicator) {
    this.rootView = rootView;
    this.board = board;
    this.boardBg = boardBg;
    this.promotionIndicator = promotionIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFavoritePromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFavoritePromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the root's layout params come from it. Attaching is left to the
    // addView below, so the view is never added twice.
    View root = inflater.inflate(R.layout.dialog_favorite_promotion, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFavoritePromotionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run board, then board_bg, then promotion_indicator. If board exists but board_bg
      // and promotion_indicator are both missing, id stays R.id.board_bg at the break and only
      // that name is reported.
      id = R.id.board;
      LinearLayout board = ViewBindings.findChildViewById(rootView, id);
      if (board == null) {
        break missingId;
      }

      id = R.id.board_bg;
      View boardBg = ViewBindings.findChildViewById(rootView, id);
      if (boardBg == null) {
        break missingId;
      }

      id = R.id.promotion_indicator;
      ImageView promotionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (promotionIndicator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new DialogFavoritePromotionBinding((ConstraintLayout) rootView, board, boardBg,
          promotionIndicator);
    }
    // getResourceName turns the int into a full name of the package:id/entry form, for example
    // ending in id/board_bg, so the exception names the layout element rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
