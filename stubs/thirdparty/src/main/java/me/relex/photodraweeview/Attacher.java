// Stand-in for PhotoDraweeView's gesture attacher (me.relex:photodraweeview, not served by any
// registry). It keeps the zoom Matrix the view draws its Fresco drawable with: pinch scales it around
// the focus, a drag pans the zoomed image within the view, taps go to the double-tap listener and a
// long press to the view's long-click listener.
package me.relex.photodraweeview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

public class Attacher implements View.OnTouchListener {
    /**
     * The scale bounds and zoom duration are fixed constants in this stub, so getMinimumScale,
     * getMediumScale and getMaximumScale always return 1, 1.75 and 3; the library's attacher lets
     * each view change them, as well as the zoom transition time.
     */
    private static final float MINIMUM_SCALE = 1.0f;
    private static final float MEDIUM_SCALE = 1.75f;
    private static final float MAXIMUM_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200L;

    private final DraweeView<GenericDraweeHierarchy> draweeView;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener onViewTapListener;
    private ValueAnimator zoomAnimator;

    public Attacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        this.draweeView = draweeView;
        scaleDetector = new ScaleGestureDetector(draweeView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Attacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(draweeView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress()) onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Attacher.this.draweeView.performLongClick();
            }
        });
        gestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
    }

    public DraweeView<GenericDraweeHierarchy> getDraweeView() {
        return draweeView;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener != null ? listener : new DefaultOnDoubleTapListener(this));
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public Matrix getDrawMatrix() {
        return matrix;
    }

    public float getMinimumScale() {
        return MINIMUM_SCALE;
    }

    public float getMediumScale() {
        return MEDIUM_SCALE;
    }

    public float getMaximumScale() {
        return MAXIMUM_SCALE;
    }

    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY, boolean animate) {
        float target = Math.max(MINIMUM_SCALE, Math.min(MAXIMUM_SCALE, scale));
        if (zoomAnimator != null) zoomAnimator.cancel();
        if (!animate) {
            scaleTo(target, focusX, focusY);
            return;
        }
        zoomAnimator = ValueAnimator.ofFloat(getScale(), target).setDuration(ZOOM_DURATION);
        zoomAnimator.addUpdateListener(a -> scaleTo((float) a.getAnimatedValue(), focusX, focusY));
        zoomAnimator.start();
    }

    /** Scales by the factor of a pinch step around its focus, kept between the minimum and maximum scale. */
    public void onScale(float scaleFactor, float focusX, float focusY) {
        scaleTo(getScale() * scaleFactor, focusX, focusY);
    }

    private void scaleTo(float scale, float focusX, float focusY) {
        float factor = Math.max(MINIMUM_SCALE, Math.min(MAXIMUM_SCALE, scale)) / getScale();
        matrix.postScale(factor, factor, focusX, focusY);
        fitAndShow();
    }

    private void onDrag(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        boolean atEdge = fitAndShow();
        // A zoomed image keeps the drag until it hits a side edge; then the parent (a pager) may take it.
        ViewParent parent = draweeView.getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(getScale() > MINIMUM_SCALE && !atEdge);
    }

    /** Keeps the scaled view area over the view without gaps; returns whether it rests on a side edge. */
    private boolean fitAndShow() {
        float width = draweeView.getWidth(), height = draweeView.getHeight();
        rect.set(0, 0, width, height);
        matrix.mapRect(rect);
        float dx = rect.width() <= width ? (width - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < width ? width - rect.right : 0;
        float dy = rect.height() <= height ? (height - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < height ? height - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        draweeView.invalidate();
        return rect.left + dx >= 0 || rect.right + dx <= width;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (zoomAnimator != null) zoomAnimator.cancel();
            ViewParent parent = view.getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(getScale() > MINIMUM_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
