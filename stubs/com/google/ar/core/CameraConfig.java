// Stand-in for ARCore's CameraConfig (stubs/): a mode the camera can run in.
package com.google.ar.core;

public class CameraConfig {

    public enum TargetFps { TARGET_FPS_30 }

    public enum DepthSensorUsage { DO_NOT_USE }

    final TargetFps fps;
    final DepthSensorUsage depthSensorUsage;

    CameraConfig(TargetFps fps, DepthSensorUsage depthSensorUsage) {
        this.fps = fps;
        this.depthSensorUsage = depthSensorUsage;
    }
}
