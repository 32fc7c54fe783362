/*
 * Gives typed access to the views of the activity_condition_info layout so callers do not have to
 * look each one up by id. An instance comes either from inflate, which builds the layout and
 * passes its root to bind, or from bind called directly on a view tree that already exists. bind
 * looks the ids up one by one in a fixed order and stops at the first one it cannot find, throwing
 * with that id's resource name. Once every lookup succeeds, bind hands all the views to the
 * private constructor, which only stores them. The instance keeps no other state, and its
 * references never change afterward.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.InsetsNestedScrollView;
import com.zalvono.projectkailash.widget.InsetsToolbar;
import com.zalvono.sylib.labellist.LabelListView;

public final class ActivityConditionInfoBinding implements ViewBinding {
  /**
   * This is the layout's top-level view. It is kept private and exposed through getRoot, and it is
   * the same object that coordinatorLayout refers to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and assigned exactly once in the constructor from the view bind
   * found for it. Callers can read the fields directly but cannot replace them.
   */
  @NonNull
  public final LinearLayout apertureContainer;

  @NonNull
  public final LinearLayout cameraContainer;

  @NonNull
  public final LinearLayout conceptContainer;

  @NonNull
  public final TextView conceptsPolicy;

  /**
   * This field holds the same object as rootView, because bind fills it by casting rootView itself
   * instead of searching for a child view. A change made through either reference affects both.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout exposureTimeContainer;

  @NonNull
  public final LinearLayout favoriteContainer;

  @NonNull
  public final LinearLayout fileTypeContainer;

  @NonNull
  public final LinearLayout focalLengthContainer;

  @NonNull
  public final LinearLayout isoContainer;

  @NonNull
  public final LinearLayout keywordContainer;

  @NonNull
  public final TextView keywordPolicy;

  @NonNull
  public final LinearLayout lensContainer;

  /**
   * This field holds a nested binding rather than a view. Its own fields come from
   * ItemLoadingPanelBinding.bind, applied to the view found under the loading_panel id.
   */
  @NonNull
  public final ItemLoadingPanelBinding loadingPanel;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final InsetsNestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout peopleContainer;

  @NonNull
  public final TextView peoplePolicy;

  /**
   * The list is only looked up here. Nothing in this class gives it an adapter or a layout
   * manager, so whoever uses the binding must set them.
   */
  @NonNull
  public final RecyclerView peopleRecyclerview;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final LinearLayout sourceFoldersContainer;

  /**
   * All of the tag fields share the LabelListView type. This class only holds them and puts no
   * content into any of them.
   */
  @NonNull
  public final LabelListView tagAperture;

  @NonNull
  public final LabelListView tagCamera;

  @NonNull
  public final LabelListView tagConcepts;

  @NonNull
  public final LabelListView tagExposureTime;

  @NonNull
  public final LabelListView tagFocalLength;

  @NonNull
  public final LabelListView tagIso;

  @NonNull
  public final LabelListView tagKeyword;

  @NonNull
  public final LabelListView tagLens;

  @NonNull
  public final LabelListView tagLocation;

  @NonNull
  public final LabelListView tagRating;

  @NonNull
  public final LabelListView tagSourceFolder;

  @NonNull
  public final LabelListView tagTags;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final TextView tagsPolicy;

  @NonNull
  public final LinearLayout takenTimeContainer;

  @NonNull
  public final InsetsToolbar toolbar;

  @NonNull
  public final TextView tvInTeamLib;

  @NonNull
  public final TextView tvTakenTimeInfo;

  @NonNull
  public final TextView tvTypeInfo;

  /**
   * The constructor stores its arguments and does nothing else: it makes no lookups, casts or
   * checks. The argument order must match the call at the end of bind exactly, because many
   * neighbouring parameters share a type and a swap would still compile.
   */
  private ActivityConditionInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout apertureContainer, @NonNull LinearLayout cameraContainer,
      @NonNull LinearLayout conceptContainer, @NonNull TextView conceptsPolicy,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout exposureTimeContainer,
      @NonNull LinearLayout favoriteContainer, @NonNull LinearLayout fileTypeContainer,
      @NonNull LinearLayout focalLengthContainer, @NonNull LinearLayout isoContainer,
      @NonNull LinearLayout keywordContainer, @NonNull TextView keywordPolicy,
      @NonNull LinearLayout lensContainer, @NonNull ItemLoadingPanelBinding loadingPanel,
      @NonNull LinearLayout locationContainer, @NonNull InsetsNestedScrollView nestedScrollView,
      @NonNull LinearLayout peopleContainer, @NonNull TextView peoplePolicy,
      @NonNull RecyclerView peopleRecyclerview, @NonNull LinearLayout ratingContainer,
      @NonNull LinearLayout sourceFoldersContainer, @NonNull LabelListView tagAperture,
      @NonNull LabelListView tagCamera, @NonNull LabelListView tagConcepts,
      @NonNull LabelListView tagExposureTime, @NonNull LabelListView tagFocalLength,
      @NonNull LabelListView tagIso, @NonNull LabelListView tagKeyword, @NonNull LabelListView tagLens,
      @NonNull LabelListView tagLocation, @NonNull LabelListView tagRating,
      @NonNull LabelListView tagSourceFolder, @NonNull LabelListView tagTags,
      @NonNull LinearLayout tagsContainer, @NonNull TextView tagsPolicy,
      @NonNull LinearLayout takenTimeContainer, @NonNull InsetsToolbar toolbar,
      @NonNull TextView tvInTeamLib, @NonNull TextView tvTakenTimeInfo, @NonNull TextView tvTypeInfo) {
    this.rootView = rootView;
    this.apertureContainer = apertureContainer;
    this.cameraContainer = cameraContainer;
    this.conceptContainer = conceptContainer;
    this.conceptsPolicy = conceptsPolicy;
    this.coordinatorLayout = coordinatorLayout;
    this.exposureTimeContainer = exposureTimeContainer;
    this.favoriteContainer = favoriteContainer;
    this.fileTypeContainer = fileTypeContainer;
    this.focalLengthContainer = focalLengthContainer;
    this.isoContainer = isoContainer;
    this.keywordContainer = keywordContainer;
    this.keywordPolicy = keywordPolicy;
    this.lensContainer = lensContainer;
    this.loadingPanel = loadingPanel;
    this.locationContainer = locationContainer;
    this.nestedScrollView = nestedScrollView;
    this.peopleContainer = peopleContainer;
    this.peoplePolicy = peoplePolicy;
    this.peopleRecyclerview = peopleRecyclerview;
    this.ratingContainer = ratingContainer;
    this.sourceFoldersContainer = sourceFoldersContainer;
    this.tagAperture = tagAperture;
    this.tagCamera = tagCamera;
    this.tagConcepts = tagConcepts;
    this.tagExposureTime = tagExposureTime;
    this.tagFocalLength = tagFocalLength;
    this.tagIso = tagIso;
    this.tagKeyword = tagKeyword;
    this.tagLens = tagLens;
    this.tagLocation = tagLocation;
    this.tagRating = tagRating;
    this.tagSourceFolder = tagSourceFolder;
    this.tagTags = tagTags;
    this.tagsContainer = tagsContainer;
    this.tagsPolicy = tagsPolicy;
    this.takenTimeContainer = takenTimeContainer;
    this.toolbar = toolbar;
    this.tvInTeamLib = tvInTeamLib;
    this.tvTakenTimeInfo = tvTakenTimeInfo;
    this.tvTypeInfo = tvTypeInfo;
  }

  /**
   * getRoot returns the CoordinatorLayout type instead of plain View, so callers can use
   * coordinator-specific methods without a cast, for example when passing the root to
   * setContentView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates with no parent and no attaching. The root therefore gets no
   * LayoutParams built from a parent, and the caller decides where the view goes.
   */
  @NonNull
  public static ActivityConditionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static ActivityConditionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot set to false, even when it will be attached.
    // With true, LayoutInflater returns the parent instead of the layout's own root, and bind
    // would then search from the wrong view and cast it.
    View root = inflater.inflate(R.layout.activity_condition_info, parent, false);
    if (attachToParent) {
      // The view is added only after inflation has finished, so parent still gets the inflated
      // root as its child. The returned binding still points at that root, not at parent.
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * The view passed in must be a CoordinatorLayout that contains every listed id. If any id is
   * missing, bind throws before any binding object is created, so a caller never receives one with
   * only some of its views found.
   */
  @NonNull
  public static ActivityConditionInfoBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still holds the id of
    // the lookup that failed. The code after the block uses that value to build the error message.
    int id;
    // Every failed lookup breaks out of this block to the shared error path. Only a full pass
    // through all the lookups reaches the return, so the lookup order decides which missing id
    // gets reported when several are absent.
    missingId: {
      // Each step assigns id before the lookup, not after. If the lookup returns null, id already
      // names the view that was missing.
      id = R.id.aperture_container;
      LinearLayout apertureContainer = ViewBindings.findChildViewById(rootView, id);
      if (apertureContainer == null) {
        break missingId;
      }

      id = R.id.camera_container;
      LinearLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.concept_container;
      LinearLayout conceptContainer = ViewBindings.findChildViewById(rootView, id);
      if (conceptContainer == null) {
        break missingId;
      }

      id = R.id.concepts_policy;
      TextView conceptsPolicy = ViewBindings.findChildViewById(rootView, id);
      if (conceptsPolicy == null) {
        break missingId;
      }

      // This step is a cast, not a lookup, so it never sets id or breaks out of the block. If
      // rootView is not a CoordinatorLayout, a ClassCastException is thrown here instead of the
      // missing-view exception, and only once the four earlier lookups have succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.exposure_time_container;
      LinearLayout exposureTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (exposureTimeContainer == null) {
        break missingId;
      }

      id = R.id.favorite_container;
      LinearLayout favoriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoriteContainer == null) {
        break missingId;
      }

      id = R.id.file_type_container;
      LinearLayout fileTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeContainer == null) {
        break missingId;
      }

      id = R.id.focal_length_container;
      LinearLayout focalLengthContainer = ViewBindings.findChildViewById(rootView, id);
      if (focalLengthContainer == null) {
        break missingId;
      }

      id = R.id.iso_container;
      LinearLayout isoContainer = ViewBindings.findChildViewById(rootView, id);
      if (isoContainer == null) {
        break missingId;
      }

      id = R.id.keyword_container;
      LinearLayout keywordContainer = ViewBindings.findChildViewById(rootView, id);
      if (keywordContainer == null) {
        break missingId;
      }

      id = R.id.keyword_policy;
      TextView keywordPolicy = ViewBindings.findChildViewById(rootView, id);
      if (keywordPolicy == null) {
        break missingId;
      }

      id = R.id.lens_container;
      LinearLayout lensContainer = ViewBindings.findChildViewById(rootView, id);
      if (lensContainer == null) {
        break missingId;
      }

      id = R.id.loading_panel;
      // The loading panel is fetched as a plain View because its fields are filled by the nested
      // binding, not by this class.
      View loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }
      // The nested bind runs as soon as the panel view is found, before the remaining lookups.
      // Anything it throws therefore comes ahead of a missing id further down the list.
      ItemLoadingPanelBinding binding_loadingPanel = ItemLoadingPanelBinding.bind(loadingPanel);

      id = R.id.location_container;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      InsetsNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.people_container;
      LinearLayout peopleContainer = ViewBindings.findChildViewById(rootView, id);
      if (peopleContainer == null) {
        break missingId;
      }

      id = R.id.people_policy;
      TextView peoplePolicy = ViewBindings.findChildViewById(rootView, id);
      if (peoplePolicy == null) {
        break missingId;
      }

      id = R.id.people_recyclerview;
      RecyclerView peopleRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (peopleRecyclerview == null) {
        break missingId;
      }

      id = R.id.rating_container;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.source_folders_container;
      LinearLayout sourceFoldersContainer = ViewBindings.findChildViewById(rootView, id);
      if (sourceFoldersContainer == null) {
        break missingId;
      }

      id = R.id.tag_aperture;
      LabelListView tagAperture = ViewBindings.findChildViewById(rootView, id);
      if (tagAperture == null) {
        break missingId;
      }

      id = R.id.tag_camera;
      LabelListView tagCamera = ViewBindings.findChildViewById(rootView, id);
      if (tagCamera == null) {
        break missingId;
      }

      id = R.id.tag_concepts;
      LabelListView tagConcepts = ViewBindings.findChildViewById(rootView, id);
      if (tagConcepts == null) {
        break missingId;
      }

      id = R.id.tag_exposure_time;
      LabelListView tagExposureTime = ViewBindings.findChildViewById(rootView, id);
      if (tagExposureTime == null) {
        break missingId;
      }

      id = R.id.tag_focal_length;
      LabelListView tagFocalLength = ViewBindings.findChildViewById(rootView, id);
      if (tagFocalLength == null) {
        break missingId;
      }

      id = R.id.tag_iso;
      LabelListView tagIso = ViewBindings.findChildViewById(rootView, id);
      if (tagIso == null) {
        break missingId;
      }

      id = R.id.tag_keyword;
      LabelListView tagKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tagKeyword == null) {
        break missingId;
      }

      id = R.id.tag_lens;
      LabelListView tagLens = ViewBindings.findChildViewById(rootView, id);
      if (tagLens == null) {
        break missingId;
      }

      id = R.id.tag_location;
      LabelListView tagLocation = ViewBindings.findChildViewById(rootView, id);
      if (tagLocation == null) {
        break missingId;
      }

      id = R.id.tag_rating;
      LabelListView tagRating = ViewBindings.findChildViewById(rootView, id);
      if (tagRating == null) {
        break missingId;
      }

      id = R.id.tag_source_folder;
      LabelListView tagSourceFolder = ViewBindings.findChildViewById(rootView, id);
      if (tagSourceFolder == null) {
        break missingId;
      }

      id = R.id.tag_tags;
      LabelListView tagTags = ViewBindings.findChildViewById(rootView, id);
      if (tagTags == null) {
        break missingId;
      }

      id = R.id.tags_container;
      LinearLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.tags_policy;
      TextView tagsPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tagsPolicy == null) {
        break missingId;
      }

      id = R.id.taken_time_container;
      LinearLayout takenTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (takenTimeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_in_team_lib;
      TextView tvInTeamLib = ViewBindings.findChildViewById(rootView, id);
      if (tvInTeamLib == null) {
        break missingId;
      }

      id = R.id.tv_taken_time_info;
      TextView tvTakenTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTakenTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_type_info;
      TextView tvTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeInfo == null) {
        break missingId;
      }

      // rootView is cast a second time to fill the private rootView field. It is the same object
      // as coordinatorLayout, so the root and that field always match.
      return new ActivityConditionInfoBinding((CoordinatorLayout) rootView, apertureContainer,
          cameraContainer, conceptContainer, conceptsPolicy, coordinatorLayout,
          exposureTimeContainer, favoriteContainer, fileTypeContainer, focalLengthContainer,
          isoContainer, keywordContainer, keywordPolicy, lensContainer, binding_loadingPanel,
          locationContainer, nestedScrollView, peopleContainer, peoplePolicy, peopleRecyclerview,
          ratingContainer, sourceFoldersContainer, tagAperture, tagCamera, tagConcepts,
          tagExposureTime, tagFocalLength, tagIso, tagKeyword, tagLens, tagLocation, tagRating,
          tagSourceFolder, tagTags, tagsContainer, tagsPolicy, takenTimeContainer, toolbar,
          tvInTeamLib, tvTakenTimeInfo, tvTypeInfo);
    }
    // getResourceName returns the full "package:type/entry" form. For example, a missing tag_iso
    // would give "com.zalvono.projectkailash:id/tag_iso".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown here instead of returning null, so callers never have to
    // check the result of bind or inflate. The message names only the first missing id in the
    // lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
