/*
 * Wraps the album or folder sharing layout in 28 typed references, by inflating it or by binding
 * an existing tree. Both inflate overloads funnel into bind, which checks the IDs in alphabetical
 * order of their names. It binds the link password and expiration section through
 * SharingPasswordAndExpirationBinding when that view turns up, then passes everything to the
 * private constructor in the same order. The album views and the folder views are all required, so
 * a layout lacking either set fails to bind. The instance keeps only final references, and a
 * missing ID throws a NullPointerException that names it.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ToggleSwitch;

/**
 * Binding for R.layout.activity_public_share, the sharing page of an album or a folder. The link
 * password and expiration settings are an included layout, exposed as its own
 * SharingPasswordAndExpirationBinding.
 */
public final class ActivityPublicShareBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast in bind, so getRoot hands it out with no further
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView albumThumb;

  @NonNull
  public final LinearLayout albumThumbnailContainer;

  @NonNull
  public final LinearLayout applyToSubfolderContainer;

  @NonNull
  public final LinearLayout applyToSubfolderSection;

  /**
   * A SwitchCompat, unlike enableShareSwitch, which is declared as the app's ToggleSwitch; the two
   * switches have different classes.
   */
  @NonNull
  public final SwitchCompat applyToSubfolderSwitch;

  /**
   * A ScrollView found below the root, not the root itself, which stays a LinearLayout.
   */
  @NonNull
  public final ScrollView backupSettingsView;

  /**
   * Both link buttons are ImageViews, so click handling is attached to an ImageView; no Button
   * class is involved.
   */
  @NonNull
  public final ImageView btnShareLinkUrlCopy;

  @NonNull
  public final ImageView btnShareLinkUrlShareTo;

  @NonNull
  public final ImageView emptyAlbumIcon;

  @NonNull
  public final LinearLayout enableShareContainer;

  @NonNull
  public final LinearLayout enableShareLayout;

  @NonNull
  public final ToggleSwitch enableShareSwitch;

  @NonNull
  public final TextView enableShareTitle;

  @NonNull
  public final LinearLayout folderPropertiesThumbnailContainer;

  /**
   * inviteeListContainer and inviteeListSection are separate LinearLayouts, and bind fails if
   * either one is absent.
   */
  @NonNull
  public final LinearLayout inviteeListContainer;

  @NonNull
  public final LinearLayout inviteeListSection;

  @NonNull
  public final LinearLayout privacyTypeContainer;

  /**
   * Held as the included layout's binding; its own root view is reached through
   * publicSettingsContainer.getRoot().
   */
  @NonNull
  public final SharingPasswordAndExpirationBinding publicSettingsContainer;

  @NonNull
  public final TextView shareLinkDescription;

  @NonNull
  public final LinearLayout sharingSettingsContainer;

  /**
   * The androidx.appcompat Toolbar, so the view with this ID must be that widget and not
   * android.widget.Toolbar, or the cast in bind throws.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAlbumTitle;

  @NonNull
  public final TextView tvFolderTitle;

  @NonNull
  public final TextView tvInviteeListInfo;

  @NonNull
  public final TextView tvPrivacyTypeInfo;

  @NonNull
  public final TextView tvPrivacyTypeTitle;

  @NonNull
  public final TextView tvShareLink;

  @NonNull
  public final TextView tvShareLinkHeader;

  /**
   * Takes 29 positional parameters; besides the root, ten are LinearLayouts and nine are
   * TextViews. Two swapped arguments in the call from bind would compile and bind the wrong views,
   * so both lists must keep the same order.
   */
  private ActivityPublicShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView albumThumb,
      @NonNull LinearLayout albumThumbnailContainer,
      @NonNull LinearLayout applyToSubfolderContainer,
      @NonNull LinearLayout applyToSubfolderSection, @NonNull SwitchCompat applyToSubfolderSwitch,
      @NonNull ScrollView backupSettingsView, @NonNull ImageView btnShareLinkUrlCopy,
      @NonNull ImageView btnShareLinkUrlShareTo, @NonNull ImageView emptyAlbumIcon,
      @NonNull LinearLayout enableShareContainer, @NonNull LinearLayout enableShareLayout,
      @NonNull ToggleSwitch enableShareSwitch, @NonNull TextView enableShareTitle,
      @NonNull LinearLayout folderPropertiesThumbnailContainer,
      @NonNull LinearLayout inviteeListContainer, @NonNull LinearLayout inviteeListSection,
      @NonNull LinearLayout privacyTypeContainer,
      @NonNull SharingPasswordAndExpirationBinding publicSettingsContainer,
      @NonNull TextView shareLinkDescription, @NonNull LinearLayout sharingSettingsContainer,
      @NonNull Toolbar toolbar, @NonNull TextView tvAlbumTitle, @NonNull TextView tvFolderTitle,
      @NonNull TextView tvInviteeListInfo, @NonNull TextView tvPrivacyTypeInfo,
      @NonNull TextView tvPrivacyTypeTitle, @NonNull TextView tvShareLink,
      @NonNull TextView tvShareLinkHeader) {
    this.rootView = rootView;
    this.albumThumb = albumThumb;
    this.albumThumbnailContainer = albumThumbnailContainer;
    this.applyToSubfolderContainer = applyToSubfolderContainer;
    this.applyToSubfolderSection = applyToSubfolderSection;
    this.applyToSubfolderSwitch = applyToSubfolderSwitch;
    this.backupSettingsView = backupSettingsView;
    this.btnShareLinkUrlCopy = btnShareLinkUrlCopy;
    this.btnShareLinkUrlShareTo = btnShareLinkUrlShareTo;
    this.emptyAlbumIcon = emptyAlbumIcon;
    this.enableShareContainer = enableShareContainer;
    this.enableShareLayout = enableShareLayout;
    this.enableShareSwitch = enableShareSwitch;
    this.enableShareTitle = enableShareTitle;
    this.folderPropertiesThumbnailContainer = folderPropertiesThumbnailContainer;
    this.inviteeListContainer = inviteeListContainer;
    this.inviteeListSection = inviteeListSection;
    this.privacyTypeContainer = privacyTypeContainer;
    this.publicSettingsContainer = publicSettingsContainer;
    this.shareLinkDescription = shareLinkDescription;
    this.sharingSettingsContainer = sharingSettingsContainer;
    this.toolbar = toolbar;
    this.tvAlbumTitle = tvAlbumTitle;
    this.tvFolderTitle = tvFolderTitle;
    this.tvInviteeListInfo = tvInviteeListInfo;
    this.tvPrivacyTypeInfo = tvPrivacyTypeInfo;
    this.tvPrivacyTypeTitle = tvPrivacyTypeTitle;
    this.tvShareLink = tvShareLink;
    this.tvShareLinkHeader = tvShareLinkHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, narrowing the View return type of ViewBinding.getRoot, so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityPublicShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the returned root
    // carries no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps bind working on the inflated root; with
    // true, inflate would return the parent, and bind would receive the parent instead.
    View root = inflater.inflate(R.layout.activity_public_share, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicShareBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // First of 28 checks. Each check sets id before its lookup, so a break anywhere leaves id on
      // the view that failed.
      id = R.id.album_thumb;
      ImageView albumThumb = ViewBindings.findChildViewById(rootView, id);
      if (albumThumb == null) {
        break missingId;
      }

      id = R.id.album_thumbnail_container;
      LinearLayout albumThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumThumbnailContainer == null) {
        break missingId;
      }

      // The container, section and switch for subfolders are three separate required IDs. A layout
      // with the container but no section fails at the section, before the switch is looked at.
      id = R.id.apply_to_subfolder_container;
      LinearLayout applyToSubfolderContainer = ViewBindings.findChildViewById(rootView, id);
      if (applyToSubfolderContainer == null) {
        break missingId;
      }

      id = R.id.apply_to_subfolder_section;
      LinearLayout applyToSubfolderSection = ViewBindings.findChildViewById(rootView, id);
      if (applyToSubfolderSection == null) {
        break missingId;
      }

      id = R.id.apply_to_subfolder_switch;
      SwitchCompat applyToSubfolderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (applyToSubfolderSwitch == null) {
        break missingId;
      }

      // Checked sixth, so with backup_settings_view and toolbar both missing, the message names
      // backup_settings_view, because the search stops at the first failure.
      id = R.id.backup_settings_view;
      ScrollView backupSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (backupSettingsView == null) {
        break missingId;
      }

      id = R.id.btn_share_link_url_copy;
      ImageView btnShareLinkUrlCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnShareLinkUrlCopy == null) {
        break missingId;
      }

      id = R.id.btn_share_link_url_share_to;
      ImageView btnShareLinkUrlShareTo = ViewBindings.findChildViewById(rootView, id);
      if (btnShareLinkUrlShareTo == null) {
        break missingId;
      }

      id = R.id.empty_album_icon;
      ImageView emptyAlbumIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyAlbumIcon == null) {
        break missingId;
      }

      id = R.id.enable_share_container;
      LinearLayout enableShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (enableShareContainer == null) {
        break missingId;
      }

      id = R.id.enable_share_layout;
      LinearLayout enableShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableShareLayout == null) {
        break missingId;
      }

      id = R.id.enable_share_switch;
      // The generic lookup casts to ToggleSwitch on assignment, so a view of the wrong class fails
      // here with ClassCastException instead of the missing-view message.
      ToggleSwitch enableShareSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableShareSwitch == null) {
        break missingId;
      }

      id = R.id.enable_share_title;
      TextView enableShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (enableShareTitle == null) {
        break missingId;
      }

      id = R.id.folder_properties_thumbnail_container;
      // Wrapped across two lines but the same lookup as the others; this folder view is required
      // just like the album views checked earlier.
      LinearLayout folderPropertiesThumbnailContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (folderPropertiesThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.invitee_list_container;
      LinearLayout inviteeListContainer = ViewBindings.findChildViewById(rootView, id);
      if (inviteeListContainer == null) {
        break missingId;
      }

      id = R.id.invitee_list_section;
      LinearLayout inviteeListSection = ViewBindings.findChildViewById(rootView, id);
      if (inviteeListSection == null) {
        break missingId;
      }

      id = R.id.privacy_type_container;
      // Checked after invitee_list_section. bind never returns a partial result, so views found
      // before a failure are discarded with the exception.
      LinearLayout privacyTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyTypeContainer == null) {
        break missingId;
      }

      id = R.id.public_settings_container;
      // Found as a plain View because SharingPasswordAndExpirationBinding.bind takes the view and
      // returns the typed binding stored in publicSettingsContainer.
      View publicSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (publicSettingsContainer == null) {
        break missingId;
      }
      // An included layout: its own views are bound by SharingPasswordAndExpirationBinding.
      SharingPasswordAndExpirationBinding binding_publicSettingsContainer =
          SharingPasswordAndExpirationBinding.bind(publicSettingsContainer);

      id = R.id.share_link_description;
      TextView shareLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkDescription == null) {
        break missingId;
      }

      id = R.id.sharing_settings_container;
      LinearLayout sharingSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sharingSettingsContainer == null) {
        break missingId;
      }

      // toolbar sits between sharing_settings_container and the tv_ IDs because only the
      // alphabetical order of the names decides when each view is checked.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.tv_folder_title;
      TextView tvFolderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderTitle == null) {
        break missingId;
      }

      id = R.id.tv_invitee_list_info;
      TextView tvInviteeListInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteeListInfo == null) {
        break missingId;
      }

      id = R.id.tv_privacy_type_info;
      TextView tvPrivacyTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTypeInfo == null) {
        break missingId;
      }

      id = R.id.tv_privacy_type_title;
      TextView tvPrivacyTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_share_link;
      TextView tvShareLink = ViewBindings.findChildViewById(rootView, id);
      if (tvShareLink == null) {
        break missingId;
      }

      // Last check; getting past it means all 28 views were found, so the constructor call below
      // cannot receive a null.
      id = R.id.tv_share_link_header;
      TextView tvShareLinkHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvShareLinkHeader == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityPublicShareBinding((LinearLayout) rootView, albumThumb,
          albumThumbnailContainer, applyToSubfolderContainer, applyToSubfolderSection,
          applyToSubfolderSwitch, backupSettingsView, btnShareLinkUrlCopy, btnShareLinkUrlShareTo,
          emptyAlbumIcon, enableShareContainer, enableShareLayout, enableShareSwitch,
          enableShareTitle, folderPropertiesThumbnailContainer, inviteeListContainer,
          inviteeListSection, privacyTypeContainer, binding_publicSettingsContainer,
          shareLinkDescription, sharingSettingsContainer, toolbar, tvAlbumTitle, tvFolderTitle,
          tvInviteeListInfo, tvPrivacyTypeInfo, tvPrivacyTypeTitle, tvShareLink, tvShareLinkHeader);
    }
    // Reached only by a break; getResourceName turns the int id into the package:id/entry form
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a binding with a null field, so each @NonNull field holds
    // on every instance bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
