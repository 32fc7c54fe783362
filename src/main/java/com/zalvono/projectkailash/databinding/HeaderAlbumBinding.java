/*
 * Binds the album header layout, a LinearLayout root with one required title TextView. bind
 * resolves the resource name only when the title lookup returns null and throws it in a
 * NullPointerException; otherwise it wraps the root and the title.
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

public final class HeaderAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private HeaderAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.header_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderAlbumBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // Searched among the root's children, so the title must sit below the root rather than be
      // the root itself.
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        missingId = rootView.getResources().getResourceName(R.id.title);
        break missingId;
      }
      return new HeaderAlbumBinding((LinearLayout) rootView, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
