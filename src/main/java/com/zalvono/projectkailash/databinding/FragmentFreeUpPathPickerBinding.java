package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.fragment_free_up_path_picker, the folders to free up space from. The list is
 * the root view itself.
 */
public final class FragmentFreeUpPathPickerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvBackupFolderList;

  private FragmentFreeUpPathPickerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvBackupFolderList) {
    this.rootView = rootView;
    this.rvBackupFolderList = rvBackupFolderList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeUpPathPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeUpPathPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_free_up_path_picker, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeUpPathPickerBinding bind(@NonNull View rootView) {
    // No child lookup happens, so this is the only check that keeps a null root out of the
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rvBackupFolderList is the root view itself, so it needs no lookup.
    RecyclerView rvBackupFolderList = (RecyclerView) rootView;
    // The root must be a RecyclerView or this cast throws.
    return new FragmentFreeUpPathPickerBinding((RecyclerView) rootView, rvBackupFolderList);
  }
}
