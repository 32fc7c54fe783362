/*
 * Wraps the item_toolbar_spinner layout, whose root is a CustomStateLinearLayout holding one
 * TextView, so callers reach the title without their own lookups. Both inflate overloads end in
 * bind, which finds the child by id and throws, naming the id, if it is absent. The resulting
 * object only holds the two view references and keeps no other state.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.CustomStateLinearLayout;

public final class ItemToolbarSpinnerBinding implements ViewBinding {
    @NonNull
    private final CustomStateLinearLayout rootView;

    @NonNull
    public final TextView title;

    private ItemToolbarSpinnerBinding(@NonNull CustomStateLinearLayout rootView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public CustomStateLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to parent
        // while still returning the root itself rather than parent. Attachment then happens
        // through addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_toolbar_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemToolbarSpinnerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }

            // The cast requires the layout root to be a CustomStateLinearLayout; any other root
            // type fails here with ClassCastException.
            return new ItemToolbarSpinnerBinding((CustomStateLinearLayout) rootView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
