// Stand-in for Sceneform's NodeParent (stubs/): a scene or node with child nodes.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NodeParent {
    final List<Node> children = new ArrayList<>();

    /** An unmodifiable view of the live list, as in Sceneform: removing children while walking it throws. */
    public final List<Node> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public final void addChild(Node child) {
        child.setParent(this);
    }

    public final void removeChild(Node child) {
        if (children.contains(child)) {
            child.setParent(null);
        }
    }
}
