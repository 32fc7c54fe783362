// Stand-in for the Google VR SDK's 360 video widget (not served by any registry; a renderer is not
// rebuilt). It decodes and draws nothing: it takes the video, reports the load to its listener and
// keeps the position it is sought to, so the 360 video screen runs. Play and pause have nothing to
// drive, the duration is unknown (0) and no frames are reported.
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.vr.sdk.widgets.common.VrWidgetRenderer;

public class VrVideoView extends View {
    public static class Options {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Read by the app through reflection to forward panning.
    private final VrWidgetRenderer renderer = new VrWidgetRenderer();
    private VrVideoEventListener eventListener;
    private Uri video;
    private long position;

    public VrVideoView(Context context) {
        super(context);
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setEventListener(VrVideoEventListener listener) {
        eventListener = listener;
    }

    public void loadVideo(Uri uri, Options options) {
        video = uri;
        position = 0;
        mainHandler.post(() -> {
            VrVideoEventListener listener = eventListener;
            if (listener == null) return;
            if (video != null) listener.onLoadSuccess();
            else listener.onLoadError("No video to play");
        });
    }

    public void playVideo() {
    }

    public void pauseVideo() {
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return 0;
    }

    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    public void shutdown() {
        mainHandler.removeCallbacksAndMessages(null);
        eventListener = null;
        video = null;
    }
}
