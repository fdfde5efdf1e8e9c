// Stand-in for Sceneform's AnchorNode (stubs/): a node placed at an anchor's pose.
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;
import com.google.ar.core.Pose;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

public class AnchorNode extends Node {

    public AnchorNode(Anchor anchor) {
        Pose pose = anchor.getPose();
        setLocalPosition(new Vector3(pose.tx(), pose.ty(), pose.tz()));
        setLocalRotation(new Quaternion(pose.qx(), pose.qy(), pose.qz(), pose.qw()));
    }

    /** The anchor never moves here, so there is nothing to smooth. */
    public void setSmoothed(boolean smoothed) {
    }
}
