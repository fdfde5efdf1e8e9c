// Stand-in for Sceneform's Camera (stubs/): the scene's camera node, always in the scene.
package com.google.ar.sceneform;

public class Camera extends Node {
    Camera() {
    }
}
