// Stand-in for maps-utils' KmlPoint (stubs/): a Point's coordinate, read "x,y[,z]" as longitude, latitude.
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.LatLng;

public class KmlPoint implements KmlGeometry<LatLng> {

    private final LatLng coordinate;

    KmlPoint(LatLng coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public String getGeometryType() {
        return "Point";
    }

    @Override
    public LatLng getGeometryObject() {
        return coordinate;
    }
}
