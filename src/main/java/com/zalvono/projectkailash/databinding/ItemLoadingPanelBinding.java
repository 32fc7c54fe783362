/*
 * Binds the item_loading_panel layout, a BottomAwareConstraintLayout holding one required
 * Guideline, to typed fields. inflate produces the view and bind looks up the guideline, throwing
 * a NullPointerException with its resource name if it is absent.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.BottomAwareConstraintLayout;

public final class ItemLoadingPanelBinding implements ViewBinding {
    public final Guideline bottomGuideline;
    private final BottomAwareConstraintLayout rootView;

    private ItemLoadingPanelBinding(BottomAwareConstraintLayout bottomAwareConstraintLayout, Guideline guideline) {
        this.rootView = bottomAwareConstraintLayout;
        this.bottomGuideline = guideline;
    }

    @Override // androidx.viewbinding.ViewBinding
    public BottomAwareConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemLoadingPanelBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    /**
     * The view is inflated detached and added to viewGroup only when z is true, so bind always
     * receives the panel root; viewGroup must be non-null in that case.
     */
    public static ItemLoadingPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.item_loading_panel, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemLoadingPanelBinding bind(View view) {
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.bottom_guideline);
        if (guideline != null) {
            // The root is cast only after the guideline is found, so a root of another type throws
            // ClassCastException instead of the missing-view message.
            return new ItemLoadingPanelBinding((BottomAwareConstraintLayout) view, guideline);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.bottom_guideline)));
    }
}
