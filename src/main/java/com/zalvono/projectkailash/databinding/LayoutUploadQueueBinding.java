/*
 * Binds the layout_upload_queue layout, a LinearLayout with an item-count TextView and a title
 * TextView, so callers set both texts through typed fields. inflate creates the root detached
 * unless asked to attach. bind resolves tv_item_count and then upload_queue_title, throwing a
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

public final class LayoutUploadQueueBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvItemCount;
    public final TextView uploadQueueTitle;

    private LayoutUploadQueueBinding(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.tvItemCount = textView;
        this.uploadQueueTitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutUploadQueueBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    /**
     * viewGroup may be null only when z is false; otherwise addView is called on it.
     */
    public static LayoutUploadQueueBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.layout_upload_queue, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static LayoutUploadQueueBinding bind(View view) {
        // If tv_item_count is found but upload_queue_title is not, i has already advanced, so the
        // message names upload_queue_title.
        int i = R.id.tv_item_count;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_item_count);
        if (textView != null) {
            i = R.id.upload_queue_title;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.upload_queue_title);
            if (textView2 != null) {
                // A root that is not a LinearLayout throws ClassCastException here, and only after
                // both children were found.
                return new LayoutUploadQueueBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
