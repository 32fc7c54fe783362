// Stand-in for DragSelectRecyclerView's DragSelectTouchListener (not served by any registry). Once a
// drag selection is started at an item, it takes the list's touches, reports every change of the
// range between that item and the one under the finger (newly covered items selected, uncovered ones
// deselected) and scrolls the list while the finger is near its top or bottom edge.
package com.michaelflisar.dragselectrecyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnDragSelectListener {
        void onSelectChange(int start, int end, boolean isSelected);
    }

    private static final float HOTSPOT_HEIGHT_DP = 56f;
    private static final long SCROLL_INTERVAL_MS = 16L;

    private OnDragSelectListener selectListener;
    private int maxScrollDistance = 16;
    private boolean active;
    private int start = RecyclerView.NO_POSITION;
    private int end;
    private int selectedMin;
    private int selectedMax;
    private RecyclerView recyclerView;
    private float lastX;
    private float lastY;
    private int scrollDistance;
    private boolean autoScrolling;

    private final Runnable autoScroller = new Runnable() {
        @Override
        public void run() {
            if (recyclerView == null || scrollDistance == 0) {
                autoScrolling = false;
                return;
            }
            recyclerView.scrollBy(0, scrollDistance);
            updateSelection(recyclerView, lastX, lastY);
            recyclerView.postDelayed(this, SCROLL_INTERVAL_MS);
        }
    };

    public DragSelectTouchListener withMaxScrollDistance(int distance) {
        maxScrollDistance = distance;
        return this;
    }

    public DragSelectTouchListener withSelectListener(OnDragSelectListener listener) {
        selectListener = listener;
        return this;
    }

    public void setIsActive(boolean isActive) {
        active = isActive;
        if (!isActive) {
            start = RecyclerView.NO_POSITION;
            stopAutoScroll();
        }
    }

    /** Starts a drag selection at the given adapter position, which is reported as selected. */
    public void startDragSelection(int position) {
        setIsActive(true);
        start = end = selectedMin = selectedMax = position;
        notifySelect(position, position, true);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!active || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) return false;
        recyclerView = rv;
        // The move that makes the list hand its touches over already counts.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) onTouchEvent(rv, e);
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!active) return;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastX = e.getX();
                lastY = e.getY();
                updateAutoScroll(rv, lastY);
                updateSelection(rv, lastX, lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                setIsActive(false);
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void updateSelection(RecyclerView rv, float x, float y) {
        if (start == RecyclerView.NO_POSITION) return;
        // A finger beyond the list's bounds counts as on its nearest edge.
        float clampedX = Math.max(0, Math.min(rv.getWidth() - 1, x));
        float clampedY = Math.max(0, Math.min(rv.getHeight() - 1, y));
        View child = rv.findChildViewUnder(clampedX, clampedY);
        int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || position == end) return;
        end = position;
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        if (min < selectedMin) notifySelect(min, selectedMin - 1, true);
        if (min > selectedMin) notifySelect(selectedMin, min - 1, false);
        if (max > selectedMax) notifySelect(selectedMax + 1, max, true);
        if (max < selectedMax) notifySelect(max + 1, selectedMax, false);
        selectedMin = min;
        selectedMax = max;
    }

    private void updateAutoScroll(RecyclerView rv, float y) {
        float height = rv.getHeight();
        float hotspot = Math.min(height / 4, HOTSPOT_HEIGHT_DP * rv.getResources().getDisplayMetrics().density);
        // The speed grows with the depth into the edge zone, up to the maximum distance per frame.
        float depth = y < hotspot ? (y - hotspot) / hotspot : y > height - hotspot ? (y - height + hotspot) / hotspot : 0;
        depth = Math.max(-1, Math.min(1, depth));
        scrollDistance = depth == 0 ? 0 : (int) Math.signum(depth) * Math.max(1, (int) (Math.abs(depth) * maxScrollDistance));
        if (scrollDistance != 0 && !autoScrolling) {
            autoScrolling = true;
            rv.postDelayed(autoScroller, SCROLL_INTERVAL_MS);
        }
    }

    private void stopAutoScroll() {
        scrollDistance = 0;
        autoScrolling = false;
        if (recyclerView != null) recyclerView.removeCallbacks(autoScroller);
    }

    private void notifySelect(int from, int to, boolean isSelected) {
        if (selectListener != null) selectListener.onSelectChange(from, to, isSelected);
    }
}
