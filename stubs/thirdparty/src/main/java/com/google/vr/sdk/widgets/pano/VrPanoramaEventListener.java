// Stand-in for the Google VR SDK's panorama event listener (not served by any registry).
package com.google.vr.sdk.widgets.pano;

public class VrPanoramaEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }
}
