/*
 * Binds the item_timeline_image_grid_top_pick layout, a FrameLayout that wraps a full timeline
 * image item together with a plain View and a TextView indicator. bind finds the plain View first.
 * It then binds the image_item include through ItemTimelineImageBinding.bind, so that item's
 * fields are reachable through imageItem. Last it finds the indicator, throwing a
 * NullPointerException that names the first missing ID.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class ItemTimelineImageGridTopPickBinding implements ViewBinding {
    public final View favIconMargin;
    public final ItemTimelineImageBinding imageItem;
    private final FrameLayout rootView;
    public final TextView stackCoverIndicator;

    private ItemTimelineImageGridTopPickBinding(FrameLayout frameLayout, View view, ItemTimelineImageBinding itemTimelineImageBinding, TextView textView) {
        this.rootView = frameLayout;
        this.favIconMargin = view;
        this.imageItem = itemTimelineImageBinding;
        this.stackCoverIndicator = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ItemTimelineImageGridTopPickBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    /**
     * The view is inflated detached and added to viewGroup only when z is true, so bind gets this
     * layout's root; viewGroup must be non-null in that case.
     */
    public static ItemTimelineImageGridTopPickBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.item_timeline_image_grid_top_pick, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemTimelineImageGridTopPickBinding bind(View view) {
        int i = R.id.fav_icon_margin;
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.fav_icon_margin);
        if (findChildViewById != null) {
            i = R.id.image_item;
            View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.image_item);
            if (findChildViewById2 != null) {
                // The nested bind runs before stack_cover_indicator is checked. An incomplete
                // image_item include therefore throws with an inner ID from
                // ItemTimelineImageBinding, even if the indicator is also missing.
                ItemTimelineImageBinding bind = ItemTimelineImageBinding.bind(findChildViewById2);
                i = R.id.stack_cover_indicator;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.stack_cover_indicator);
                if (textView != null) {
                    // The FrameLayout cast runs only after all three children resolve.
                    return new ItemTimelineImageGridTopPickBinding((FrameLayout) view, findChildViewById, bind, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
