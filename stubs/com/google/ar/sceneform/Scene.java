// Stand-in for Sceneform's Scene (stubs/): the root of the scene graph, holding the Camera and the Sun. It shows
// each node that has a renderable as a view in its scene view, in the order of the graph, and passes each frame's
// update to its listeners.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public class Scene extends NodeParent {

    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }

    private final ArSceneView view;
    private final List<OnUpdateListener> onUpdateListeners = new ArrayList<>();

    Scene(ArSceneView view) {
        this.view = view;
        new Camera().setParent(this);
        new Sun().setParent(this);
    }

    public void addOnUpdateListener(OnUpdateListener onUpdateListener) {
        onUpdateListeners.add(onUpdateListener);
    }

    void dispatchUpdate(FrameTime frameTime) {
        for (OnUpdateListener listener : new ArrayList<>(onUpdateListeners)) {
            listener.onUpdate(frameTime);
        }
    }

    void render() {
        view.removeAllViews();
        addViews(this);
    }

    private void addViews(NodeParent parent) {
        for (Node node : parent.children) {
            if (node.view != null) {
                view.addView(node.view);
            }
            addViews(node);
        }
    }
}
