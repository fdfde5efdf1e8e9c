// Stand-in for ARCore's Anchor (stubs/): a fixed pose in the world.
package com.google.ar.core;

public class Anchor {
    private final Pose pose;

    Anchor(Pose pose) {
        this.pose = pose;
    }

    public Pose getPose() {
        return pose;
    }

    /** Stops tracking the anchor; the stand-in tracks nothing, so there is nothing to stop. */
    public void detach() {
    }
}
