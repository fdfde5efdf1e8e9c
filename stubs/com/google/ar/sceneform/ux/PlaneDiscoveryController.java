// Stand-in for Sceneform's PlaneDiscoveryController (stubs/): shows or hides the hint that asks the user to move
// the phone so that planes are found.
package com.google.ar.sceneform.ux;

import android.view.View;

public class PlaneDiscoveryController {
    private View instructionView;

    public PlaneDiscoveryController(View instructionView) {
        this.instructionView = instructionView;
    }

    public void hide() {
        if (instructionView != null) {
            instructionView.setVisibility(View.GONE);
        }
    }

    public void setInstructionView(View instructionView) {
        hide();
        this.instructionView = instructionView;
    }
}
