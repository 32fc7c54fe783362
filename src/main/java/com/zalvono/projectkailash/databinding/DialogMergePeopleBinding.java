/*
 * Wraps the merge-people dialog layout and exposes each part as a final field once bound: a
 * toolbar, a description, a name field with its TextInputLayout, a RecyclerView of people, and
 * cancel and merge buttons. Callers get an instance from inflate, which creates the view
 * unattached and can add it to parent, or from bind for a view they already hold. bind resolves
 * all seven children before constructing anything, so a binding never exists with a missing field.
 * The first absent ID aborts the bind with a NullPointerException.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.dialog_merge_people, the dialog that merges the selected people.
 */
public final class DialogMergePeopleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button mergeButton;

  @NonNull
  public final TextInputEditText mergeName;

  @NonNull
  public final TextInputLayout mergeNameTextInputLayout;

  @NonNull
  public final RecyclerView peopleRecyclerview;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDescription;

  private DialogMergePeopleBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button mergeButton, @NonNull TextInputEditText mergeName,
      @NonNull TextInputLayout mergeNameTextInputLayout, @NonNull RecyclerView peopleRecyclerview,
      @NonNull Toolbar toolbar, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.mergeButton = mergeButton;
    this.mergeName = mergeName;
    this.mergeNameTextInputLayout = mergeNameTextInputLayout;
    this.peopleRecyclerview = peopleRecyclerview;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is LinearLayout rather than View, so callers can use the root as one without
    // casting.
    return rootView;
  }

  @NonNull
  public static DialogMergePeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMergePeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_merge_people, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws for a missing child, the
      // half-used root is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMergePeopleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups follow field order, from cancel_button through tv_description, and id is reassigned
    // before each so the break carries the failing one. For example, a layout lacking only
    // people_recyclerview passes the first four checks, breaks with id = R.id.people_recyclerview,
    // and the exception names that entry.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.merge_button;
      Button mergeButton = ViewBindings.findChildViewById(rootView, id);
      if (mergeButton == null) {
        break missingId;
      }

      id = R.id.merge_name;
      TextInputEditText mergeName = ViewBindings.findChildViewById(rootView, id);
      if (mergeName == null) {
        break missingId;
      }

      id = R.id.merge_name_text_input_layout;
      TextInputLayout mergeNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (mergeNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.people_recyclerview;
      RecyclerView peopleRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (peopleRecyclerview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new DialogMergePeopleBinding((LinearLayout) rootView, cancelButton, mergeButton,
          mergeName, mergeNameTextInputLayout, peopleRecyclerview, toolbar, tvDescription);
    }
    // Reached only through a break, never after the return inside the block, so id here always
    // holds the R.id value of the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
