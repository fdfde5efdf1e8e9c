// Stand-in for Sceneform's FrameTime (stubs/): the time of one scene update.
package com.google.ar.sceneform;

public class FrameTime {
}
