// Stand-in for SegmentedButton's SegmentedButtonGroup (not served by any registry): a row of segments
// (its child views). Tapping one selects it and tells the listener, also when it is already selected;
// setPosition selects one from code and tells the listener when the position changes. The selected
// child is marked selected and drawn over a tint of the theme's activated colour.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {
    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPositionChangedListener onPositionChangedListener;
    private int position;

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue value = new TypedValue();
        boolean themed = context.getTheme().resolveAttribute(android.R.attr.colorControlActivated, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        selectionPaint.setColor(themed ? value.data : Color.GRAY);
        selectionPaint.setAlpha(64);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        onPositionChangedListener = listener;
    }

    public void setPosition(int position, boolean animated) {
        if (position < 0 || position >= getChildCount() || position == this.position) return;
        select(position);
        if (!animated) jumpDrawablesToCurrentState();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setSelected(indexOfChild(child) == position);
        child.setOnClickListener(v -> select(indexOfChild(v)));
    }

    private void select(int newPosition) {
        position = newPosition;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == newPosition);
        invalidate();
        if (onPositionChangedListener != null) onPositionChangedListener.onPositionChanged(newPosition);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View selected = getChildAt(position);
        if (selected != null) {
            float radius = selected.getHeight() / 2f;
            canvas.drawRoundRect(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom(), radius, radius, selectionPaint);
        }
        super.dispatchDraw(canvas);
    }
}
