/*
 * Plays a looping video on a chroma-keyed model anchored at the centre of a detected augmented
 * image. The constructor routes the player's output into an external texture, then anchors an
 * empty node. When the model loads, it is scaled to 16:9 and playback starts. The node gets its
 * renderable only when the first video frame arrives. Callers pause and resume through
 * pauseOrStop, lastKnownPose and testPlayerAndPlayIfNeed, which share willStartMediaPlayer and
 * counter. After onDestroy the player is null and no other method may be called.
 */
package com.cytadex.oopt_lo.ar;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.cytadex.oopt_lo.R;
import com.google.ar.core.Anchor;
import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Pose;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Color;
import com.google.ar.sceneform.rendering.ExternalTexture;
import com.google.ar.sceneform.rendering.ModelRenderable;

public class VideoScene {
    /**
     * Pure green is passed to the material as the key colour.
     */
    private static final Color CHROMA_KEY_COLOR = new Color(0.0f, 1.0f, 0.0f);

    private Context context;
    private AugmentedImageFragment arFragment;
    private Pose pose;
    private Anchor anchor;

    private Node videoNode;
    private AnchorNode anchorNode;

    private ModelRenderable videoRenderable;
    private ExternalTexture texture;
    private MediaPlayer mediaPlayer;

    private float augmentImageWidth;

    //for timer
    private int counter = 0;
    public Boolean willStartMediaPlayer = false;

    public VideoScene(Context context, AugmentedImage augmentedImage, AugmentedImageFragment arFragment) {
        this.context = context;
        this.arFragment = arFragment;

        // Create an ExternalTexture for displaying the contents of the video.
        texture = new ExternalTexture();

        // Create an Android MediaPlayer to capture the video on the external texture's surface.
        mediaPlayer = MediaPlayer.create(this.context, R.raw.video);
        // The surface has to be set before start, or frames do not reach the texture.
        mediaPlayer.setSurface(texture.getSurface());
        mediaPlayer.setLooping(true);

        makeVideoScene(augmentedImage);
    }

    private void makeVideoScene(AugmentedImage augmentedImage) {
        augmentImageWidth = augmentedImage.getExtentX();

        try {
            pose = augmentedImage.getCenterPose();

            arFragment.getArSceneView().getSession();
            Scene scene = arFragment.getArSceneView().getScene();

            // The anchor follows the image's centre pose, and smoothing reduces jitter as tracking
            // updates.
            anchor = augmentedImage.createAnchor(pose);
            anchorNode = new AnchorNode(anchor);
            anchorNode.setSmoothed(true);
            anchorNode.setParent(scene);

            videoNode = new Node();
            videoNode.setParent(anchorNode);

            mediaPlayer.setOnPreparedListener(
                    (mp) -> {
                    });

            ModelRenderable.builder()
                    .setSource(context, R.raw.chroma_key_video)
                    .build()
                    .thenAccept(renderable -> {
                        videoRenderable = renderable;
                        // The names videoTexture and keyColor must match the parameters of the
                        // chroma_key_video material.
                        renderable.getMaterial().setExternalTexture("videoTexture", texture);
                        renderable.getMaterial().setFloat4("keyColor", CHROMA_KEY_COLOR);
                    }).thenRun(
                    () -> {
                        showVideoNode(true, augmentedImage);
                    })
                    .exceptionally(
                            throwable -> {
                                Toast toast =
                                        Toast.makeText(context, "Unable to load video renderable", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return null;
                            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showVideoNode(Boolean show, AugmentedImage augmentedImage) {
        if(show){
            // 16:9 video aspect ratio
            float virtualWidth = augmentedImage.getExtentZ() * 1.7777778f;
            float virtualHeight = augmentedImage.getExtentZ();

            float modelLocalScaleX = virtualWidth * 2;
            float modelLocalScaleY = virtualHeight * 2;

            videoNode.setLocalScale(new Vector3(modelLocalScaleX, 0.01f, modelLocalScaleY));
            playbackArVideo();
        }
    }

    public void onDestroy() {
        mediaPlayerRelease();
        // The anchor is null if makeVideoScene threw before creating it.
        if (anchor != null) {
            anchor.detach();
        }
    }

    public void pauseOrStop(AugmentedImage augmentedImage) {
        // Clearing the flag means a later testPlayerAndPlayIfNeed has to re-arm before it restarts
        // playback.
        if (mediaPlayer.isPlaying() && augmentedImage != null) {
            Log.e("AG", "--1--");
            mediaPlayer.pause();
            willStartMediaPlayer = false;
        }
    }

    public void lastKnownPose(AugmentedImage augmentedImage) {
        // Only the image named marker_bf.png pauses the video.
        if (augmentedImage.getName().equals("marker_bf.png") && mediaPlayer.isPlaying() && augmentedImage != null) {
            pauseOrStop(augmentedImage);
        }
    }

    private void mediaPlayerRelease() {
        if (mediaPlayer != null) {
            // Setting the field to null lets a second onDestroy skip release.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playbackArVideo() {
        // On the first start, a one-shot frame listener attaches the renderable and then
        // unregisters itself. If the player is already playing, the renderable is set directly.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.setLooping(true);
            texture
                    .getSurfaceTexture()
                    .setOnFrameAvailableListener(
                            (surfaceTexture) -> {
                                videoNode.setRenderable(videoRenderable);
                                texture.getSurfaceTexture().setOnFrameAvailableListener(null);
                            });
            mediaPlayer.start();
            willStartMediaPlayer = false;
        } else {
            videoNode.setRenderable(videoRenderable);
        }
    }

    /**
     * Acts as a two-call delay. The first call on a stopped player arms the flag and resets
     * counter, and the next call raises counter to 1 and starts the player. Calls for other images
     * or while playing do nothing.
     */
    public void testPlayerAndPlayIfNeed(AugmentedImage augmentedImage) {
        if (augmentedImage.getName().equals("marker_bf.png") && !mediaPlayer.isPlaying()) {
            if (!willStartMediaPlayer) {
                willStartMediaPlayer = true;
                counter = 0;
            } else {
                ++counter;
                if (counter == 1) {
                    willStartMediaPlayer = false;
                    counter = 0;
                    mediaPlayer.start();
                }
            }
        }
    }

}
