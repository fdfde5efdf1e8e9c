/*
 * Builds a floating 2D info panel for a scene point from the layout main_info_view and fills it
 * from MainSceneData. The constructor starts an asynchronous ViewRenderable build. When it
 * completes, the renderable is stored and setupAfterRender fills the texts and picture, attaches
 * the node under the given parent node, and scales and places it from the image width. Until then
 * getNode returns an unattached node with no renderable, and getViewRenderable returns null. Any
 * failure in that chain shows a centred toast.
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

public class MainInfoNode {

    private Node mainInfoNode;
    private ViewRenderable mainInfoNodeRenderable;
    private Context context;
    private Node anchorNode;
    private float augmentImageWidth;
    private MainSceneData mainSceneData;

    public MainInfoNode (Context context, Node anchorNode, float augmentImageWidth, MainSceneData mainSceneData){
        this.context = context;
        this.anchorNode = anchorNode;
        this.augmentImageWidth = augmentImageWidth;
        this.mainSceneData = mainSceneData;

        mainInfoNode = new Node();

        // Bottom and left alignment put the node's origin at the panel's bottom-left corner, which
        // setMainInfoPosition offsets from.
        ViewRenderable.builder()
                .setVerticalAlignment(ViewRenderable.VerticalAlignment.BOTTOM)
                .setHorizontalAlignment(ViewRenderable.HorizontalAlignment.LEFT)
                .setView(this.context, R.layout.main_info_view)
                .build()
                .thenAccept(
                        (renderable) -> {
                            mainInfoNodeRenderable = renderable;
                        })
                .thenRun(
                        new Runnable() {
                            @Override
                            public void run() {
                                setupAfterRender();
                            }
                        })

                .exceptionally(
                        (throwable) -> {
                            // exceptionally follows the whole chain, so it also catches exceptions
                            // thrown inside setupAfterRender, not only a failed build.
                            Toast toast =
                                    Toast.makeText(this.context, "Unable to load mainInfoNodeRenderable", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return null;
                        });
    }

    private void setupAfterRender(){
        setupMainInfoNode(mainInfoNode, anchorNode, mainInfoNodeRenderable);
        // The width is multiplied by 1000; for example an image extent of 0.13 gives 130.
        setMainInfoPosition(mainInfoNode, augmentImageWidth * 1000);
    }

    /**
     * Available at once, so callers can attach children to the panel before it has rendered.
     */
    public Node getNode(){
        return mainInfoNode;
    }

    public ViewRenderable getViewRenderable(){
        return mainInfoNodeRenderable;
    }

    private void setupMainInfoNode(Node mainInfoNode, Node anchorNode, ViewRenderable mainInfoNodeRenderable){

        View eView = mainInfoNodeRenderable.getView();

        TextView main_title = (TextView) eView.getRootView().findViewById(R.id.mainTitleTextView);
        main_title.setText(mainSceneData.getMainInfoNameOfPoint());

        TextView info_main = (TextView) eView.getRootView().findViewById(R.id.infoMainTextView);
        info_main.setText(mainSceneData.getMainInfoDescription());

        TextView info_title = (TextView) eView.getRootView().findViewById(R.id.infoTitleTextView);
        info_title.setText(mainSceneData.getMainInfoNameOfRoute());

        // getIdentifier returns 0 when no resource matches, and the picture is then skipped.
        String imageName = "raw/" + mainSceneData.getImageName();

        int resID = context.getResources().getIdentifier(imageName, "jpg", context.getPackageName());

        if(resID > 0) {
            try (InputStream istr = context.getResources().openRawResource(resID)) {
                Drawable d = Drawable.createFromStream(istr, imageName);
                ImageView imageView = (ImageView) eView.getRootView().findViewById(R.id.mainInfoPicture);
                imageView.setImageDrawable(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The node is attached only after the view is filled, so the panel first appears with its
        // content.
        mainInfoNode.setParent(anchorNode);
        mainInfoNode.setRenderable(mainInfoNodeRenderable);
    }

    /**
     * For width 130: the scale is 260 on each axis, the position is (-260, -390, 130), and the
     * node is rotated 240 degrees about X.
     */
    private void setMainInfoPosition(Node mainInfoNode, float width){

        float scaleX = 2 * width;
        float scaleY = scaleX;
        float scaleZ = scaleX;

        float passe_Y = 3 * width;

        mainInfoNode.setLocalScale(new Vector3(scaleX, scaleY, scaleZ));
        mainInfoNode.setLocalPosition(new Vector3(-scaleX, -(passe_Y), width));
        mainInfoNode.setLocalRotation(Quaternion.axisAngle(new Vector3(1, 0.0f, 0), 240));

    }
}
