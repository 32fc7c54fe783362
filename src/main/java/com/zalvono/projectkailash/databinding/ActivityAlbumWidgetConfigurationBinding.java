/*
 * Binds the views of the album widget configuration layout to typed fields. inflate() builds the
 * layout and always passes it through bind(), which looks up each required child by resource ID.
 * bind() wraps the nested widget preview in its own AppwidgetAlbumsBinding and only constructs
 * this holder once all fifteen lookups succeed. A missing view ends binding with a
 * NullPointerException naming the first absent ID, so callers never receive a partly filled
 * binding.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvono.projectkailash.R;

public final class ActivityAlbumWidgetConfigurationBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout, and bind() casts the given view to ConstraintLayout,
   * so a root of any other type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout frameStyleContainer;

  @NonNull
  public final TextView frameStyleDesc;

  @NonNull
  public final TextView frameStyleTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout selectAlbumTypeContainer;

  @NonNull
  public final TextView selectAlbumTypeDesc;

  @NonNull
  public final TextView selectAlbumTypeTitle;

  @NonNull
  public final LinearLayout selectedSourceContainer;

  @NonNull
  public final TextView selectedSourceDesc;

  @NonNull
  public final TextView selectedSourceTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is not a raw view but a nested binding over the included preview layout, so that layout's
   * own child views are reached through this field.
   */
  @NonNull
  public final AppwidgetAlbumsBinding widgetPreview;

  @NonNull
  public final FrameLayout widgetPreviewContainer;

  @NonNull
  public final TextView widgetSettingsTitle;

  /**
   * The constructor is private so instances come only from bind(), after every argument has been
   * found non-null.
   */
  private ActivityAlbumWidgetConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout frameStyleContainer,
      @NonNull TextView frameStyleDesc, @NonNull TextView frameStyleTitle,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout selectAlbumTypeContainer,
      @NonNull TextView selectAlbumTypeDesc, @NonNull TextView selectAlbumTypeTitle,
      @NonNull LinearLayout selectedSourceContainer, @NonNull TextView selectedSourceDesc,
      @NonNull TextView selectedSourceTitle, @NonNull Toolbar toolbar,
      @NonNull AppwidgetAlbumsBinding widgetPreview, @NonNull FrameLayout widgetPreviewContainer,
      @NonNull TextView widgetSettingsTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.frameStyleContainer = frameStyleContainer;
    this.frameStyleDesc = frameStyleDesc;
    this.frameStyleTitle = frameStyleTitle;
    this.progressBar = progressBar;
    this.selectAlbumTypeContainer = selectAlbumTypeContainer;
    this.selectAlbumTypeDesc = selectAlbumTypeDesc;
    this.selectAlbumTypeTitle = selectAlbumTypeTitle;
    this.selectedSourceContainer = selectedSourceContainer;
    this.selectedSourceDesc = selectedSourceDesc;
    this.selectedSourceTitle = selectedSourceTitle;
    this.toolbar = toolbar;
    this.widgetPreview = widgetPreview;
    this.widgetPreviewContainer = widgetPreviewContainer;
    this.widgetSettingsTitle = widgetSettingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumWidgetConfigurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached, so
    // the caller must place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumWidgetConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, and the parent is passed only so the root receives layout
    // params that match that parent's type.
    View root = inflater.inflate(R.layout.activity_album_widget_configuration, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws, and the root is
    // appended as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumWidgetConfigurationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out so its resource name can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed, and
    // the order of the lookups decides which missing view is reported when several are absent.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.frame_style_container;
      LinearLayout frameStyleContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameStyleContainer == null) {
        break missingId;
      }

      id = R.id.frame_style_desc;
      TextView frameStyleDesc = ViewBindings.findChildViewById(rootView, id);
      if (frameStyleDesc == null) {
        break missingId;
      }

      id = R.id.frame_style_title;
      TextView frameStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameStyleTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_album_type_container;
      LinearLayout selectAlbumTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectAlbumTypeContainer == null) {
        break missingId;
      }

      id = R.id.select_album_type_desc;
      TextView selectAlbumTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (selectAlbumTypeDesc == null) {
        break missingId;
      }

      id = R.id.select_album_type_title;
      TextView selectAlbumTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectAlbumTypeTitle == null) {
        break missingId;
      }

      id = R.id.selected_source_container;
      LinearLayout selectedSourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedSourceContainer == null) {
        break missingId;
      }

      id = R.id.selected_source_desc;
      TextView selectedSourceDesc = ViewBindings.findChildViewById(rootView, id);
      if (selectedSourceDesc == null) {
        break missingId;
      }

      id = R.id.selected_source_title;
      TextView selectedSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedSourceTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.widget_preview;
      // This view is looked up as a plain View because its concrete type comes from the included
      // layout, and AppwidgetAlbumsBinding.bind then binds that layout's own children.
      View widgetPreview = ViewBindings.findChildViewById(rootView, id);
      if (widgetPreview == null) {
        break missingId;
      }
      AppwidgetAlbumsBinding binding_widgetPreview = AppwidgetAlbumsBinding.bind(widgetPreview);

      id = R.id.widget_preview_container;
      FrameLayout widgetPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetPreviewContainer == null) {
        break missingId;
      }

      id = R.id.widget_settings_title;
      TextView widgetSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingsTitle == null) {
        break missingId;
      }

      // This point is reached only when every lookup above returned non-null, and the cast assumes
      // the layout's root is a ConstraintLayout.
      return new ActivityAlbumWidgetConfigurationBinding((ConstraintLayout) rootView, appBar,
          frameStyleContainer, frameStyleDesc, frameStyleTitle, progressBar,
          selectAlbumTypeContainer, selectAlbumTypeDesc, selectAlbumTypeTitle,
          selectedSourceContainer, selectedSourceDesc, selectedSourceTitle, toolbar,
          binding_widgetPreview, widgetPreviewContainer, widgetSettingsTitle);
    }
    // getResourceName yields the qualified package, type and entry name of the failing ID for the
    // message, and it throws Resources.NotFoundException if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed lookup throws instead of returning null, which keeps the @NonNull return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
