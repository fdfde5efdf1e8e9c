// Stand-in for Sceneform's Node (stubs/): a node of the scene graph, with a transform relative to its parent and a
// renderable. A node in a scene that has a renderable shows it as a plain view in the scene view, and a tap or a click
// on that view goes to the node's OnTapListener.
package com.google.ar.sceneform;

import android.view.MotionEvent;
import android.view.View;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {

    public interface OnTapListener {
        void onTap(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    private NodeParent parent;
    private Vector3 localPosition = new Vector3(0, 0, 0);
    private Vector3 localScale = new Vector3(1, 1, 1);
    private Quaternion localRotation = new Quaternion(0, 0, 0, 1);
    private OnTapListener onTapListener;
    View view;

    public Node() {
    }

    public void setParent(NodeParent newParent) {
        Scene oldScene = getScene();
        if (parent != null) {
            parent.children.remove(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.children.add(this);
        }
        Scene newScene = getScene();
        if (oldScene != null) {
            oldScene.render();
        }
        if (newScene != null && newScene != oldScene) {
            newScene.render();
        }
    }

    Scene getScene() {
        NodeParent p = parent;
        while (p instanceof Node) {
            p = ((Node) p).parent;
        }
        return (Scene) p;
    }

    public void setRenderable(Renderable renderable) {
        view = renderable == null ? null : renderable.createView();
        if (view != null) {
            view.setOnTouchListener((v, event) -> {
                if (onTapListener == null) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    onTapListener.onTap(new HitTestResult(), event);
                }
                return true;
            });
            // A click (View.performClick) is a tap too; the app's listeners do not read the event.
            view.setOnClickListener(v -> {
                if (onTapListener != null) {
                    onTapListener.onTap(new HitTestResult(), null);
                }
            });
        }
        Scene scene = getScene();
        if (scene != null) {
            scene.render();
        }
    }

    public void setLocalPosition(Vector3 position) {
        localPosition = position;
    }

    public void setLocalScale(Vector3 scale) {
        localScale = scale;
    }

    public void setLocalRotation(Quaternion rotation) {
        localRotation = rotation;
    }

    public void setWorldRotation(Quaternion rotation) {
        localRotation = parent instanceof Node
                ? Quaternion.multiply(((Node) parent).getWorldRotation().inverted(), rotation)
                : rotation;
    }

    Quaternion getWorldRotation() {
        return parent instanceof Node
                ? Quaternion.multiply(((Node) parent).getWorldRotation(), localRotation)
                : localRotation;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }
}
