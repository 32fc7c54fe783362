// Stand-in for SwipeBackLayout (com.gw.swipeback, not served by any registry). A mostly downward drag
// moves the content with the finger; on release past half the height, or on a fast downward fling,
// the content slides out and the swipe finishes (the listener is told, or else the activity is
// finished); otherwise it slides back.
package com.gw.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public interface OnSwipeBackListener {
        void onViewPositionChanged(View mView, float swipeBackFraction, float swipeBackFactor);

        void onViewSwipeFinished(View mView, boolean isEnd);
    }

    /**
     * The release threshold and fling speed are fixed in this stub, which has no setters for them
     * and only follows downward drags, unlike the library, which offers setSwipeBackFactor,
     * setAutoFinishedVelocityLimit and setDirectionMode.
     */
    private static final float SWIPE_BACK_FACTOR = 0.5f;
    private static final float FLING_VELOCITY_DP = 1000f;
    private static final long SETTLE_DURATION = 200L;

    private OnSwipeBackListener swipeBackListener;
    private VelocityTracker velocityTracker;
    private ValueAnimator settler;
    private float downX;
    private float downY;
    private float lastY;
    private float offset;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwipeBackListener(OnSwipeBackListener listener) {
        swipeBackListener = listener;
    }

    public void finish() {
        if (getContext() instanceof Activity) ((Activity) getContext()).finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && settler == null && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dy > Math.abs(dx)) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Untaken touches start a swipe the same way as intercepted ones (and subclass limits apply).
                if (!dragging) onInterceptTouchEvent(ev);
                else {
                    moveTo(offset + ev.getY() - lastY);
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float flingVelocity = FLING_VELOCITY_DP * getResources().getDisplayMetrics().density;
                    boolean end = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (offset > getHeight() * SWIPE_BACK_FACTOR || velocityTracker.getYVelocity() > flingVelocity);
                    settleTo(end);
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void moveTo(float newOffset) {
        offset = Math.max(0, Math.min(getHeight(), newOffset));
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
        if (swipeBackListener != null) {
            swipeBackListener.onViewPositionChanged(this, getHeight() == 0 ? 0 : offset / getHeight(), SWIPE_BACK_FACTOR);
        }
    }

    private void settleTo(boolean end) {
        settler = ValueAnimator.ofFloat(offset, end ? getHeight() : 0).setDuration(SETTLE_DURATION);
        settler.addUpdateListener(a -> moveTo((float) a.getAnimatedValue()));
        settler.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settler = null;
                if (swipeBackListener != null) swipeBackListener.onViewSwipeFinished(SwipeBackLayout.this, end);
                else if (end) finish();
            }
        });
        settler.start();
    }
}
