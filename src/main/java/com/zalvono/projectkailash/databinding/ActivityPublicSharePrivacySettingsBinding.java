/*
 * Wraps the privacy-settings screen layout so its views can be used through typed fields instead
 * of repeated lookups. inflate() builds the view tree from the layout resource and passes it to
 * bind(), which finds each required child by id and, if every one is present, stores them in final
 * fields. The public_settings_container child is wrapped in a nested
 * SharingPasswordAndExpirationBinding. If any required view is missing, bind() throws a
 * NullPointerException naming the resource of the first missing id, and no binding is created.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SuperRadioGroup;

public final class ActivityPublicSharePrivacySettingsBinding implements ViewBinding {
  /**
   * Outer LinearLayout returned by getRoot(); bind() casts the view it is given to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ScrollView backupSettingsView;

  /**
   * Nested binding for the password and expiration section, built in bind() from the view with id
   * public_settings_container.
   */
  @NonNull
  public final SharingPasswordAndExpirationBinding publicSettingsContainer;

  @NonNull
  public final RadioButton rbManagementOnly;

  @NonNull
  public final RadioButton rbPrivate;

  @NonNull
  public final RadioButton rbPublicDownload;

  @NonNull
  public final RadioButton rbPublicView;

  @NonNull
  public final SuperRadioGroup rgPrivacySettings;

  @NonNull
  public final LinearLayout teamManagementOnlyLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPublicSharePrivacySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ScrollView backupSettingsView,
      @NonNull SharingPasswordAndExpirationBinding publicSettingsContainer,
      @NonNull RadioButton rbManagementOnly, @NonNull RadioButton rbPrivate,
      @NonNull RadioButton rbPublicDownload, @NonNull RadioButton rbPublicView,
      @NonNull SuperRadioGroup rgPrivacySettings, @NonNull LinearLayout teamManagementOnlyLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backupSettingsView = backupSettingsView;
    this.publicSettingsContainer = publicSettingsContainer;
    this.rbManagementOnly = rbManagementOnly;
    this.rbPrivate = rbPrivate;
    this.rbPublicDownload = rbPublicDownload;
    this.rbPublicView = rbPublicView;
    this.rgPrivacySettings = rgPrivacySettings;
    this.teamManagementOnlyLayout = teamManagementOnlyLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicSharePrivacySettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached to a container nor given layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicSharePrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand afterwards, so the returned
    // root is the layout's own view and not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_public_share_privacy_settings, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicSharePrivacySettingsBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Labeled block: each missing view sets id to its resource and breaks out, which skips the
    // constructor and falls through to the throw below.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.backup_settings_view;
      ScrollView backupSettingsView = rootView.findViewById(R.id.backup_settings_view);
      if (backupSettingsView == null) {
        break missingId;
      }

      id = R.id.public_settings_container;
      View publicSettingsContainer = rootView.findViewById(R.id.public_settings_container);
      if (publicSettingsContainer == null) {
        break missingId;
      }
      // The found container is wrapped in its own binding, so its children are reached through
      // publicSettingsContainer rather than directly.
      SharingPasswordAndExpirationBinding binding_publicSettingsContainer = SharingPasswordAndExpirationBinding.bind(publicSettingsContainer);

      id = R.id.rb_management_only;
      RadioButton rbManagementOnly = rootView.findViewById(R.id.rb_management_only);
      if (rbManagementOnly == null) {
        break missingId;
      }

      id = R.id.rb_private;
      RadioButton rbPrivate = rootView.findViewById(R.id.rb_private);
      if (rbPrivate == null) {
        break missingId;
      }

      id = R.id.rb_public_download;
      RadioButton rbPublicDownload = rootView.findViewById(R.id.rb_public_download);
      if (rbPublicDownload == null) {
        break missingId;
      }

      id = R.id.rb_public_view;
      RadioButton rbPublicView = rootView.findViewById(R.id.rb_public_view);
      if (rbPublicView == null) {
        break missingId;
      }

      id = R.id.rg_privacy_settings;
      SuperRadioGroup rgPrivacySettings = rootView.findViewById(R.id.rg_privacy_settings);
      if (rgPrivacySettings == null) {
        break missingId;
      }

      id = R.id.team_management_only_layout;
      LinearLayout teamManagementOnlyLayout = rootView.findViewById(R.id.team_management_only_layout);
      if (teamManagementOnlyLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast needs the layout root to be a
      // LinearLayout, otherwise it throws ClassCastException.
      return new ActivityPublicSharePrivacySettingsBinding((LinearLayout) rootView, appBarLayout,
          backupSettingsView, binding_publicSettingsContainer, rbManagementOnly, rbPrivate,
          rbPublicDownload, rbPublicView, rgPrivacySettings, teamManagementOnlyLayout, toolbar);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/entry, so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
