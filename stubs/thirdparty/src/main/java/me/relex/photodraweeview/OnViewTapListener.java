// Stand-in for PhotoDraweeView's tap listener (me.relex:photodraweeview, not served by any registry).
package me.relex.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
