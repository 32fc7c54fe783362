/*
 * Binds the layout_lightbox_info layout, a LinearLayout root whose eighteen named descendants make
 * up the info panel: four ConstraintLayout sections, eleven TextViews, a RecyclerView, a
 * RatingBarSvg and a LabelListView. Callers get an instance through either inflate overload or by
 * calling bind on an existing view. Every path ends in bind, which resolves all eighteen ids
 * against the root and refuses to build a partial object. Once built, the fields are final and
 * non-null, so code holding the binding can read any view directly without further lookups or null
 * checks.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;
import com.zalvono.projectkailash.widget.RatingBarSvg;
import com.zalvono.sylib.labellist.LabelListView;

/**
 * Instances come only from bind, because the constructor is private. This class only locates views
 * and never sets content on any of them.
 */
public final class LayoutLightboxInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The four section containers are each found by id under the root. The TextViews below are
     * also looked up from the root directly, not through these sections.
     */
    @NonNull
    public final ConstraintLayout dateView;

    @NonNull
    public final ConstraintLayout exifView;

    @NonNull
    public final ConstraintLayout filemetaView;

    @NonNull
    public final ConstraintLayout geoInfoView;

    @NonNull
    public final TextView infoTextviewDate;

    @NonNull
    public final TextView infoTextviewDescription;

    @NonNull
    public final TextView infoTextviewExif;

    @NonNull
    public final TextView infoTextviewExifCamera;

    @NonNull
    public final TextView infoTextviewFilemeta;

    @NonNull
    public final TextView infoTextviewFilename;

    @NonNull
    public final TextView infoTextviewGps;

    @NonNull
    public final TextView infoTextviewLandmark;

    @NonNull
    public final TextView infoTextviewPersonTitle;

    @NonNull
    public final TextView infoTextviewTagTitle;

    @NonNull
    public final TextView infoTextviewTime;

    @NonNull
    public final RecyclerView personList;

    @NonNull
    public final RatingBarSvg ratingBar;

    @NonNull
    public final LabelListView tagList;

    /**
     * Private so that only bind can construct an instance, and only after every lookup succeeds.
     * Parameter order matches the order in which bind resolves the views.
     */
    private LayoutLightboxInfoBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout dateView, @NonNull ConstraintLayout exifView,
            @NonNull ConstraintLayout filemetaView, @NonNull ConstraintLayout geoInfoView,
            @NonNull TextView infoTextviewDate, @NonNull TextView infoTextviewDescription,
            @NonNull TextView infoTextviewExif, @NonNull TextView infoTextviewExifCamera,
            @NonNull TextView infoTextviewFilemeta, @NonNull TextView infoTextviewFilename,
            @NonNull TextView infoTextviewGps, @NonNull TextView infoTextviewLandmark,
            @NonNull TextView infoTextviewPersonTitle, @NonNull TextView infoTextviewTagTitle,
            @NonNull TextView infoTextviewTime, @NonNull RecyclerView personList,
            @NonNull RatingBarSvg ratingBar, @NonNull LabelListView tagList) {
        this.rootView = rootView;
        this.dateView = dateView;
        this.exifView = exifView;
        this.filemetaView = filemetaView;
        this.geoInfoView = geoInfoView;
        this.infoTextviewDate = infoTextviewDate;
        this.infoTextviewDescription = infoTextviewDescription;
        this.infoTextviewExif = infoTextviewExif;
        this.infoTextviewExifCamera = infoTextviewExifCamera;
        this.infoTextviewFilemeta = infoTextviewFilemeta;
        this.infoTextviewFilename = infoTextviewFilename;
        this.infoTextviewGps = infoTextviewGps;
        this.infoTextviewLandmark = infoTextviewLandmark;
        this.infoTextviewPersonTitle = infoTextviewPersonTitle;
        this.infoTextviewTagTitle = infoTextviewTagTitle;
        this.infoTextviewTime = infoTextviewTime;
        this.personList = personList;
        this.ratingBar = ratingBar;
        this.tagList = tagList;
    }

    /**
     * Returns LinearLayout rather than View, narrowing the ViewBinding return type so callers can
     * use LinearLayout methods without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLightboxInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLightboxInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent only for layout params, so the returned view is the layout root.
        // With attachToParent true, addView attaches it and parent must be non-null.
        View root = inflater.inflate(R.layout.layout_lightbox_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLightboxInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each failed lookup stores the missing id and breaks to the code after the block,
        // skipping the constructor. Lookups run in the fixed order below, so when several views
        // are absent only the earliest is named. For example, with info_textview_gps and tag_list
        // both missing, bind never reaches tag_list and the message cites info_textview_gps.
        missingId: {
            // findChildViewById searches the root's descendants and returns null for an absent id.
            // The typed assignment means a view of another class under the same id fails with
            // ClassCastException instead of being reported as missing.
            ConstraintLayout dateView = ViewBindings.findChildViewById(rootView, R.id.date_view);
            if (dateView == null) {
                id = R.id.date_view;
                break missingId;
            }

            ConstraintLayout exifView = ViewBindings.findChildViewById(rootView, R.id.exif_view);
            if (exifView == null) {
                id = R.id.exif_view;
                break missingId;
            }

            ConstraintLayout filemetaView = ViewBindings.findChildViewById(rootView, R.id.filemeta_view);
            if (filemetaView == null) {
                id = R.id.filemeta_view;
                break missingId;
            }

            ConstraintLayout geoInfoView = ViewBindings.findChildViewById(rootView, R.id.geo_info_view);
            if (geoInfoView == null) {
                id = R.id.geo_info_view;
                break missingId;
            }

            // The TextView lookups follow alphabetical id order, as the section and widget groups
            // do. Reordering them changes only which missing id is reported first, not whether
            // binding succeeds.
            TextView infoTextviewDate = ViewBindings.findChildViewById(rootView, R.id.info_textview_date);
            if (infoTextviewDate == null) {
                id = R.id.info_textview_date;
                break missingId;
            }

            TextView infoTextviewDescription = ViewBindings.findChildViewById(rootView, R.id.info_textview_description);
            if (infoTextviewDescription == null) {
                id = R.id.info_textview_description;
                break missingId;
            }

            TextView infoTextviewExif = ViewBindings.findChildViewById(rootView, R.id.info_textview_exif);
            if (infoTextviewExif == null) {
                id = R.id.info_textview_exif;
                break missingId;
            }

            TextView infoTextviewExifCamera = ViewBindings.findChildViewById(rootView, R.id.info_textview_exif_camera);
            if (infoTextviewExifCamera == null) {
                id = R.id.info_textview_exif_camera;
                break missingId;
            }

            TextView infoTextviewFilemeta = ViewBindings.findChildViewById(rootView, R.id.info_textview_filemeta);
            if (infoTextviewFilemeta == null) {
                id = R.id.info_textview_filemeta;
                break missingId;
            }

            TextView infoTextviewFilename = ViewBindings.findChildViewById(rootView, R.id.info_textview_filename);
            if (infoTextviewFilename == null) {
                id = R.id.info_textview_filename;
                break missingId;
            }

            TextView infoTextviewGps = ViewBindings.findChildViewById(rootView, R.id.info_textview_gps);
            if (infoTextviewGps == null) {
                id = R.id.info_textview_gps;
                break missingId;
            }

            TextView infoTextviewLandmark = ViewBindings.findChildViewById(rootView, R.id.info_textview_landmark);
            if (infoTextviewLandmark == null) {
                id = R.id.info_textview_landmark;
                break missingId;
            }

            TextView infoTextviewPersonTitle = ViewBindings.findChildViewById(rootView, R.id.info_textview_person_title);
            if (infoTextviewPersonTitle == null) {
                id = R.id.info_textview_person_title;
                break missingId;
            }

            TextView infoTextviewTagTitle = ViewBindings.findChildViewById(rootView, R.id.info_textview_tag_title);
            if (infoTextviewTagTitle == null) {
                id = R.id.info_textview_tag_title;
                break missingId;
            }

            TextView infoTextviewTime = ViewBindings.findChildViewById(rootView, R.id.info_textview_time);
            if (infoTextviewTime == null) {
                id = R.id.info_textview_time;
                break missingId;
            }

            // The last three lookups bind the list, rating and label widgets. Their content, such
            // as items in personList, is not set anywhere in this class.
            RecyclerView personList = ViewBindings.findChildViewById(rootView, R.id.person_list);
            if (personList == null) {
                id = R.id.person_list;
                break missingId;
            }

            RatingBarSvg ratingBar = ViewBindings.findChildViewById(rootView, R.id.rating_bar);
            if (ratingBar == null) {
                id = R.id.rating_bar;
                break missingId;
            }

            LabelListView tagList = ViewBindings.findChildViewById(rootView, R.id.tag_list);
            if (tagList == null) {
                id = R.id.tag_list;
                break missingId;
            }

            // Reached only after all eighteen lookups returned non-null. The root cast requires
            // the layout's top element to be a LinearLayout.
            return new LayoutLightboxInfoBinding((LinearLayout) rootView, dateView, exifView,
                    filemetaView, geoInfoView, infoTextviewDate, infoTextviewDescription,
                    infoTextviewExif, infoTextviewExifCamera, infoTextviewFilemeta,
                    infoTextviewFilename, infoTextviewGps, infoTextviewLandmark,
                    infoTextviewPersonTitle, infoTextviewTagTitle, infoTextviewTime, personList,
                    ratingBar, tagList);
        }
        // Converts the numeric id into its resource name, for example
        // com.zalvono.projectkailash:id/date_view, so the NullPointerException message identifies
        // which required view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
