/*
 * Builds the AR content for one detected augmented image. The constructor takes the session and
 * scene from the fragment, anchors an AnchorNode at the image's centre pose, and starts three
 * independent asynchronous loads of the same plane model. Each finished load attaches its group
 * node under the anchor and fills it from MainSceneData: an info panel with pictograms, arrow
 * nodes, or arrow info nodes. The three loads may finish in any order. updatePosition later moves
 * the anchor node from a newer image pose.
 */
package com.cytadex.oopt_lo.ar;

import android.content.Context;
import android.util.Log;

import com.cytadex.oopt_lo.R;
import com.google.ar.core.Anchor;
import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;

import java.util.ArrayList;

public class MainScene{

    private Session session;
    private Scene scene;
    private Node infoNodeWorld;
    private Pose pose;
    private AnchorNode anchorNode;
    private Anchor anchor;
    private ModelRenderable infoNodeRenderableWorld;
    private Context context;
    private ModelRenderable arrowNodeRenderableWorld;
    private Node arrowNodeWorld;
    private Node arrowNodeInfoWorld;
    private ModelRenderable arrowNodeInfoRenderableWorld;
    /**
     * One entry is added per ArrowInfo each time showArrowNodes runs.
     */
    private ArrayList<ArrowNode> arrayOfNodesOnScene = new ArrayList<>();
    private ArrayList<ArrowInfoNode> arrayOfInfoNodesOnScene = new ArrayList<>();
    private AugmentedImageFragment arFragment;
    private MainSceneData mainSceneData;

    /**
     * Multiplies the pose translation in updatePosition; for example tx 0.2 becomes 2.0.
     */
    private float maze_scale = 10;
    private Pose displayOrientedPose;
    /**
     * The image's physical width from getExtentX, in meters; every scale and offset below is
     * derived from it.
     */
    private float augmentImageWidth;

    public MainScene (Context context, AugmentedImage image, AugmentedImageFragment arFragment, MainSceneData mainSceneData, Pose displayOrientedPose){
        this.context = context;
        this.arFragment =arFragment;
        this.mainSceneData = mainSceneData;
        // The scene view must already have a session when this is constructed.
        this.session = arFragment.getArSceneView().getSession();
        this.scene = arFragment.getArSceneView().getScene();
        this.displayOrientedPose = displayOrientedPose;

        makeMainScene (image);
    }


