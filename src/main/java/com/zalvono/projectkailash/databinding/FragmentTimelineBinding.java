/*
 * Binds the fragment_timeline layout, whose root is a MySwipeRefreshLayout, to typed final fields
 * so callers reach its views without repeated lookups. Both inflate overloads produce a view and
 * pass it to bind. bind resolves each required child by ID and binds the two empty-view includes
 * and the loading panel through their own binding classes. If a required child is missing, bind
 * throws a NullPointerException that names the first ID it could not find. The private constructor
 * sets every field once, so a binding exists only when every required view was found.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.MySwipeRefreshLayout;
import com.zalvono.projectkailash.widget.fastscroll.StickyHeaderRecyclerView;

public final class FragmentTimelineBinding implements ViewBinding {
    public final ImageView animateImageFront;
    public final EmptyViewTimelineBinding emptyView;
    public final EmptyViewPhotoChooserBinding emptyViewPhotoChooser;
    public final StickyHeaderRecyclerView imageRecyclerView;
    public final ItemLoadingPanelBinding loadingPanel;
    /**
     * This is the same object as rootView, because bind passes its single root cast for both
     * arguments; acting through either field affects one layout.
     */
    public final MySwipeRefreshLayout refreshLayout;
    private final MySwipeRefreshLayout rootView;

    private FragmentTimelineBinding(MySwipeRefreshLayout mySwipeRefreshLayout, ImageView imageView, EmptyViewTimelineBinding emptyViewTimelineBinding, EmptyViewPhotoChooserBinding emptyViewPhotoChooserBinding, StickyHeaderRecyclerView stickyHeaderRecyclerView, ItemLoadingPanelBinding itemLoadingPanelBinding, MySwipeRefreshLayout mySwipeRefreshLayout2) {
        this.rootView = mySwipeRefreshLayout;
        this.animateImageFront = imageView;
        this.emptyView = emptyViewTimelineBinding;
        this.emptyViewPhotoChooser = emptyViewPhotoChooserBinding;
        this.imageRecyclerView = stickyHeaderRecyclerView;
        this.loadingPanel = itemLoadingPanelBinding;
        this.refreshLayout = mySwipeRefreshLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public MySwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    public static FragmentTimelineBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentTimelineBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here, so the returned view is the fragment root and not
        // viewGroup, which is what bind needs. Attaching is done by addView below, so viewGroup
        // must be non-null when z is true.
        View inflate = layoutInflater.inflate(R.layout.fragment_timeline, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentTimelineBinding bind(View view) {
        // i is updated before each lookup, so a null result falls through every nested if to the
        // throw with i naming that view. For example, if the image, both empty views and the
        // recycler view are found but loading_panel is not, the message names loading_panel.
        int i = R.id.animate_image_front;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.animate_image_front);
        if (imageView != null) {
            i = R.id.empty_view;
            View findChildViewById = ViewBindings.findChildViewById(view, R.id.empty_view);
            if (findChildViewById != null) {
                EmptyViewTimelineBinding bind = EmptyViewTimelineBinding.bind(findChildViewById);
                i = R.id.empty_view_photo_chooser;
                View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.empty_view_photo_chooser);
                if (findChildViewById2 != null) {
                    EmptyViewPhotoChooserBinding bind2 = EmptyViewPhotoChooserBinding.bind(findChildViewById2);
                    i = R.id.image_recycler_view;
                    StickyHeaderRecyclerView stickyHeaderRecyclerView = (StickyHeaderRecyclerView) ViewBindings.findChildViewById(view, R.id.image_recycler_view);
                    if (stickyHeaderRecyclerView != null) {
                        i = R.id.loading_panel;
                        View findChildViewById3 = ViewBindings.findChildViewById(view, R.id.loading_panel);
                        if (findChildViewById3 != null) {
                            ItemLoadingPanelBinding bind3 = ItemLoadingPanelBinding.bind(findChildViewById3);
                            // The root is cast only after every child is found, so a root of
                            // another type throws a ClassCastException here rather than the
                            // missing-view message.
                            MySwipeRefreshLayout mySwipeRefreshLayout = (MySwipeRefreshLayout) view;
                            return new FragmentTimelineBinding(mySwipeRefreshLayout, imageView, bind, bind2, stickyHeaderRecyclerView, bind3, mySwipeRefreshLayout);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
