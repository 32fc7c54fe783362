// Stand-in for the Google VR SDK's 360 panorama widget (not served by any registry; a renderer is not
// rebuilt). It draws the loaded equirectangular bitmap flat over its bounds and reports the load to
// its listener; the VR buttons and touch tracking settings are taken and have nothing to act on.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class VrPanoramaView extends View {
    public static class Options {
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;

        public int inputType = TYPE_MONO;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect source = new Rect();
    private final Rect target = new Rect();
    private VrPanoramaEventListener eventListener;
    private Bitmap bitmap;

    public VrPanoramaView(Context context) {
        super(context);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPureTouchTracking(boolean enabled) {
    }

    public void setTouchTrackingEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        eventListener = listener;
    }

    public void loadImageFromBitmap(Bitmap image, Options options) {
        bitmap = image;
        if (image != null) {
            // A stereo over-under image shows its top (left eye) half.
            boolean stereo = options != null && options.inputType == Options.TYPE_STEREO_OVER_UNDER;
            source.set(0, 0, image.getWidth(), stereo ? image.getHeight() / 2 : image.getHeight());
        }
        invalidate();
        mainHandler.post(() -> {
            VrPanoramaEventListener listener = eventListener;
            if (listener == null) return;
            if (bitmap != null) listener.onLoadSuccess();
            else listener.onLoadError("No bitmap to show");
        });
    }

    public void pauseRendering() {
        // A still image has no render loop to pause.
    }

    public void resumeRendering() {
    }

    public void shutdown() {
        mainHandler.removeCallbacksAndMessages(null);
        eventListener = null;
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) return;
        target.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawBitmap(bitmap, source, target, paint);
    }
}
