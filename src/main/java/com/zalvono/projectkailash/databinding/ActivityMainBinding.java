/*
 * Binds the activity_main layout to typed fields, including a nested binding for an included
 * segment layout. The inflate overloads create the view tree and pass its root to bind. bind looks
 * up each required child by ID in a fixed order, casts the root to LinearLayout, binds the
 * included layout through SegmentViewModeBinding.bind, and hands the results to the private
 * constructor. The first missing ID stops binding with an exception that names it, so any instance
 * returned has every looked-up view present.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.ExpandableFrameLayout;
import com.zalvono.projectkailash.widget.HackyViewPager;
import com.zalvono.projectkailash.widget.InsetsToolbar;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as container, because bind passes the cast root for both.
   */
  private final LinearLayout rootView;

  public final AppBarLayout appBarLayout;

  public final LinearLayout container;

  public final FragmentContainerView fragmentBackupStatus;

  public final ExpandableFrameLayout fragmentBackupStatusContainer;

  public final BottomNavigationView navigation;

  public final SegmentViewModeBinding segment;

  public final LinearLayout tabContainer;

  public final TabLayout tabLayout;

  public final InsetsToolbar toolbar;

  public final TextView toolbarTitle;

  public final LinearLayout toolbarTitleContainer;

  public final TextView tvToolbarSpace;

  public final HackyViewPager viewpager;

  private ActivityMainBinding(LinearLayout rootView, AppBarLayout appBarLayout, LinearLayout container,
      FragmentContainerView fragmentBackupStatus,
      ExpandableFrameLayout fragmentBackupStatusContainer, BottomNavigationView navigation,
      SegmentViewModeBinding segment, LinearLayout tabContainer, TabLayout tabLayout,
      InsetsToolbar toolbar, TextView toolbarTitle, LinearLayout toolbarTitleContainer,
      TextView tvToolbarSpace, HackyViewPager viewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.fragmentBackupStatus = fragmentBackupStatus;
    this.fragmentBackupStatusContainer = fragmentBackupStatusContainer;
    this.navigation = navigation;
    this.segment = segment;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleContainer = toolbarTitleContainer;
    this.tvToolbarSpace = tvToolbarSpace;
    this.viewpager = viewpager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and then added by hand, so bind receives the layout root rather than the
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast below throws ClassCastException. On a missing
   * child the labelled block exits with id still holding the absent view's ID, and later lookups
   * are skipped.
   */
  public static ActivityMainBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById looks only among the
      // root's children; container is therefore the root itself.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.fragment_backup_status;
      FragmentContainerView fragmentBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBackupStatus == null) {
        break missingId;
      }

      id = R.id.fragment_backup_status_container;
      ExpandableFrameLayout fragmentBackupStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBackupStatusContainer == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.segment;
      // Fetched as a plain View because segment is the root of an included layout with its own
      // binding class. SegmentViewModeBinding.bind resolves that layout's children, and any
      // exception it throws is not caught here.
      View segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }
      // The nested binding is stored in place of the raw view, so callers reach the segment's
      // children through the segment field.
      SegmentViewModeBinding binding_segment = SegmentViewModeBinding.bind(segment);

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      InsetsToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title_container;
      LinearLayout toolbarTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleContainer == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_space;
      TextView tvToolbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarSpace == null) {
        break missingId;
      }

      id = R.id.viewpager;
      HackyViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, appBarLayout, container,
          fragmentBackupStatus, fragmentBackupStatusContainer, navigation, binding_segment,
          tabContainer, tabLayout, toolbar, toolbarTitle, toolbarTitleContainer, tvToolbarSpace,
          viewpager);
    }
    // Converts the saved ID to its resource name for the message, for example one ending in
    // id/navigation when that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
