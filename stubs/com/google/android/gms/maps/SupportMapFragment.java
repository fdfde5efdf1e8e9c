// Stand-in for the Google Maps SDK's SupportMapFragment (stubs/): the fragment's view is the plain map surface of one
// GoogleMap, which it keeps while the fragment lives (also across view re-creation) and hands to getMapAsync's
// callbacks on the main looper once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final ArrayList<OnMapReadyCallback> callbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(inflater.getContext());
        }
        ViewGroup parent = (ViewGroup) map.surface.getParent();
        if (parent != null) {
            parent.removeView(map.surface);
        }
        deliver();
        return map.surface;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        deliver();
    }

    private void deliver() {
        if (map == null || callbacks.isEmpty()) {
            return;
        }
        final GoogleMap readyMap = map;
        final ArrayList<OnMapReadyCallback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : waiting) {
                    callback.onMapReady(readyMap);
                }
            }
        });
    }
}
