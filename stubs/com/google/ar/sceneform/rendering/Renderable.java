// Stand-in for Sceneform's Renderable (stubs/): what a node draws; here a plain view.
package com.google.ar.sceneform.rendering;

import android.view.View;

public abstract class Renderable {

    /** The view that shows this renderable on a node. */
    public abstract View createView();
}
