// Stand-in for Sceneform's Color (stubs/).
package com.google.ar.sceneform.rendering;

/**
 * Unlike Sceneform's Color, this has no alpha component.
 */
public class Color {
    public float r;
    public float g;
    public float b;

    public Color(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
