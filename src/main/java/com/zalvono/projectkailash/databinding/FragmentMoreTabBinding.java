/*
 * Binds the fragment_more_tab layout, whose root is a NestedScrollView, to fifteen typed fields.
 * Fourteen of them are views found by id. The fifteenth, uploadQueueEntry, is the binding of an
 * included layout, built from the view found under its id. Both inflate overloads create the view
 * tree and pass it to bind. bind walks the ids in a fixed order, builds the instance only when
 * every one is found, and otherwise throws with the resource name of the first missing id.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;

public final class FragmentMoreTabBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final LottieAnimationView convertingFileIcon;

  @NonNull
  public final LinearLayout convertingFileLayout;

  @NonNull
  public final TextView convertingFileStatus;

  @NonNull
  public final TextView convertingFileTitle;

  /**
   * Only the container view is held here. Whatever is placed into it is not part of this binding.
   */
  @NonNull
  public final FragmentContainerView fragmentProgress;

  @NonNull
  public final LinearLayout freeUpSpaceLayout;

  @NonNull
  public final TextView freeUpSpaceTitle;

  @NonNull
  public final TextView loginAccount;

  @NonNull
  public final TextView loginAddress;

  @NonNull
  public final TextView logoutTitle;

  @NonNull
  public final LinearLayout outOfSyncChangesLayout;

  @NonNull
  public final TextView settingsTitle;

  /**
   * Holds a LayoutUploadQueueBinding, not a view, so the included layout's views are reached
   * through this object.
   */
  @NonNull
  public final LayoutUploadQueueBinding uploadQueueEntry;

  /**
   * A separate lookup from uploadQueueEntry, made under its own id.
   */
  @NonNull
  public final LinearLayout uploadQueueLayout;

  private FragmentMoreTabBinding(@NonNull NestedScrollView rootView,
      @NonNull ShapeableImageView avatar, @NonNull LottieAnimationView convertingFileIcon,
      @NonNull LinearLayout convertingFileLayout, @NonNull TextView convertingFileStatus,
      @NonNull TextView convertingFileTitle, @NonNull FragmentContainerView fragmentProgress,
      @NonNull LinearLayout freeUpSpaceLayout, @NonNull TextView freeUpSpaceTitle,
      @NonNull TextView loginAccount, @NonNull TextView loginAddress, @NonNull TextView logoutTitle,
      @NonNull LinearLayout outOfSyncChangesLayout, @NonNull TextView settingsTitle,
      @NonNull LayoutUploadQueueBinding uploadQueueEntry,
      @NonNull LinearLayout uploadQueueLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.convertingFileIcon = convertingFileIcon;
    this.convertingFileLayout = convertingFileLayout;
    this.convertingFileStatus = convertingFileStatus;
    this.convertingFileTitle = convertingFileTitle;
    this.fragmentProgress = fragmentProgress;
    this.freeUpSpaceLayout = freeUpSpaceLayout;
    this.freeUpSpaceTitle = freeUpSpaceTitle;
    this.loginAccount = loginAccount;
    this.loginAddress = loginAddress;
    this.logoutTitle = logoutTitle;
    this.outOfSyncChangesLayout = outOfSyncChangesLayout;
    this.settingsTitle = settingsTitle;
    this.uploadQueueEntry = uploadQueueEntry;
    this.uploadQueueLayout = uploadQueueLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // The object bind received, after its cast to NestedScrollView.
    return rootView;
  }

  @NonNull
  public static FragmentMoreTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params for that parent. inflate
    // still returns the root itself, which bind requires.
    View root = inflater.inflate(R.layout.fragment_more_tab, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or a NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreTabBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is reassigned before each of the fifteen lookups, so it names the view that failed when a
    // break happens. If avatar is present but converting_file_icon and settings_title are both
    // absent, bind stops at converting_file_icon and never checks settings_title.
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.converting_file_icon;
      LottieAnimationView convertingFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (convertingFileIcon == null) {
        break missingId;
      }

      id = R.id.converting_file_layout;
      LinearLayout convertingFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (convertingFileLayout == null) {
        break missingId;
      }

      id = R.id.converting_file_status;
      TextView convertingFileStatus = ViewBindings.findChildViewById(rootView, id);
      if (convertingFileStatus == null) {
        break missingId;
      }

      id = R.id.converting_file_title;
      TextView convertingFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (convertingFileTitle == null) {
        break missingId;
      }

      id = R.id.fragment_progress;
      FragmentContainerView fragmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProgress == null) {
        break missingId;
      }

      id = R.id.free_up_space_layout;
      LinearLayout freeUpSpaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeUpSpaceLayout == null) {
        break missingId;
      }

      id = R.id.free_up_space_title;
      TextView freeUpSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (freeUpSpaceTitle == null) {
        break missingId;
      }

      id = R.id.login_account;
      TextView loginAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginAccount == null) {
        break missingId;
      }

      id = R.id.login_address;
      TextView loginAddress = ViewBindings.findChildViewById(rootView, id);
      if (loginAddress == null) {
        break missingId;
      }

      id = R.id.logout_title;
      TextView logoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (logoutTitle == null) {
        break missingId;
      }

      id = R.id.out_of_sync_changes_layout;
      LinearLayout outOfSyncChangesLayout = ViewBindings.findChildViewById(rootView, id);
      if (outOfSyncChangesLayout == null) {
        break missingId;
      }

      id = R.id.settings_title;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.upload_queue_entry;
      // Looked up as a plain View because it is only passed on to LayoutUploadQueueBinding.bind.
      View uploadQueueEntry = ViewBindings.findChildViewById(rootView, id);
      if (uploadQueueEntry == null) {
        break missingId;
      }
      // Built before upload_queue_layout is checked. If that last lookup fails, this binding is
      // discarded and the exception below is thrown.
      LayoutUploadQueueBinding binding_uploadQueueEntry = LayoutUploadQueueBinding.bind(uploadQueueEntry);

      id = R.id.upload_queue_layout;
      LinearLayout uploadQueueLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadQueueLayout == null) {
        break missingId;
      }

      // Throws ClassCastException unless bind was given a NestedScrollView.
      return new FragmentMoreTabBinding((NestedScrollView) rootView, avatar, convertingFileIcon,
          convertingFileLayout, convertingFileStatus, convertingFileTitle, fragmentProgress,
          freeUpSpaceLayout, freeUpSpaceTitle, loginAccount, loginAddress, logoutTitle,
          outOfSyncChangesLayout, settingsTitle, binding_uploadQueueEntry, uploadQueueLayout);
    }
    // Only reached through a break, with id left at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported by resource name, e.g. "com.zalvono.projectkailash:id/upload_queue_layout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
