/*
 * Gives typed access to the views of the activity_sleep_backup layout. inflate creates the tree
 * and calls bind, which finds the children by ID and passes them to the private constructor. Some
 * children are required, and a missing one ends binding with a NullPointerException naming its ID.
 * Others are looked up without a check and stored as @Nullable, so code using this binding must
 * allow those fields to be null. The root is exposed twice, as getRoot() and as rootLayout.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.projectkailash.R;

public final class ActivitySleepBackupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blackMask;

  /**
   * Null when the bound tree has no R.id.bottom_barrier; its absence never stops bind.
   */
  @Nullable
  public final Barrier bottomBarrier;

  @NonNull
  public final TextView btnExit;

  @NonNull
  public final LinearLayout hints;

  /**
   * Optional like bottomBarrier; read it with a null check.
   */
  @Nullable
  public final LottieAnimationView ivStatusAnimation;

  @Nullable
  public final ImageView ivStatusImage;

  /**
   * Holds the same reference as rootView, because bind assigns it from the root view it was given.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  public final FrameLayout statusContainer;

  @NonNull
  public final TextView tvBackupStatus;

  @NonNull
  public final TextView tvDimCountDown;

  @NonNull
  public final TextView tvStatusDetail;

  private ActivitySleepBackupBinding(@NonNull ConstraintLayout rootView, @NonNull View blackMask,
      @Nullable Barrier bottomBarrier, @NonNull TextView btnExit, @NonNull LinearLayout hints,
      @Nullable LottieAnimationView ivStatusAnimation, @Nullable ImageView ivStatusImage,
      @NonNull ConstraintLayout rootLayout, @Nullable FrameLayout statusContainer,
      @NonNull TextView tvBackupStatus, @NonNull TextView tvDimCountDown,
      @NonNull TextView tvStatusDetail) {
    this.rootView = rootView;
    this.blackMask = blackMask;
    this.bottomBarrier = bottomBarrier;
    this.btnExit = btnExit;
    this.hints = hints;
    this.ivStatusAnimation = ivStatusAnimation;
    this.ivStatusImage = ivStatusImage;
    this.rootLayout = rootLayout;
    this.statusContainer = statusContainer;
    this.tvBackupStatus = tvBackupStatus;
    this.tvDimCountDown = tvDimCountDown;
    this.tvStatusDetail = tvStatusDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout parameters from
    // its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; an attachToParent of true
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_sleep_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepBackupBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; a missing one breaks out to the error below.
    // Views that exist only in some layout variants may be null.
    int id;
    missingId: {
      id = R.id.black_mask;
      View blackMask = ViewBindings.findChildViewById(rootView, id);
      if (blackMask == null) {
        break missingId;
      }

      // Looked up with the constant directly rather than through id, so an absent barrier leaves
      // id at R.id.black_mask and binding continues.
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, R.id.bottom_barrier);

      id = R.id.btn_exit;
      TextView btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.hints;
      LinearLayout hints = ViewBindings.findChildViewById(rootView, id);
      if (hints == null) {
        break missingId;
      }

      // Unchecked, like the barrier; null is kept as the value.
      LottieAnimationView ivStatusAnimation = ViewBindings.findChildViewById(rootView, R.id.iv_status_animation);

      ImageView ivStatusImage = ViewBindings.findChildViewById(rootView, R.id.iv_status_image);

      // This cast runs before tv_backup_status and the later views are checked, so a root that is
      // not a ConstraintLayout throws ClassCastException here even if those views are also
      // missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      FrameLayout statusContainer = ViewBindings.findChildViewById(rootView, R.id.status_container);

      id = R.id.tv_backup_status;
      TextView tvBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupStatus == null) {
        break missingId;
      }

      id = R.id.tv_dim_count_down;
      TextView tvDimCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDimCountDown == null) {
        break missingId;
      }

      id = R.id.tv_status_detail;
      TextView tvStatusDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDetail == null) {
        break missingId;
      }

      // The four @Nullable views are passed along as found, so a null lookup result reaches its
      // field unchanged.
      return new ActivitySleepBackupBinding((ConstraintLayout) rootView, blackMask, bottomBarrier,
          btnExit, hints, ivStatusAnimation, ivStatusImage, rootLayout, statusContainer,
          tvBackupStatus, tvDimCountDown, tvStatusDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only required views can reach this throw; the optional lookups never trigger it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
