// Stand-in for maps-utils' KmlGeometry (stubs/): a placemark's geometry, "Point", "LineString" or "Polygon".
package com.google.maps.android.kml;

public interface KmlGeometry<T> {
    String getGeometryType();

    T getGeometryObject();
}
