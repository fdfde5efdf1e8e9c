/*
 * Builds a Sceneform node that shows a text-and-picture sign from an ArrowInfo, attached to a
 * marker's anchor node and placed on an ellipse around it according to the sign's angle. The
 * constructor only starts an asynchronous ViewRenderable load; when it finishes, setupAfterRender
 * fills the view, parents and scales the node, and then positions it. Until then getNode returns a
 * node with no parent or renderable and getViewRenderable returns null. The angle also chooses
 * which of two layouts and horizontal alignments is used.
 */
package com.cytadex.oopt_lo.ar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytadex.oopt_lo.R;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ViewRenderable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Класс, создающий и позиционирующий узел для отображения информационной вывески вокруг маркера.
 */
public class ArrowInfoNode {
    private Context context;
    private Node anchorNode;
    private float augmentImageWidth;
    private float angle;

    /**
     * Converts the marker width into the units used for positioning; setupAfterRender passes the
     * width times this value to setArrowInfoPosition.
     */
    private float scale = 100f;

    /**
     * Используется для регулировки размеров узла, то есть написанной на нем информации.
     */
    private float infoBlockSizeScale = scale * 10;

    private ArrowInfo arrowInfo;

    private Node arrowInfoNode;
    private ViewRenderable arrowInfoNodeRenderable;

    public ArrowInfoNode(Context context,
                  Node anchorNode,
                  float augmentImageWidth,
                  ArrowInfo arrowInfo) {
        this.context = context;
        this.anchorNode = anchorNode;
        this.augmentImageWidth = augmentImageWidth;
        this.arrowInfo = arrowInfo;
        this.angle = arrowInfo.getAngle();

        arrowInfoNode = new Node();

        /**
        Ставим выравнивание и разметку картинки в зависимости от угла.
        */
        Boolean directForward = angle >= 0 && angle <= 180;
        // Angles from 0 to 180 inclusive take the left-aligned default layout, all others (over
        // 180 or negative) the right-aligned arrow_info_view_left layout; for example 90 gives
        // LEFT and 270 gives RIGHT.
        ViewRenderable.HorizontalAlignment alignment = directForward
                ? ViewRenderable.HorizontalAlignment.LEFT
                : ViewRenderable.HorizontalAlignment.RIGHT;
        int layoutId = directForward ? R.layout.arrow_info_view : R.layout.arrow_info_view_left;

        // thenAccept stores the renderable before thenRun calls setupAfterRender, so the setup
        // sees it; a load failure skips both steps and shows a centred toast instead.
        ViewRenderable.builder()
                .setVerticalAlignment(ViewRenderable.VerticalAlignment.CENTER)
                .setHorizontalAlignment(alignment)
                .setView(context, layoutId)
                .build()
                .thenAccept(renderable -> arrowInfoNodeRenderable = renderable)
                .thenRun(new Runnable() {
                    @Override
                    public void run() {
                        setupAfterRender();
                    }
                }).exceptionally(
                throwable -> {
                    Toast toast = Toast.makeText(context, "Unable to load arrowInfoNodeRenderable", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);

                    toast.show();
                    return null;
                });

    }

    private void setupAfterRender() {
        // The view is filled and the node parented before it is positioned; the position uses the
        // width scaled by 100, while the node's own scale uses the raw width.
        setupArrowInfoNode(arrowInfoNode, anchorNode, arrowInfoNodeRenderable, augmentImageWidth);
        setArrowInfoPosition(arrowInfoNode, angle, augmentImageWidth * scale);
    }

    public Node getNode() {
        return arrowInfoNode;
    }

    public ViewRenderable getViewRenderable() {
        return  arrowInfoNodeRenderable;
    }

