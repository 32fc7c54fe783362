/*
 * Binds the date-editing bottom sheet: inflate builds the sheet detached, adds it to a parent when
 * asked, and passes the root to bind. bind finds the save button and the date and time text views,
 * or throws for the first one missing.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.sheet_edit_date, the bottom sheet that edits the taken date and time.
 */
public final class SheetEditDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView time;

  private SheetEditDateBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull TextView date, @NonNull TextView time) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.date = date;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetEditDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetEditDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the sheet root that bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.sheet_edit_date, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetEditDateBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Only children are searched, so if rootView is not a ViewGroup this first lookup returns
      // null and btn_save is reported even though the layout may be correct.
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new SheetEditDateBinding((LinearLayout) rootView, btnSave, date, time);
    }
    // Runs only after a break; for a tree missing both date and time, the message names date, as
    // it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
