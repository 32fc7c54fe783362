// Stand-in for the Google VR SDK's widget renderer (not served by any registry). There is no 3D
// renderer here: the flat stand-in widgets have no view direction, so panning is taken and dropped.
package com.google.vr.sdk.widgets.common;

public class VrWidgetRenderer {
    public void onPanningEvent(float dx, float dy) {
        // Nothing to turn: the stand-in widgets draw flat.
    }
}
