// Stand-in for PhotoDraweeView's default double-tap handling (me.relex:photodraweeview, not served by
// any registry): a single tap goes to the view tap listener, a double tap steps the zoom from the
// minimum to the medium to the maximum scale and back, centred on the tap.
package me.relex.photodraweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final Attacher attacher;

    public DefaultOnDoubleTapListener(Attacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        OnViewTapListener listener = attacher.getOnViewTapListener();
        if (listener != null && attacher.getDraweeView() != null) {
            listener.onViewTap(attacher.getDraweeView(), e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = attacher.getScale();
        float next = scale < attacher.getMediumScale() ? attacher.getMediumScale()
                : scale < attacher.getMaximumScale() ? attacher.getMaximumScale() : attacher.getMinimumScale();
        attacher.setScale(next, e.getX(), e.getY(), true);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
