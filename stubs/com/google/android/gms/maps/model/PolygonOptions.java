// Stand-in for the Google Maps SDK's PolygonOptions (stubs/): outline, holes and colours. The stand-in draws polygons in
// the order added, under polylines and markers, and delivers no polygon clicks.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

    private final ArrayList<LatLng> points = new ArrayList<>();
    private final ArrayList<List<LatLng>> holes = new ArrayList<>();
    private float strokeWidth = 10;
    private int fillColor = 0x00000000;
    private int strokeColor = 0xff000000;

    /**
     * The argument is ignored here; the Maps SDK keeps it and reports it from isClickable.
     */
    public PolygonOptions clickable(boolean clickable) {
        return this;
    }

    /**
     * The argument is ignored here; the Maps SDK keeps it and reports it from getZIndex.
     */
    public PolygonOptions zIndex(float zIndex) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions addHole(Iterable<LatLng> hole) {
        ArrayList<LatLng> copy = new ArrayList<>();
        for (LatLng point : hole) {
            copy.add(point);
        }
        holes.add(copy);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
