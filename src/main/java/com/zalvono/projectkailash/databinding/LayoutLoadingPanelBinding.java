/*
 * Binds the layout_loading_panel layout, which exposes only its FrameLayout root and no child
 * views. inflate creates the view and passes it to bind, which performs no id lookups and simply
 * wraps the root.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.projectkailash.R;

public final class LayoutLoadingPanelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private LayoutLoadingPanelBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadingPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadingPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_loading_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadingPanelBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missing-id path, so a null root is the only failure
        // checked here. A root that is not a FrameLayout fails at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LayoutLoadingPanelBinding((FrameLayout) rootView);
    }
}
