// Stand-in for maps-utils' KmlLineString (stubs/): a LineString's coordinates, read "x,y[,z]" as longitude, latitude.
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class KmlLineString implements KmlGeometry<List<LatLng>> {

    private final List<LatLng> coordinates;

    KmlLineString(List<LatLng> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String getGeometryType() {
        return "LineString";
    }

    @Override
    public List<LatLng> getGeometryObject() {
        return coordinates;
    }
}
