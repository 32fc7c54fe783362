/*
 * Binds the views of the fragment_promote_photo_request layout to typed fields. The inflate
 * overloads inflate that layout and pass its root to bind, which looks up each view by id. The two
 * button TextViews are required, and a missing one makes bind throw a NullPointerException that
 * names the id. The image and the inner LinearLayout may come back null.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

public final class FragmentPromotePhotoRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final TextView btnTryIt;

  @Nullable
  public final ImageView decoImage;

  @Nullable
  public final LinearLayout linearLayout;

  private FragmentPromotePhotoRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSkip, @NonNull TextView btnTryIt, @Nullable ImageView decoImage,
      @Nullable LinearLayout linearLayout) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.btnTryIt = btnTryIt;
    this.decoImage = decoImage;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotePhotoRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotePhotoRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout params can be resolved against it, but attaching is done
    // separately below. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_promote_photo_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotePhotoRequestBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup leaves this block early with id still holding the id that failed. For
    // example, if btn_skip is found but btn_try_it is not, the exception names btn_try_it.
    missingId: {
      id = R.id.btn_skip;
      TextView btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_try_it;
      TextView btnTryIt = rootView.findViewById(id);
      if (btnTryIt == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      ImageView decoImage = rootView.findViewById(R.id.deco_image);

      LinearLayout linearLayout = rootView.findViewById(R.id.linear_layout);

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new FragmentPromotePhotoRequestBinding((LinearLayout) rootView, btnSkip, btnTryIt,
          decoImage, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
