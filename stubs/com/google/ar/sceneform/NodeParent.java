// Stand-in for Sceneform's NodeParent (stubs/): a scene or node with child nodes.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public abstract class NodeParent {
    final List<Node> children = new ArrayList<>();

    /** A copy, so a caller may remove children while it walks them. */
    public final List<Node> getChildren() {
        return new ArrayList<>(children);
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