    private void makeMainScene (AugmentedImage image){
        // This is set before the loads start, because their callbacks read it.
        augmentImageWidth = image.getExtentX();
        // Any exception here, such as createAnchor failing when the session is not tracking, is
        // only printed; the scene is then left partly built.
        try {
            pose = image.getCenterPose();

            anchor = session.createAnchor(pose);

            anchorNode = new AnchorNode(anchor);
            // Smoothing eases the anchor node towards each new anchor pose instead of jumping.
            anchorNode.setSmoothed(true);
            anchorNode.setParent(scene);

            infoNodeWorld = new Node();

            // The same model is built separately for each of the three groups.
            ModelRenderable.builder()
                    .setSource(context, R.raw.plane)
                    .build()
                    .thenAccept(
                            (renderable) -> {
                                infoNodeRenderableWorld = renderable;
                            })
                    .thenRun(
                            new Runnable() {
                                @Override
                                public void run() {
                                    showInfoNodes(true, augmentImageWidth);
                                }
                            })
                    .exceptionally(
                            (throwable) -> {
                                // A load failure is only logged. That group is then never
                                // attached or filled.
                                Log.e("-AR-", "Unable to load infoNodeRenderableWorld", throwable);
                                return null;
                            });


            arrowNodeWorld = new Node();

            ModelRenderable.builder()
                    .setSource(context, R.raw.plane)
                    .build()
                    .thenAccept(
                            (renderable) -> {
                                arrowNodeRenderableWorld = renderable;
                            })
                    .thenRun(
                            new Runnable() {
                                @Override
                                public void run() {
                                    showArrowNodes(true, augmentImageWidth);
                                }
                            })
                    .exceptionally(
                            (throwable) -> {
                                // As with the info group, the arrow group then stays unattached
                                // and empty.
                                Log.e("-AR-", "Unable to load arrowNodeRenderableWorld", throwable);
                                return null;
                            });

            arrowNodeInfoWorld = new Node();

            ModelRenderable.builder()
                    .setSource(context, R.raw.plane)
                    .build()
                    .thenAccept(
                            (renderable) -> {
                                arrowNodeInfoRenderableWorld = renderable;
                            })
                    .thenRun(
                            new Runnable() {
                                @Override
                                public void run() {
                                    showArrowInfoNodes(true, augmentImageWidth);
                                }
                            })
                    .exceptionally(
                            (throwable) -> {
                                Log.e("-AR-", "Unable to load arrowNodeInfoRenderableWorld", throwable);
                                return null;
                            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When show is false, nothing happens. Otherwise it creates one MainInfoNode and one
     * PictogramNode per available type under the panel's node. The panel's node already exists
     * before its renderable loads.
     */
    private void showInfoNodes(Boolean show, float width){
        if (show) {

            // The group node was created before the load began; only its parent and renderable are
            // set now.
            infoNodeWorld.setParent(anchorNode);
            infoNodeWorld.setRenderable(infoNodeRenderableWorld);
            setInfoWorldLocalScale(infoNodeWorld, width);
            setInfoWorldPosition(infoNodeWorld, width);

            // MainInfoNode renders asynchronously, but its node already exists, so the pictograms
            // can be parented to it right away.
            MainInfoNode mainInfoNode = new MainInfoNode(this.context, infoNodeWorld, augmentImageWidth, mainSceneData);

            // availableTypes defaults to an empty array, so no pictograms are made unless types
            // were set.
            for (int i = 0; i < mainSceneData.getAvailableTypes().length; i++) {

                PictogramType pictogramType = mainSceneData.getAvailableTypes()[i];


                PictogramNode pictogramNode = new PictogramNode(this.context, mainInfoNode.getNode(),
                        augmentImageWidth, pictogramType, mainSceneData);

            }

        }
    }

    /**
     * getArrows() is null until setArrows is called; .length would then throw inside this
     * callback, and the load's exceptionally handler would log it.
     */
    private void showArrowNodes(Boolean show, float width){
        if (show) {

            arrowNodeWorld.setParent(anchorNode);
            arrowNodeWorld.setRenderable(arrowNodeRenderableWorld);
            setArrowWorldLocalScale(arrowNodeWorld, width);
            setArrowWorldPosition(arrowNodeWorld, width);

            for (int i = 0; i < mainSceneData.getArrows().length; i++) {

                ArrowInfo arrowInfo = mainSceneData.getArrows()[i];
                // Arrow nodes receive only the angle, while the info nodes below receive the whole
                // ArrowInfo.
                ArrowNode arrowNode = new ArrowNode(context, arrowNodeWorld, width, arrowInfo.getAngle());

                arrayOfNodesOnScene.add(arrowNode);
            }

        }
    }

    private void showArrowInfoNodes(Boolean show, float width){
        if (show) {

            arrowNodeInfoWorld.setParent(anchorNode);
            arrowNodeInfoWorld.setRenderable(arrowNodeInfoRenderableWorld);
            setArrowInfoWorldLocalScale(arrowNodeInfoWorld, width);
            setArrowInfoWorldPosition(arrowNodeInfoWorld, width);

            for (int i = 0; i < mainSceneData.getArrows().length; i++) {

                ArrowInfo arrowInfo = mainSceneData.getArrows()[i];
                ArrowInfoNode arrowInfoNode = new ArrowInfoNode(context, arrowNodeInfoWorld, width, arrowInfo);

                arrayOfInfoNodesOnScene.add(arrowInfoNode);
            }

        }
    }

    private void setInfoWorldLocalScale (Node infoNodeWorld, float augmentImageWidth){
        // For a width of 0.13 this gives 0.0013 on every axis.
        float scaleX = augmentImageWidth / 100;
        float scaleY = scaleX;
        float scaleZ = scaleX;

        infoNodeWorld.setLocalScale(new Vector3(scaleX, scaleY, scaleZ));
    }

    private void setInfoWorldPosition (Node infoNodeWorld, float augmentImageWidth){

        float extentX = augmentImageWidth;
        float extentZ = extentX;

        // For a width of 0.13 the group sits at (0, 0.13, -0.13) relative to the anchor.
        infoNodeWorld.setLocalPosition(new Vector3(0.0f, extentX, -extentZ));
        // The rotation of 100 degrees about X is set in world space, so the anchor's own rotation
        // at that moment does not add to it.
        infoNodeWorld.setWorldRotation(Quaternion.axisAngle(new Vector3(1, 0.0f, 0), 100));
    }


    private void setArrowWorldLocalScale (Node arrowNodeWorld, float augmentImageWidth){
        float scaleX = augmentImageWidth / 100;
        float scaleY = scaleX;
        float scaleZ = scaleX;

        arrowNodeWorld.setLocalScale(new Vector3(scaleX, scaleY, scaleZ));
    }

    private void setArrowWorldPosition (Node arrowNodeWorld, float augmentImageWidth){

        float extentX = augmentImageWidth;
        float extentZ = extentX;

        // For a width of 0.13 this gives (0, 0.0975, 0.065).
        arrowNodeWorld.setLocalPosition(new Vector3(0.0f, extentX * 0.75f, extentZ / 2));
        // A zero-degree angle gives the identity rotation in world space.
        arrowNodeWorld.setWorldRotation(Quaternion.axisAngle(new Vector3(1, 0f, 0), 0));
    }

    private void setArrowInfoWorldLocalScale (Node arrowNodeWorld, float augmentImageWidth){
        float scaleX = augmentImageWidth / 100;
        float scaleY = scaleX;
        float scaleZ = scaleX;

        arrowNodeWorld.setLocalScale(new Vector3(scaleX, scaleY, scaleZ));
    }

    private void setArrowInfoWorldPosition (Node arrowNodeWorld, float augmentImageWidth){

        float extentX = augmentImageWidth;
        float extentZ = extentX;

        // This is the same placement as the arrow group, so the two groups overlap.
        arrowNodeWorld.setLocalPosition(new Vector3(0.0f, extentX * 0.75f, extentZ / 2));
        arrowNodeWorld.setWorldRotation(Quaternion.axisAngle(new Vector3(1, 0f, 0), 0));
    }

    public void updatePosition(AugmentedImage image) {
        Log.e("U","updatePosition");
        // The pose is stored even when the anchor node was never created.
        pose = image.getCenterPose();

        if (anchorNode == null) return;

        // Place the anchor node at the image pose, scaled by maze_scale
        anchorNode.setLocalPosition(new Vector3(pose.tx()*maze_scale, pose.ty()*maze_scale, pose.tz()*maze_scale));
        // The rotation is copied from the pose unchanged; only the translation is scaled.
        anchorNode.setLocalRotation(new Quaternion(pose.qx(), pose.qy(), pose.qz(), pose.qw()));
    }

    public void lastKnownPose(AugmentedImage image){
    }


}
