/*
 * Binds the layout_lightbox_toolbar layout, whose root is a leanback BrowseFrameLayout wrapping a
 * single KailashAppBar. The inflate overloads build the view tree and pass it to bind. bind looks
 * up the app bar by id and throws, naming the id, if it is absent. The returned object just holds
 * the two references.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.KailashAppBar;

public final class LayoutLightboxToolbarBinding implements ViewBinding {
    @NonNull
    private final BrowseFrameLayout rootView;

    @NonNull
    public final KailashAppBar appbar;

    private LayoutLightboxToolbarBinding(@NonNull BrowseFrameLayout rootView,
            @NonNull KailashAppBar appbar) {
        this.rootView = rootView;
        this.appbar = appbar;
    }

    @Override
    @NonNull
    public BrowseFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLightboxToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLightboxToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent only for layout params, and addView then attaches the root on
        // request. parent may therefore be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.layout_lightbox_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLightboxToolbarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            KailashAppBar appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
            if (appbar == null) {
                id = R.id.appbar;
                break missingId;
            }

            // The cast requires the layout root to be a BrowseFrameLayout; otherwise
            // ClassCastException is thrown.
            return new LayoutLightboxToolbarBinding((BrowseFrameLayout) rootView, appbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