    private void setupArrowInfoNode(Node infoNode, Node anchorNode, ViewRenderable renderable, float augmentImageWidth) {
        View view = renderable.getView();
        TextView infoArrowTextView = view.getRootView().findViewById(R.id.infoArrowTextView);
        infoArrowTextView.setText(arrowInfo.getDescription());

        TextView infoArrowDistanceTextView = view.getRootView().findViewById(R.id.infoArrowDistanceTextView);
        infoArrowDistanceTextView.setText(arrowInfo.getDistance());

        String fileName = "raw/" + arrowInfo.getImageName();
        // The picture is looked up by name with the "raw/" prefix; an id of 0 means no such
        // resource, and the layout's picture is then left unchanged.
        int resourceId = context.getResources().getIdentifier(fileName, "jpg", context.getPackageName());
        if (resourceId > 0) {
            try (InputStream is = context.getResources().openRawResource(resourceId)) {
                Drawable d = Drawable.createFromStream(is, fileName);
                ImageView imageView = view.getRootView().findViewById(R.id.arrowInfoPicture);
                imageView.setImageDrawable(d);
            } catch (IOException e) {
                // Errors from reading or closing the stream are only printed; the two text fields
                // stay set.
                e.printStackTrace();
            }
        }

        infoNode.setParent(anchorNode);
        infoNode.setRenderable(renderable);
        // Every axis gets the width times 1000; for example a width of 0.1 gives a local scale of
        // 100.
        infoNode.setLocalScale(new Vector3(augmentImageWidth * infoBlockSizeScale,
                augmentImageWidth * infoBlockSizeScale,
                augmentImageWidth * infoBlockSizeScale));
    }

    /**
     Устанавливаем позицию информационной метки вокруг картинки, в зависимости от
     угла к точке.
     */
    private void setArrowInfoPosition(Node infoNode, float angle, float augmentImageWidth) {
        // Here the width arrives already multiplied by 100. The sign sits on an ellipse: angle 0
        // gives X 0 and Z of minus 1.4 radius, angle 90 gives X of 1.1 radius and Z 0. With a
        // width of 10 the radius is 57, so angle 90 gives X 62.7.
        float radius = augmentImageWidth * 5.7f;
        float localX = (float) (radius * 1.1f * Math.cos((float) (angle * (Math.PI / 180f) - Math.PI / 2)));
        float localZ = (float) (radius * 1.4f * Math.sin((float) (angle * (Math.PI / 180f) - Math.PI / 2)));

        // Folds the angle so that mirror angles sit at the same height: 270 becomes 90.
        float modAngle = angle > 180 ? (360 - angle) : angle;

        // The sign drops the further its angle is from 0: with width 10, angle 0 gives Y 50, angle
        // 90 gives Y 0 and angle 180 gives Y minus 50.
        float yScale = (modAngle / 180f) * 10f * augmentImageWidth;

        // Both deltas are added to local X. With width 10 and angle 90, setDeltas gives 5 and
        // setYDeltas 0, so X becomes 67.7.
        float yOffset = setDeltas(angle, augmentImageWidth) + setYDeltas(angle, augmentImageWidth);
        float localY = augmentImageWidth * 5.0f - yScale;
        infoNode.setLocalPosition(new Vector3(localX + yOffset, localY, localZ));
        Quaternion.axisAngle(new Vector3(1.0f, 0.0f, 0.0f), 320);
    }

    /**
     * Returns half the width, positive for 0 to 180 inclusive and negative otherwise; width 10
     * gives 5 or minus 5.
     */
    public float setDeltas(float angle, float augmentImageWidth) {
        float deltaX;
        if (angle < 0 || angle > 180) {
            deltaX = -augmentImageWidth / 2f;
        } else {
            deltaX = augmentImageWidth / 2f;
        }
        return deltaX;
    }

    /**
     * Within 20 degrees of 180 (160 to 200) or of 0 (from 340 up, or 20 and below, negatives
     * included) this returns minus 3.3 widths, for example minus 33 for width 10; elsewhere it
     * returns 0.
     */
    public float setYDeltas(float angle, float augmentImageWidht) {
        float deltaY;
        if ((angle >= 160 && angle <= 200) || (angle >= 340 || angle <=20)) {
            deltaY = -3.3f * augmentImageWidht;
        } else {
            deltaY = 0.0f;
        }
        return deltaY;
    }
}
