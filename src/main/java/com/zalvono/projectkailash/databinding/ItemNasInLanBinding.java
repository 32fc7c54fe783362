/*
 * Wraps one row of a server found in the local network, holding a name and an address text under a
 * LinearLayout root. Both inflate methods end in bind, which finds ds_location and then ds_name.
 * bind returns a binding only when both exist and otherwise throws naming the first one missing.
 * The ds_location ID name is also used by the login history row, but each lookup searches only
 * under its own root.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

/**
 * Binding for R.layout.item_nas_in_lan, one server found in the local network: name above address.
 */
public final class ItemNasInLanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dsLocation;

  @NonNull
  public final TextView dsName;

  /**
   * Private, so bind is the only factory and both text views are non-null in any instance.
   */
  private ItemNasInLanBinding(@NonNull LinearLayout rootView, @NonNull TextView dsLocation,
      @NonNull TextView dsName) {
    this.rootView = rootView;
    this.dsLocation = dsLocation;
    this.dsName = dsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNasInLanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNasInLanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching happens only through the explicit addView
    // below.
    View root = inflater.inflate(R.layout.item_nas_in_lan, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNasInLanBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // ds_location comes first. A layout missing only ds_name passes that check and breaks with id
    // set to R.id.ds_name.
    missingId: {
      id = R.id.ds_location;
      TextView dsLocation = ViewBindings.findChildViewById(rootView, id);
      if (dsLocation == null) {
        break missingId;
      }

      id = R.id.ds_name;
      TextView dsName = ViewBindings.findChildViewById(rootView, id);
      if (dsName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemNasInLanBinding((LinearLayout) rootView, dsLocation, dsName);
    }
    // Turns the last tried ID into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
