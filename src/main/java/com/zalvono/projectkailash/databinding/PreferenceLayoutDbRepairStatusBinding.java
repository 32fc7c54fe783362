/*
 * Binds the preference_layout_db_repair_status layout, a LinearLayout whose two TextViews use the
 * platform IDs android.R.id.summary and android.R.id.title rather than app IDs. inflate yields a
 * detached root, attached only when requested. bind fetches summary and then title, throwing a
 * NullPointerException that names the first one missing.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class PreferenceLayoutDbRepairStatusBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView summary;
    public final TextView title;

    private PreferenceLayoutDbRepairStatusBinding(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.summary = textView;
        this.title = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static PreferenceLayoutDbRepairStatusBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    /**
     * viewGroup must be non-null when z is true, because addView is called on it.
     */
    public static PreferenceLayoutDbRepairStatusBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.preference_layout_db_repair_status, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static PreferenceLayoutDbRepairStatusBinding bind(View view) {
        // These IDs come from android.R, so getResourceName in the failure message resolves them
        // in the android package, as android:id/summary or android:id/title.
        int i = android.R.id.summary;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, android.R.id.summary);
        if (textView != null) {
            i = android.R.id.title;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, android.R.id.title);
            if (textView2 != null) {
                // The LinearLayout cast runs only after both TextViews are found.
                return new PreferenceLayoutDbRepairStatusBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
