/*
 * Gives typed access to the eight required views of the backup destination layout, held under a
 * LinearLayout root. The inflate overloads create the tree and delegate to bind. bind resolves
 * each id in a fixed order and builds the object only when every lookup succeeds. A missing view
 * aborts the whole bind with an exception naming that view, so no partly filled binding is ever
 * returned. The fields are final, so one instance always refers to the views of a single tree.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Typed view references for R.layout.activity_backup_dest: a LinearLayout root holding the toolbar,
 * the space choice, the destination path, the date-folder switch and the destination preview.
 */
public final class ActivityBackupDestBinding implements ViewBinding {
  /**
   * Stored privately and handed out by getRoot as the LinearLayout that bind cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCreateDateFolders;

  @NonNull
  public final LinearLayout createDateFoldersContainer;

  @NonNull
  public final EditText destPath;

  @NonNull
  public final TextView destPreview;

  @NonNull
  public final RadioButton rbPersonalSpace;

  @NonNull
  public final RadioButton rbTeamSpace;

  @NonNull
  public final RadioGroup spaceGroup;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBackupDestBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbCreateDateFolders, @NonNull LinearLayout createDateFoldersContainer,
      @NonNull EditText destPath, @NonNull TextView destPreview,
      @NonNull RadioButton rbPersonalSpace, @NonNull RadioButton rbTeamSpace,
      @NonNull RadioGroup spaceGroup, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cbCreateDateFolders = cbCreateDateFolders;
    this.createDateFoldersContainer = createDateFoldersContainer;
    this.destPath = destPath;
    this.destPreview = destPreview;
    this.rbPersonalSpace = rbPersonalSpace;
    this.rbTeamSpace = rbTeamSpace;
    this.spaceGroup = spaceGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupDestBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the tree is created detached, and the top element's layout_ attributes
    // produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupDestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself; with true it would return parent,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_backup_dest, parent, false);
    // A true flag with a null parent fails on the next line with a NullPointerException, before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupDestBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the exception below names the view that was
    // absent.
    int id;
    missingId: {
      // Lookups run in the order written. If dest_path is absent, the two lookups before it
      // succeed, the break leaves id set to dest_path, and the later five ids are not searched.
      id = R.id.cb_create_date_folders;
      CheckBox cbCreateDateFolders = ViewBindings.findChildViewById(rootView, id);
      if (cbCreateDateFolders == null) {
        break missingId;
      }

      id = R.id.create_date_folders_container;
      LinearLayout createDateFoldersContainer = ViewBindings.findChildViewById(rootView, id);
      if (createDateFoldersContainer == null) {
        break missingId;
      }

      id = R.id.dest_path;
      EditText destPath = ViewBindings.findChildViewById(rootView, id);
      if (destPath == null) {
        break missingId;
      }

      id = R.id.dest_preview;
      TextView destPreview = ViewBindings.findChildViewById(rootView, id);
      if (destPreview == null) {
        break missingId;
      }

      id = R.id.rb_personal_space;
      RadioButton rbPersonalSpace = ViewBindings.findChildViewById(rootView, id);
      if (rbPersonalSpace == null) {
        break missingId;
      }

      id = R.id.rb_team_space;
      RadioButton rbTeamSpace = ViewBindings.findChildViewById(rootView, id);
      if (rbTeamSpace == null) {
        break missingId;
      }

      id = R.id.space_group;
      RadioGroup spaceGroup = ViewBindings.findChildViewById(rootView, id);
      if (spaceGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The root is cast to LinearLayout,
      // so a layout whose top element is of another class throws ClassCastException here, not the
      // missing-view error.
      return new ActivityBackupDestBinding((LinearLayout) rootView, cbCreateDateFolders,
          createDateFoldersContainer, destPath, destPreview, rbPersonalSpace, rbTeamSpace,
          spaceGroup, toolbar);
    }
    // getResourceName gives the package, type and entry of the id, so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
