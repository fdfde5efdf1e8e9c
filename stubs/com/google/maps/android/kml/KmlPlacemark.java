// Stand-in for maps-utils' KmlPlacemark (stubs/): a Placemark's geometry and its inline Style (null without one).
package com.google.maps.android.kml;

public class KmlPlacemark {

    private final KmlGeometry geometry;
    private final KmlStyle inlineStyle;

    KmlPlacemark(KmlGeometry geometry, KmlStyle inlineStyle) {
        this.geometry = geometry;
        this.inlineStyle = inlineStyle;
    }

    public KmlGeometry getGeometry() {
        return geometry;
    }

    public KmlStyle getInlineStyle() {
        return inlineStyle;
    }
}
