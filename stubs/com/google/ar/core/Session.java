// Stand-in for ARCore's Session (stubs/): runs the stand-in camera. Each update() makes a frame from the picture
// the camera sees (Camera.show): every database image equal to it (Bitmap.sameAs) is reported as tracked in full,
// facing the camera at the distance where it fills the camera's 60 degree field of view.
package com.google.ar.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.ar.core.exceptions.NotTrackingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
    private static final Pose CAMERA_POSE = new Pose(new float[]{0, 0, 0}, new float[]{0, 0, 0, 1});
    // An image lying face to the camera: its normal (+Y) turned onto +Z, 90 degrees about X.
    private static final float[] FACING_CAMERA = {(float) Math.sqrt(0.5), 0, 0, (float) Math.sqrt(0.5)};
    // The stand-in camera offers one mode: 30 frames a second, no depth sensor.
    private static final CameraConfig CAMERA_MODE =
            new CameraConfig(CameraConfig.TargetFps.TARGET_FPS_30, CameraConfig.DepthSensorUsage.DO_NOT_USE);

    private Config config = new Config(this);
    private TrackingState trackingState = TrackingState.PAUSED;

    public Session(Context context) {
    }

    public void configure(Config config) {
        this.config = config;
    }

    public List<CameraConfig> getSupportedCameraConfigs(CameraConfigFilter filter) {
        return filter.accepts(CAMERA_MODE) ? Collections.singletonList(CAMERA_MODE) : Collections.emptyList();
    }

    /** The camera has its one mode only. */
    public void setCameraConfig(CameraConfig cameraConfig) {
    }

    public Frame update() {
        Bitmap picture = Camera.picture();
        trackingState = picture != null ? TrackingState.TRACKING : TrackingState.PAUSED;
        List<Object> found = new ArrayList<>();
        AugmentedImageDatabase database = config.getAugmentedImageDatabase();
        if (picture != null && database != null) {
            for (AugmentedImageDatabase.Image image : database.images) {
                if (image.bitmap.sameAs(picture)) {
                    float extentX = image.widthInMeters;
                    float extentZ = extentX * image.bitmap.getHeight() / image.bitmap.getWidth();
                    float distance = (float) (extentX / 2 / Math.tan(Math.toRadians(30)));
                    Pose center = new Pose(new float[]{0, 0, -distance}, FACING_CAMERA);
                    found.add(new AugmentedImage(image.name, TrackingState.TRACKING,
                            AugmentedImage.TrackingMethod.FULL_TRACKING, center, extentX, extentZ));
                }
            }
        }
        return new Frame(new Camera(trackingState, CAMERA_POSE), found);
    }

    public Anchor createAnchor(Pose pose) {
        if (trackingState != TrackingState.TRACKING) {
            throw new NotTrackingException();
        }
        return new Anchor(pose);
    }
}
