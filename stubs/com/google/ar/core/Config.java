// Stand-in for ARCore's Config (stubs/): the settings of a session. The stand-in camera always gives its latest
// picture, sharp, and looks for nothing but the images of the augmented image database, so the other settings
// change nothing.
package com.google.ar.core;

public class Config {

    public enum FocusMode { AUTO }

    public enum PlaneFindingMode { DISABLED }

    public enum AugmentedFaceMode { DISABLED }

    public enum CloudAnchorMode { DISABLED }

    public enum LightEstimationMode { DISABLED }

    public enum UpdateMode { LATEST_CAMERA_IMAGE }

    private AugmentedImageDatabase augmentedImageDatabase;

    public Config(Session session) {
    }

    public Config setFocusMode(FocusMode focusMode) {
        return this;
    }

    public Config setPlaneFindingMode(PlaneFindingMode planeFindingMode) {
        return this;
    }

    public Config setAugmentedFaceMode(AugmentedFaceMode augmentedFaceMode) {
        return this;
    }

    public Config setCloudAnchorMode(CloudAnchorMode cloudAnchorMode) {
        return this;
    }

    public Config setLightEstimationMode(LightEstimationMode lightEstimationMode) {
        return this;
    }

    public Config setUpdateMode(UpdateMode updateMode) {
        return this;
    }

    public Config setAugmentedImageDatabase(AugmentedImageDatabase augmentedImageDatabase) {
        this.augmentedImageDatabase = augmentedImageDatabase;
        return this;
    }

    AugmentedImageDatabase getAugmentedImageDatabase() {
        return augmentedImageDatabase;
    }
}
