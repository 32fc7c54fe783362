/*
 * Binds the layout_app_bar layout: a ConstraintLayout root containing a KailashAppBar and an app
 * icon ImageView. inflate creates the hierarchy and hands it to bind, which resolves the children
 * in a fixed order and throws on the first one absent, naming its resource id. appBarParent and
 * the root returned by getRoot are the same ConstraintLayout object.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.KailashAppBar;

public final class LayoutAppBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final KailashAppBar appBar;

    @NonNull
    public final ConstraintLayout appBarParent;

    @NonNull
    public final ImageView appIcon;

    private LayoutAppBarBinding(@NonNull ConstraintLayout rootView, @NonNull KailashAppBar appBar,
            @NonNull ConstraintLayout appBarParent, @NonNull ImageView appIcon) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.appBarParent = appBarParent;
        this.appIcon = appIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAppBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAppBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater size the root for that parent
        // while returning the root instead of parent. When attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.layout.layout_app_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAppBarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            KailashAppBar appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
            if (appBar == null) {
                id = R.id.app_bar;
                break missingId;
            }

            // Taken from the root itself rather than looked up, because the child lookup only
            // searches below the root. The cast fails if the layout root is not a
            // ConstraintLayout.
            ConstraintLayout appBarParent = (ConstraintLayout) rootView;

            ImageView appIcon = ViewBindings.findChildViewById(rootView, R.id.app_icon);
            if (appIcon == null) {
                id = R.id.app_icon;
                break missingId;
            }

            return new LayoutAppBarBinding((ConstraintLayout) rootView, appBar, appBarParent,
                    appIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
