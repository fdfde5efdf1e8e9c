// Stand-in for Sceneform's HitTestResult (stubs/): what a tap hit.
package com.google.ar.sceneform;

public class HitTestResult {
}
