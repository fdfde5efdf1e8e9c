/*
 * Places a 3D arrow model on an anchor node, pointing along a given angle around a marker image.
 * The constructor loads the model from raw resources asynchronously, and once it loads
 * setupAfterRender parents, scales, positions and rotates the node. Until then the node has no
 * parent and getModelRenderable returns null. Both the scale and the position use the marker width
 * multiplied by 100.
 */
package com.cytadex.oopt_lo.ar;

import android.content.Context;
import android.util.Log;

import com.cytadex.oopt_lo.R;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;

public class ArrowNode {
    private Context context;
    private Node anchorNode;
    private float augmentImageWidth;
    /**
     * Degrees; converted with π/180 for the position and used directly for the rotation.
     */
    private float angle;

    private Node arrowNode;
    private ModelRenderable arrowNodeRenderable;

    public ArrowNode(Context context,
                     Node anchorNode,
                     float augmentImageWidth,
                     float angle) {
        this.context = context;

        this.anchorNode = anchorNode;
        this.augmentImageWidth = augmentImageWidth;
        this.angle = angle;

        arrowNode = new Node();
        // If loading fails, exceptionally logs the error. The node then stays without a parent and
        // getModelRenderable returns null.
        ModelRenderable.builder()
                .setSource(context, R.raw.arrow)
                .build()
                .thenAccept(renderable -> arrowNodeRenderable = renderable)
                .thenRun(new Runnable() {
                    @Override
                    public void run() {
                        setupAfterRender();
                    }
                }).exceptionally(
                throwable -> {
                    Log.e("-AR-", "Unable to load arrowNodeRenderable", throwable);
                    return null;
                });

    }

    private void setupAfterRender() {
        setupArrowNode(arrowNode, anchorNode, arrowNodeRenderable, augmentImageWidth * 100f);
        setArrowPosition(arrowNode, angle, augmentImageWidth * 100f);
    }

    public Node getNode() {
        return arrowNode;
    }

    public ModelRenderable getModelRenderable() {
        return arrowNodeRenderable;
    }

    private void setupArrowNode(Node arrow, Node anchorNode, ModelRenderable renderable, float augmentImageWidth) {
        arrow.setParent(anchorNode);
        arrow.setRenderable(renderable);
        setArrowLocalScale(arrow, augmentImageWidth);
    }

    private void setArrowLocalScale(Node arrow, float augmentImageWidth) {
        // With a width of 0.1 the value passed in is 10, so every axis gets a scale of 40.
        float scale = 4.0f;
        arrow.setLocalScale(new Vector3(augmentImageWidth * scale,
                augmentImageWidth * scale,
                augmentImageWidth * scale));
    }

    private void setArrowPosition(Node arrow, float angle, float augmentImageWidht) {

        /**
         Устанавливаем позицию стрелки вокруг картинки, в зависимости от
         угла к точке.
         */
        float radius = augmentImageWidht * 5f;
        // Uses a tighter ellipse than the info sign: the radius is five widths, X uses it as is
        // and Z uses 1.5 times it. Angle 0 gives Z of minus 1.5 radius and angle 90 gives X equal
        // to the radius; Y stays level with the anchor.
        float localX = (float) (radius * 1.0f * Math.cos((float) (angle * (Math.PI / 180f) - Math.PI / 2)));
        float localZ = (float) (radius * 1.5f * Math.sin((float) (angle * (Math.PI / 180f) - Math.PI / 2)));
        float localY = 0.0f;
        arrow.setLocalPosition(new Vector3(localX, localY, localZ));
        // Turns the arrow about the vertical axis by minus 180 minus the angle, in degrees, so
        // angle 90 yields minus 270.
        arrow.setLocalRotation(Quaternion.axisAngle(new Vector3(0.0f, 1.0f, 0.0f), -180 - angle));
    }
}
