/*
 * Shows one of three pictogram models next to a tracked image and reacts to taps on it. The
 * constructor picks a model, builds the tap handler (and, except for Map, an info dialog), then
 * loads the model asynchronously. Only after loading does setupAfterRender size and place the node
 * under anchorNode and attach the tap handler. Until then getNode returns a node with no parent
 * and getModelRenderable returns null. Text and map data come from MainSceneData.
 */
package com.cytadex.oopt_lo.ar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;

import com.cytadex.oopt_lo.MapActivity;
import com.cytadex.oopt_lo.R;
import com.google.ar.sceneform.HitTestResult;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;

public class PictogramNode {

    private Context context;
    private Node anchorNode;
    private float augmentImageWidth;
    private PictogramType type;
    private MainSceneData mainSceneData;
    private Node.OnTapListener onTapListener;

    private AlertDialog alert;

    private ModelRenderable pictogramNodeRenderable;
    private Node pictogramNode;

    public PictogramNode(Context context, Node anchorNode, float augmentImageWidth,
                         PictogramType type, MainSceneData mainSceneData) {
        this.context = context;
        this.anchorNode = anchorNode;
        this.augmentImageWidth = augmentImageWidth;
        this.type = type;
        this.mainSceneData = mainSceneData;

        pictogramNode = new Node();

        int modelResourceId;
        // Any value other than Map or Info, Audio included, falls through to the audio model.
        if(type == PictogramType.Map) {
            modelResourceId = R.raw.pictogram_map;
        } else if(type == PictogramType.Info) {
            modelResourceId = R.raw.pictogram_info;
        } else {
            modelResourceId = R.raw.pictogram_audio;
        }

        // Map pictograms get no dialog, so alert stays null for them; onTap reads alert only for
        // non-Map types.
        if(type != PictogramType.Map) {
            setupAlertDialog();
        }

        // Must run before loading finishes, because setupPictogramNode reads the onTapListener
        // field when it attaches the node.
        setupOnTap();

        // thenRun waits for thenAccept, so setupAfterRender always sees the stored renderable.
        ModelRenderable.builder()
                .setSource(context, modelResourceId)
                .build()
                .thenAccept(renderable -> {
                    pictogramNodeRenderable = renderable;
                })
                .thenRun(new Runnable() {
                    @Override
                    public void run() {
                        setupAfterRender();
                    }
                })
                .exceptionally(
                        throwable -> {
                            // If loading fails, the node is never attached and nothing is shown to
                            // the user; the error is logged.
                            Log.e("-AR-", "Unable to load pictogramNodeRenderable", throwable);
                            return null;
                        });
    }

    /**
     * Everything scales with the image width. With width 0.2 the scale is 1.2 on each axis and x
     * is 0.4 for every type. Map sits at y = 1.8 + 0.0333 = 1.833, Info at y = 1.2 + 0.0333 =
     * 1.233 and Audio at y = 0.2 - 0.0174 = 0.183.
     */
    private void setupAfterRender() {
        float sizeDivider = 6;
        float sizeModel = augmentImageWidth * sizeDivider;
        Vector3 modelLocalScale = new Vector3(sizeModel, sizeModel, sizeModel);
        Vector3 modelLocalPosition;
        Quaternion modelLocalRotation;
        if(type == PictogramType.Map) {
            modelLocalPosition = new Vector3(
                    2*augmentImageWidth,
                    (9*augmentImageWidth)+(augmentImageWidth/sizeDivider),
                    0);
            // Map and Info are turned 180 degrees about X, while Audio is turned about Y.
            modelLocalRotation = Quaternion.axisAngle(new Vector3(1f, 0f, 0f), 180f);
        } else if(type == PictogramType.Info) {
            modelLocalPosition = new Vector3(
                    2*augmentImageWidth,
                    sizeModel+(augmentImageWidth/sizeDivider),
                    0);
            modelLocalRotation = Quaternion.axisAngle(new Vector3(1f, 0f, 0f), 180f);
        } else {
            modelLocalPosition = new Vector3(
                    2*augmentImageWidth,
                    augmentImageWidth-(augmentImageWidth/11.5f),
                    0);
            modelLocalRotation = Quaternion.axisAngle(new Vector3(0f, 1f, 0f), 180f);
        }

        setupPictogramNode(pictogramNode, anchorNode, pictogramNodeRenderable,
                modelLocalScale, modelLocalPosition, modelLocalRotation);
    }

    public Node getNode() {
        return pictogramNode;
    }

    public ModelRenderable getModelRenderable() {
        return pictogramNodeRenderable;
    }

    private void setupPictogramNode(Node pictogramNode, Node anchorNode, ModelRenderable modelRenderable,
                                    Vector3 scale, Vector3 position, Quaternion rotation) {
        // Setting the parent is what makes the node appear in the scene.
        pictogramNode.setParent(anchorNode);
        pictogramNode.setRenderable(modelRenderable);
        pictogramNode.setLocalScale(scale);
        pictogramNode.setLocalPosition(position);
        pictogramNode.setLocalRotation(rotation);
        pictogramNode.setOnTapListener(onTapListener);
    }

    private void setArrowLocalScale(Node arrowNode, float sizeModel) {
        final float scale = 4 * sizeModel;
        arrowNode.setLocalScale(new Vector3(scale, scale, scale));
    }

    private void setupAlertDialog() {
        String infoDescription;
        if(type==PictogramType.Info) {
            infoDescription = mainSceneData.getMainInfoNameOfPoint() + "\n" +
                mainSceneData.getMainInfoNameOfRoute() +"\n" +
                    mainSceneData.getMainInfoDescription();
        } else{
            // Every non-Info type gets this fixed notice, which says that more information will
            // come with an app update.
            infoDescription = "Дополнительная информация по объекту будет доступна в скором времени, с выходом обновления приложения";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Информация")
                .setMessage(infoDescription)
                .setCancelable(false)
                .setNegativeButton("ОК",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        alert = builder.create();
    }

    private void setupOnTap() {
        Context ctx = context;
        // Position and marker title are read once, at construction, while the eco route id is read
        // at tap time.
        String position = mainSceneData.getLocationOnMap();
        String markerTitle = mainSceneData.getMainInfoNameOfPoint();
        onTapListener = new Node.OnTapListener() {
            @Override
            public void onTap(HitTestResult hitTestResult, MotionEvent motionEvent) {
                if(type!= PictogramType.Map) {
                    alert.show();
                } else {
                    Intent mapIntent = new Intent(ctx, MapActivity.class);
                    mapIntent.putExtra("position", position);
                    mapIntent.putExtra("markerTitle", markerTitle);
                    mapIntent.putExtra("oopt", false);
                    // Concatenating with an empty string means MapActivity receives the id as a
                    // String extra.
                    mapIntent.putExtra("ecoRouteId", ""+mainSceneData.getEcoRouteId());
                    ctx.startActivity(mapIntent);
                }
            }
        };
    }
}
