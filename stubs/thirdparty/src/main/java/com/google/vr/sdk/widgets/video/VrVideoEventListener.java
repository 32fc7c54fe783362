// Stand-in for the Google VR SDK's video event listener (not served by any registry).
package com.google.vr.sdk.widgets.video;

public class VrVideoEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onNewFrame() {
    }

    public void onCompletion() {
    }
}
