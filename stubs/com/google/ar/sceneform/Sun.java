// Stand-in for Sceneform's Sun (stubs/): the scene's light node, always in the scene.
package com.google.ar.sceneform;

public class Sun extends Node {
    Sun() {
    }
}
