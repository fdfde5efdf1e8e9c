// Stand-in for Sceneform's PlaneRenderer (stubs/): draws the planes the camera finds. The stand-in camera finds
// none, so there is nothing to draw.
package com.google.ar.sceneform.rendering;

public class PlaneRenderer {

    public void setShadowReceiver(boolean shadowReceiver) {
    }

    public void setEnabled(boolean enabled) {
    }
}
