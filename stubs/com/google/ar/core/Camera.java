// Stand-in for ARCore's Camera (stubs/): the device camera. What its lens sees is a Bitmap, shown to it with
// Camera.show(bitmap) (by a test or a run); each frame reports the camera as tracking while it sees a picture.
package com.google.ar.core;

import android.graphics.Bitmap;

public class Camera {
    private static Bitmap lens;

    /** Shows the camera a picture (null: the lens sees nothing). */
    public static synchronized void show(Bitmap picture) {
        lens = picture;
    }

    static synchronized Bitmap picture() {
        return lens;
    }

    private final TrackingState trackingState;
    private final Pose displayOrientedPose;

    Camera(TrackingState trackingState, Pose displayOrientedPose) {
        this.trackingState = trackingState;
        this.displayOrientedPose = displayOrientedPose;
    }

    public TrackingState getTrackingState() {
        return trackingState;
    }

    public Pose getDisplayOrientedPose() {
        return displayOrientedPose;
    }
}
