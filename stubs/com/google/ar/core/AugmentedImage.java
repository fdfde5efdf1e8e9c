// Stand-in for ARCore's AugmentedImage (stubs/): a database image that a frame found in the camera picture.
package com.google.ar.core;

public class AugmentedImage {

    public enum TrackingMethod {
        FULL_TRACKING,
        LAST_KNOWN_POSE
    }

    private final String name;
    private final TrackingState trackingState;
    private final TrackingMethod trackingMethod;
    private final Pose centerPose;
    private final float extentX;
    private final float extentZ;

    AugmentedImage(String name, TrackingState trackingState, TrackingMethod trackingMethod, Pose centerPose,
                   float extentX, float extentZ) {
        this.name = name;
        this.trackingState = trackingState;
        this.trackingMethod = trackingMethod;
        this.centerPose = centerPose;
        this.extentX = extentX;
        this.extentZ = extentZ;
    }

    public String getName() {
        return name;
    }

    public TrackingState getTrackingState() {
        return trackingState;
    }

    public TrackingMethod getTrackingMethod() {
        return trackingMethod;
    }

    public Pose getCenterPose() {
        return centerPose;
    }

    public float getExtentX() {
        return extentX;
    }

    public float getExtentZ() {
        return extentZ;
    }

    /**
     * Makes an anchor whatever the tracking state; ARCore throws NotTrackingException unless the
     * image is tracking.
     */
    public Anchor createAnchor(Pose pose) {
        return new Anchor(pose);
    }
}
