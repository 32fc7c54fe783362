/*
 * Binds the item_timeline_image layout, a SquareFrameLayout holding a thumbnail, overlay views,
 * text labels, indicator icons and a ToggleImageView, to typed final fields. inflate produces the
 * root and bind resolves fourteen children in a fixed order, each lookup nested inside the
 * previous one's null check, so the constructor runs only once every view exists.
 * ItemTimelineImageGridTopPickBinding also uses this binding for a nested include, calling bind on
 * its image_item child and exposing the result as imageItem.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.SquareFrameLayout;
import com.zalvono.projectkailash.widget.ToggleImageView;

public final class ItemTimelineImageBinding implements ViewBinding {
    /**
     * bottomOverlay, imageOverlay, touchPanel and videoOverlay are looked up without a cast, so
     * any view type under those IDs is accepted.
     */
    public final View bottomOverlay;
    public final ToggleImageView check;
    public final TextView durationText;
    public final ImageView errorIndicator;
    public final ImageView favorite;
    public final TextView groupCount;
    public final ImageView groupIcon;
    public final View imageOverlay;
    public final ImageView infoImage;
    public final TextView providerText;
    /**
     * rootView and thumbContainer hold the same SquareFrameLayout, because bind passes its one
     * root cast for both parameters.
     */
    private final SquareFrameLayout rootView;
    public final TextView spaceText;
    public final SquareFrameLayout thumbContainer;
    public final ShapeableImageView thumbImage;
    public final View touchPanel;
    public final View videoOverlay;

    /**
     * Parameters are positional and several share a type: four Views, four ImageViews and four
     * TextViews. Swapping two of the same type would still compile, so the argument order in bind
     * must match this assignment order.
     */
    private ItemTimelineImageBinding(SquareFrameLayout squareFrameLayout, View view, ToggleImageView toggleImageView, TextView textView, ImageView imageView, ImageView imageView2, TextView textView2, ImageView imageView3, View view2, ImageView imageView4, TextView textView3, TextView textView4, SquareFrameLayout squareFrameLayout2, ShapeableImageView shapeableImageView, View view3, View view4) {
        this.rootView = squareFrameLayout;
        this.bottomOverlay = view;
        this.check = toggleImageView;
        this.durationText = textView;
        this.errorIndicator = imageView;
        this.favorite = imageView2;
        this.groupCount = textView2;
        this.groupIcon = imageView3;
        this.imageOverlay = view2;
        this.infoImage = imageView4;
        this.providerText = textView3;
        this.spaceText = textView4;
        this.thumbContainer = squareFrameLayout2;
        this.thumbImage = shapeableImageView;
        this.touchPanel = view3;
        this.videoOverlay = view4;
    }

    @Override // androidx.viewbinding.ViewBinding
    public SquareFrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflating with no parent means the root's layout attributes are not turned into LayoutParams
     * for any container, and nothing is attached.
     */
    public static ItemTimelineImageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static ItemTimelineImageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, so the returned view is the item root and not viewGroup.
        // viewGroup still supplies LayoutParams and is joined by addView only when z is true,
        // which then requires it to be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_timeline_image, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ItemTimelineImageBinding bind(View view) {
        // i is set before each lookup so that, when any findChildViewById returns null, control
        // drops out of every nested if to the throw with i naming that view. For example, if the
        // first ten views are found but space_text is missing, the message ends with the
        // space_text resource name.
        int i = R.id.bottom_overlay;
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.bottom_overlay);
        if (findChildViewById != null) {
            i = R.id.check;
            ToggleImageView toggleImageView = (ToggleImageView) ViewBindings.findChildViewById(view, R.id.check);
            if (toggleImageView != null) {
                i = R.id.duration_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.duration_text);
                if (textView != null) {
                    i = R.id.error_indicator;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.error_indicator);
                    if (imageView != null) {
                        i = R.id.favorite;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.favorite);
                        if (imageView2 != null) {
                            i = R.id.group_count;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.group_count);
                            if (textView2 != null) {
                                i = R.id.group_icon;
                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.group_icon);
                                if (imageView3 != null) {
                                    i = R.id.image_overlay;
                                    View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.image_overlay);
                                    if (findChildViewById2 != null) {
                                        i = R.id.info_image;
                                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.info_image);
                                        if (imageView4 != null) {
                                            i = R.id.provider_text;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.provider_text);
                                            if (textView3 != null) {
                                                i = R.id.space_text;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.space_text);
                                                if (textView4 != null) {
                                                    // The root is cast between the space_text and
                                                    // thumb_image lookups. If the root is not a
                                                    // SquareFrameLayout, a ClassCastException is thrown
                                                    // even when later IDs are also missing.
                                                    SquareFrameLayout squareFrameLayout = (SquareFrameLayout) view;
                                                    i = R.id.thumb_image;
                                                    ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.thumb_image);
                                                    if (shapeableImageView != null) {
                                                        i = R.id.touch_panel;
                                                        View findChildViewById3 = ViewBindings.findChildViewById(view, R.id.touch_panel);
                                                        if (findChildViewById3 != null) {
                                                            i = R.id.video_overlay;
                                                            View findChildViewById4 = ViewBindings.findChildViewById(view, R.id.video_overlay);
                                                            if (findChildViewById4 != null) {
                                                                return new ItemTimelineImageBinding(squareFrameLayout, findChildViewById, toggleImageView, textView, imageView, imageView2, textView2, imageView3, findChildViewById2, imageView4, textView3, textView4, squareFrameLayout, shapeableImageView, findChildViewById3, findChildViewById4);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID in i into its package:type/name form, so the
        // message shows a readable name rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
