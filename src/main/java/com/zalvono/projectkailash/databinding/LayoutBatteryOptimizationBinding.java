/*
 * Binds the layout_battery_optimization layout, a ConstraintLayout holding a title TextView, a
 * description TextView and an icon, to typed fields for callers to fill in. Both inflate overloads
 * produce a detached root, attached only on request, and bind searches it for the three required
 * views in description, icon, title order. A missing view ends the chain with a
 * NullPointerException naming that ID. The root is cast to ConstraintLayout only after all three
 * views are found.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class LayoutBatteryOptimizationBinding implements ViewBinding {
    public final TextView batteryOptimizationsInfoDesc;
    public final ImageView batteryOptimizationsInfoIcon;
    public final TextView batteryOptimizationsInfoTitle;
    private final ConstraintLayout rootView;

    private LayoutBatteryOptimizationBinding(ConstraintLayout constraintLayout, TextView textView, ImageView imageView, TextView textView2) {
        this.rootView = constraintLayout;
        this.batteryOptimizationsInfoDesc = textView;
        this.batteryOptimizationsInfoIcon = imageView;
        this.batteryOptimizationsInfoTitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutBatteryOptimizationBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    /**
     * addView is called on viewGroup when z is true, so a null viewGroup is allowed only with z
     * false.
     */
    public static LayoutBatteryOptimizationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_battery_optimization, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutBatteryOptimizationBinding bind(View view) {
        // i starts at the description ID and advances only after each lookup succeeds. For
        // example, if the description and icon are found but the title is not, the message names
        // battery_optimizations_info_title.
        int i = R.id.battery_optimizations_info_desc;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.battery_optimizations_info_desc);
        if (textView != null) {
            i = R.id.battery_optimizations_info_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.battery_optimizations_info_icon);
            if (imageView != null) {
                i = R.id.battery_optimizations_info_title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.battery_optimizations_info_title);
                if (textView2 != null) {
                    return new LayoutBatteryOptimizationBinding((ConstraintLayout) view, textView, imageView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
