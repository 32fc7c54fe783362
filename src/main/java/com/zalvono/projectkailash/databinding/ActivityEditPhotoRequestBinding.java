/*
 * Exposes the 25 required views of the photo request form as typed, final fields under a
 * LinearLayout root. They include two EditText inputs, three ToggleSwitch controls, several
 * container rows and indicator images, and the share link text with its two image buttons. inflate
 * creates the tree and delegates to bind; bind can also be given a tree inflated elsewhere. bind
 * looks up each id once, in the order written, and builds the binding only when none is missing.
 * Otherwise it throws, naming the first id whose lookup returned null.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ToggleSwitch;

/**
 * Binding for R.layout.activity_edit_photo_request, the form that creates or edits a photo request.
 */
public final class ActivityEditPhotoRequestBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a LinearLayout, which is why bind casts the root before
   * constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView albumDesc;

  @NonNull
  public final ImageView albumIndicator;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final LinearLayout albumNameContainer;

  @NonNull
  public final LinearLayout applyToAlbumContainer;

  /**
   * One of three ToggleSwitch fields, along with enableExpireDateSwitch and fileSizeSwitch, so the
   * layout must declare these ids with that class or a subclass.
   */
  @NonNull
  public final ToggleSwitch applyToAlbumSwitch;

  /**
   * btnShareLinkUrlCopy and btnShareLinkUrlShareTo are typed ImageView. The binding sets no
   * listeners on them or on any other view, so click handling belongs to the caller.
   */
  @NonNull
  public final ImageView btnShareLinkUrlCopy;

  @NonNull
  public final ImageView btnShareLinkUrlShareTo;

  /**
   * description and subject are the form's only EditText fields. Like every field here, each is
   * final and non-null once bind returns.
   */
  @NonNull
  public final EditText description;

  @NonNull
  public final TextView descriptionPath;

  @NonNull
  public final LinearLayout destinationFolderContainer;

  @NonNull
  public final ToggleSwitch enableExpireDateSwitch;

  @NonNull
  public final LinearLayout expirationInfoContainer;

  @NonNull
  public final LinearLayout expireOnContainer;

  @NonNull
  public final TextView expireOnDate;

  @NonNull
  public final LinearLayout fileSizeContainer;

  @NonNull
  public final ToggleSwitch fileSizeSwitch;

  @NonNull
  public final TextView folderDescription;

  @NonNull
  public final ImageView folderIndicator;

  @NonNull
  public final TextView individualFileSize;

  @NonNull
  public final LinearLayout individualFileSizeContainer;

  @NonNull
  public final LinearLayout sharingSettingsContainer;

  @NonNull
  public final EditText subject;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvShareLink;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null. The
   * arguments must stay in the same order as bind passes them.
   */
  private ActivityEditPhotoRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView albumDesc, @NonNull ImageView albumIndicator, @NonNull TextView albumName,
      @NonNull LinearLayout albumNameContainer, @NonNull LinearLayout applyToAlbumContainer,
      @NonNull ToggleSwitch applyToAlbumSwitch, @NonNull ImageView btnShareLinkUrlCopy,
      @NonNull ImageView btnShareLinkUrlShareTo, @NonNull EditText description,
      @NonNull TextView descriptionPath, @NonNull LinearLayout destinationFolderContainer,
      @NonNull ToggleSwitch enableExpireDateSwitch, @NonNull LinearLayout expirationInfoContainer,
      @NonNull LinearLayout expireOnContainer, @NonNull TextView expireOnDate,
      @NonNull LinearLayout fileSizeContainer, @NonNull ToggleSwitch fileSizeSwitch,
      @NonNull TextView folderDescription, @NonNull ImageView folderIndicator,
      @NonNull TextView individualFileSize, @NonNull LinearLayout individualFileSizeContainer,
      @NonNull LinearLayout sharingSettingsContainer, @NonNull EditText subject,
      @NonNull Toolbar toolbar, @NonNull TextView tvShareLink) {
    this.rootView = rootView;
    this.albumDesc = albumDesc;
    this.albumIndicator = albumIndicator;
    this.albumName = albumName;
    this.albumNameContainer = albumNameContainer;
    this.applyToAlbumContainer = applyToAlbumContainer;
    this.applyToAlbumSwitch = applyToAlbumSwitch;
    this.btnShareLinkUrlCopy = btnShareLinkUrlCopy;
    this.btnShareLinkUrlShareTo = btnShareLinkUrlShareTo;
    this.description = description;
    this.descriptionPath = descriptionPath;
    this.destinationFolderContainer = destinationFolderContainer;
    this.enableExpireDateSwitch = enableExpireDateSwitch;
    this.expirationInfoContainer = expirationInfoContainer;
    this.expireOnContainer = expireOnContainer;
    this.expireOnDate = expireOnDate;
    this.fileSizeContainer = fileSizeContainer;
    this.fileSizeSwitch = fileSizeSwitch;
    this.folderDescription = folderDescription;
    this.folderIndicator = folderIndicator;
    this.individualFileSize = individualFileSize;
    this.individualFileSizeContainer = individualFileSizeContainer;
    this.sharingSettingsContainer = sharingSettingsContainer;
    this.subject = subject;
    this.toolbar = toolbar;
    this.tvShareLink = tvShareLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing is attached and the top element's layout_ attributes yield no
   * LayoutParams.
   */
  @NonNull
  public static ActivityEditPhotoRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPhotoRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the returned view the layout root, which is what
    // bind expects to search and cast. Any parent given only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.activity_edit_photo_request, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root, not parent, in both the attached and detached cases.
    return bind(root);
  }

  @NonNull
  public static ActivityEditPhotoRequestBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Checks run in the order written. If album_name and subject are both absent, the third
      // lookup breaks out first, the message names album_name, and subject is never searched.
      id = R.id.album_desc;
      TextView albumDesc = ViewBindings.findChildViewById(rootView, id);
      if (albumDesc == null) {
        break missingId;
      }

      id = R.id.album_indicator;
      ImageView albumIndicator = ViewBindings.findChildViewById(rootView, id);
      if (albumIndicator == null) {
        break missingId;
      }

      id = R.id.album_name;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.album_name_container;
      LinearLayout albumNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumNameContainer == null) {
        break missingId;
      }

      id = R.id.apply_to_album_container;
      LinearLayout applyToAlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (applyToAlbumContainer == null) {
        break missingId;
      }

      id = R.id.apply_to_album_switch;
      // The lookup is generic, so this assignment checks the found view's class. A view of another
      // class under this id throws ClassCastException instead of breaking out with the
      // missing-view message.
      ToggleSwitch applyToAlbumSwitch = ViewBindings.findChildViewById(rootView, id);
      if (applyToAlbumSwitch == null) {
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

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_path;
      TextView descriptionPath = ViewBindings.findChildViewById(rootView, id);
      if (descriptionPath == null) {
        break missingId;
      }

      id = R.id.destination_folder_container;
      LinearLayout destinationFolderContainer = ViewBindings.findChildViewById(rootView, id);
      if (destinationFolderContainer == null) {
        break missingId;
      }

      id = R.id.enable_expire_date_switch;
      ToggleSwitch enableExpireDateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableExpireDateSwitch == null) {
        break missingId;
      }

      id = R.id.expiration_info_container;
      LinearLayout expirationInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (expirationInfoContainer == null) {
        break missingId;
      }

      id = R.id.expire_on_container;
      LinearLayout expireOnContainer = ViewBindings.findChildViewById(rootView, id);
      if (expireOnContainer == null) {
        break missingId;
      }

      id = R.id.expire_on_date;
      TextView expireOnDate = ViewBindings.findChildViewById(rootView, id);
      if (expireOnDate == null) {
        break missingId;
      }

      id = R.id.file_size_container;
      LinearLayout fileSizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeContainer == null) {
        break missingId;
      }

      id = R.id.file_size_switch;
      ToggleSwitch fileSizeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeSwitch == null) {
        break missingId;
      }

      id = R.id.folder_description;
      TextView folderDescription = ViewBindings.findChildViewById(rootView, id);
      if (folderDescription == null) {
        break missingId;
      }

      id = R.id.folder_indicator;
      ImageView folderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (folderIndicator == null) {
        break missingId;
      }

      id = R.id.individual_file_size;
      TextView individualFileSize = ViewBindings.findChildViewById(rootView, id);
      if (individualFileSize == null) {
        break missingId;
      }

      id = R.id.individual_file_size_container;
      LinearLayout individualFileSizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (individualFileSizeContainer == null) {
        break missingId;
      }

      id = R.id.sharing_settings_container;
      LinearLayout sharingSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sharingSettingsContainer == null) {
        break missingId;
      }

      id = R.id.subject;
      EditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last of the 25 checks; only when it passes does control fall through to the constructor.
      id = R.id.tv_share_link;
      TextView tvShareLink = ViewBindings.findChildViewById(rootView, id);
      if (tvShareLink == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityEditPhotoRequestBinding((LinearLayout) rootView, albumDesc, albumIndicator,
          albumName, albumNameContainer, applyToAlbumContainer, applyToAlbumSwitch,
          btnShareLinkUrlCopy, btnShareLinkUrlShareTo, description, descriptionPath,
          destinationFolderContainer, enableExpireDateSwitch, expirationInfoContainer,
          expireOnContainer, expireOnDate, fileSizeContainer, fileSizeSwitch, folderDescription,
          folderIndicator, individualFileSize, individualFileSizeContainer,
          sharingSettingsContainer, subject, toolbar, tvShareLink);
    }
    // Reached only by a break. id holds the failed lookup, and getResourceName turns it into the
    // package, type and entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
