/*
 * Carries the angle, description, distance and image name of one sign, set once in the constructor
 * with no setters. ArrowInfoNode reads the angle to pick the layout and placement, and the other
 * three to fill the view.
 */
package com.cytadex.oopt_lo.ar;

/**
 * Вспомогательный класс для передачи данных в {@link ArrowInfoNode}.
 */
public class ArrowInfo {
    /**
     * Degrees; ArrowInfoNode converts it with π/180 and treats 0 to 180 as the forward side.
     */
    private float angle;
    private String description;
    private String distance;
    private String imageName;

    public ArrowInfo(float angle, String description, String distance, String imageName) {
        this.angle = angle;
        this.description = description;
        this.distance = distance;
        this.imageName = imageName;
    }

    public float getAngle() {
        return angle;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public String getImageName() {
        return imageName;
    }
}
