// Stand-in for Sceneform's ArSceneView (stubs/): shows the scene, its rendered nodes as a column of plain views on
// black (it draws no camera feed). While resumed it takes a frame from the session 30 times a second on the main
// looper and passes it to the scene's update listeners.
package com.google.ar.sceneform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.sceneform.rendering.PlaneRenderer;

public class ArSceneView extends LinearLayout {
    private static final long FRAME_MILLIS = 33;

    private final Scene scene;
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Session session;
    private Frame frame;
    private boolean resumed;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (session != null) {
                frame = session.update();
            }
            scene.dispatchUpdate(new FrameTime());
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public ArSceneView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF000000);
        scene = new Scene(this);
    }

    public void setupSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public Scene getScene() {
        return scene;
    }

    public PlaneRenderer getPlaneRenderer() {
        return planeRenderer;
    }

    /** The latest frame, null before the first. */
    public Frame getArFrame() {
        return frame;
    }

    public void resume() {
        if (!resumed) {
            resumed = true;
            handler.post(nextFrame);
        }
    }

    public void pause() {
        resumed = false;
        handler.removeCallbacks(nextFrame);
    }
}
