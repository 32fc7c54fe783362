/*
 * Binds the lightbox_base_layer layout, whose views are inflated straight into a caller-supplied
 * parent that then serves as the binding's root. inflate adds the layout to that parent and binds
 * the parent itself, so getRoot returns the parent. bind requires an icon, its LinearLayout
 * container, a message TextView, a LightboxPhotoView and a LightboxSsiv. It throws a
 * NullPointerException naming the first of these it cannot find.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.lightbox.LightboxPhotoView;
import com.zalvono.projectkailash.widget.lightbox.LightboxSsiv;

public final class LightboxBaseLayerBinding implements ViewBinding {
    public final ImageView defaultIcon;
    public final LinearLayout defaultIconContainer;
    public final TextView defaultMessage;
    public final LightboxPhotoView photoViewGlide;
    private final View rootView;
    public final LightboxSsiv ssiv;

    private LightboxBaseLayerBinding(View view, ImageView imageView, LinearLayout linearLayout, TextView textView, LightboxPhotoView lightboxPhotoView, LightboxSsiv lightboxSsiv) {
        this.rootView = view;
        this.defaultIcon = imageView;
        this.defaultIconContainer = linearLayout;
        this.defaultMessage = textView;
        this.photoViewGlide = lightboxPhotoView;
        this.ssiv = lightboxSsiv;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Unlike the other bindings here, this inflate needs a parent. inflate(int, ViewGroup)
     * attaches the layout to viewGroup and bind then runs on viewGroup, so a null parent is
     * rejected first with a NullPointerException whose message is just "parent".
     */
    public static LightboxBaseLayerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup != null) {
            layoutInflater.inflate(R.layout.lightbox_base_layer, viewGroup);
            // Because the parent is passed to bind, rootView and getRoot refer to viewGroup and
            // not to a view created by this inflation.
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    public static LightboxBaseLayerBinding bind(View view) {
        // i names the ID being sought. For example, if the icon, container and message are found
        // but photo_view_glide is not, the throw names photo_view_glide and ssiv is never
        // searched.
        int i = R.id.default_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.default_icon);
        if (imageView != null) {
            i = R.id.default_icon_container;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.default_icon_container);
            if (linearLayout != null) {
                i = R.id.default_message;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.default_message);
                if (textView != null) {
                    i = R.id.photo_view_glide;
                    LightboxPhotoView lightboxPhotoView = (LightboxPhotoView) ViewBindings.findChildViewById(view, R.id.photo_view_glide);
                    if (lightboxPhotoView != null) {
                        i = R.id.ssiv;
                        LightboxSsiv lightboxSsiv = (LightboxSsiv) ViewBindings.findChildViewById(view, R.id.ssiv);
                        if (lightboxSsiv != null) {
                            return new LightboxBaseLayerBinding(view, imageView, linearLayout, textView, lightboxPhotoView, lightboxSsiv);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
