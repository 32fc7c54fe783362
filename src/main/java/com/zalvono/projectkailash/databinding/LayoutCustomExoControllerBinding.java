/*
 * Binds the layout_custom_exo_controller layout, a ConstraintLayout exposing the media3
 * DefaultTimeBar and two TextViews for duration and position. Both inflate overloads end in bind,
 * which looks up exo_duration, exo_position and exo_progress in that order. It builds the holder
 * only if all three exist. The holder keeps final references and no other state.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class LayoutCustomExoControllerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView exoDuration;

    @NonNull
    public final TextView exoPosition;

    @NonNull
    public final DefaultTimeBar exoProgress;

    private LayoutCustomExoControllerBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView exoDuration, @NonNull TextView exoPosition,
            @NonNull DefaultTimeBar exoProgress) {
        this.rootView = rootView;
        this.exoDuration = exoDuration;
        this.exoPosition = exoPosition;
        this.exoProgress = exoProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomExoControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomExoControllerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching gives the root parent-appropriate layout
        // params. The optional addView then attaches it and needs parent to be non-null.
        View root = inflater.inflate(R.layout.layout_custom_exo_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomExoControllerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each failed lookup records its id and leaves the block, skipping the constructor. Only
        // the first gap is reported: if exo_position and exo_progress were both absent, the
        // message names exo_position.
        missingId: {
            TextView exoDuration = ViewBindings.findChildViewById(rootView, R.id.exo_duration);
            if (exoDuration == null) {
                id = R.id.exo_duration;
                break missingId;
            }

            TextView exoPosition = ViewBindings.findChildViewById(rootView, R.id.exo_position);
            if (exoPosition == null) {
                id = R.id.exo_position;
                break missingId;
            }

            DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, R.id.exo_progress);
            if (exoProgress == null) {
                id = R.id.exo_progress;
                break missingId;
            }

            return new LayoutCustomExoControllerBinding((ConstraintLayout) rootView, exoDuration,
                    exoPosition, exoProgress);
        }
        // getResourceName yields the full name, such as
        // com.zalvono.projectkailash:id/exo_duration, so the exception text points at the exact
        // layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
