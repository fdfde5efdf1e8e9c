// Stand-in for Sceneform's ArFragment (stubs/): a fragment whose view holds an ArSceneView (and the plane discovery
// hint). On resume it starts an ARCore session, configured by getSessionConfiguration, and runs the scene view;
// on pause it stops it.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.FrameTime;

public class ArFragment extends Fragment {
    private ArSceneView arSceneView;
    private PlaneDiscoveryController planeDiscoveryController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        arSceneView = new ArSceneView(inflater.getContext());
        frameLayout.addView(arSceneView);
        TextView hint = new TextView(inflater.getContext());
        hint.setText("Move the phone slowly");
        frameLayout.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        planeDiscoveryController = new PlaneDiscoveryController(hint);
        return frameLayout;
    }

    protected Config getSessionConfiguration(Session session) {
        return new Config(session);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (arSceneView.getSession() == null) {
            Session session = new Session(requireContext());
            session.configure(getSessionConfiguration(session));
            arSceneView.setupSession(session);
        }
        arSceneView.resume();
    }

    @Override
    public void onPause() {
        arSceneView.pause();
        super.onPause();
    }

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public PlaneDiscoveryController getPlaneDiscoveryController() {
        return planeDiscoveryController;
    }

    /** Hides the plane discovery hint once planes are found; the stand-in camera finds none. */
    public void onUpdate(FrameTime frameTime) {
    }
}
