// Stand-in for ARCore's CameraConfigFilter (stubs/): which camera configs a session may pick from.
package com.google.ar.core;

import java.util.EnumSet;

public class CameraConfigFilter {
    private EnumSet<CameraConfig.TargetFps> targetFps = EnumSet.allOf(CameraConfig.TargetFps.class);
    private EnumSet<CameraConfig.DepthSensorUsage> depthSensorUsage = EnumSet.allOf(CameraConfig.DepthSensorUsage.class);

    /**
     * Unlike ARCore, the session is ignored; only frame rate and depth usage filter.
     */
    public CameraConfigFilter(Session session) {
    }

    public CameraConfigFilter setTargetFps(EnumSet<CameraConfig.TargetFps> targetFps) {
        this.targetFps = targetFps;
        return this;
    }

    public CameraConfigFilter setDepthSensorUsage(EnumSet<CameraConfig.DepthSensorUsage> depthSensorUsage) {
        this.depthSensorUsage = depthSensorUsage;
        return this;
    }

    boolean accepts(CameraConfig config) {
        return targetFps.contains(config.fps) && depthSensorUsage.contains(config.depthSensorUsage);
    }
}
