/*
 * Holds typed references to the nine views of the fragment_backup_progress_in_title layout, whose
 * root is a LinearLayout. The views include the two LinearLayouts normalState and promotionState
 * and the controls btDismiss and btEnable. inflate creates the view tree and hands it to bind.
 * bind resolves every id in a set order and either returns a filled instance or throws with the
 * resource name of the first id it could not resolve.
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

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.projectkailash.R;

/**
 * Only bind creates instances, through the private constructor, and only after all nine lookups
 * succeed. So every public field is set once and never null.
 */
public final class FragmentBackupProgressInTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btDismiss;

  /**
   * Declared as a TextView rather than a Button, so the view under this id only has to be some
   * TextView for bind to accept it.
   */
  @NonNull
  public final TextView btEnable;

  @NonNull
  public final ImageView error;

  @NonNull
  public final ImageView info;

  @NonNull
  public final LinearLayout normalState;

  @NonNull
  public final LinearLayout promotionState;

  @NonNull
  public final TextView serviceStatus;

  @NonNull
  public final TextView serviceStatusDescription;

  @NonNull
  public final LottieAnimationView serviceStatusIcon;

  private FragmentBackupProgressInTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btDismiss, @NonNull TextView btEnable, @NonNull ImageView error,
      @NonNull ImageView info, @NonNull LinearLayout normalState,
      @NonNull LinearLayout promotionState, @NonNull TextView serviceStatus,
      @NonNull TextView serviceStatusDescription, @NonNull LottieAnimationView serviceStatusIcon) {
    this.rootView = rootView;
    this.btDismiss = btDismiss;
    this.btEnable = btEnable;
    this.error = error;
    this.info = info;
    this.normalState = normalState;
    this.promotionState = promotionState;
    this.serviceStatus = serviceStatus;
    this.serviceStatusDescription = serviceStatusDescription;
    this.serviceStatusIcon = serviceStatusIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same view that was passed to bind, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentBackupProgressInTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and its layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupProgressInTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, which keeps the returned view the layout root that bind needs.
    // Attaching, if asked for, is done in the next step.
    View root = inflater.inflate(R.layout.fragment_backup_progress_in_title, parent, false);
    if (attachToParent) {
      // parent must not be null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupProgressInTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each check overwrites id before looking it up. If bt_dismiss through info exist but
    // normal_state does not, the block stops at normal_state, and that is the id reported.
    missingId: {
      id = R.id.bt_dismiss;
      ImageView btDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btDismiss == null) {
        break missingId;
      }

      id = R.id.bt_enable;
      TextView btEnable = ViewBindings.findChildViewById(rootView, id);
      if (btEnable == null) {
        break missingId;
      }

      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.normal_state;
      LinearLayout normalState = ViewBindings.findChildViewById(rootView, id);
      if (normalState == null) {
        break missingId;
      }

      id = R.id.promotion_state;
      LinearLayout promotionState = ViewBindings.findChildViewById(rootView, id);
      if (promotionState == null) {
        break missingId;
      }

      id = R.id.service_status;
      TextView serviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatus == null) {
        break missingId;
      }

      id = R.id.service_status_description;
      TextView serviceStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatusDescription == null) {
        break missingId;
      }

      id = R.id.service_status_icon;
      LottieAnimationView serviceStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatusIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless bind was given a LinearLayout.
      return new FragmentBackupProgressInTitleBinding((LinearLayout) rootView, btDismiss, btEnable,
          error, info, normalState, promotionState, serviceStatus, serviceStatusDescription,
          serviceStatusIcon);
    }
    // Only reached after a break.
    String missingId = rootView.getResources().getResourceName(id);
    // The id is reported by its resource name, e.g. "com.zalvono.projectkailash:id/bt_enable".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
