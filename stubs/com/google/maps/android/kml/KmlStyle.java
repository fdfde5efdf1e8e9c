// Stand-in for maps-utils' KmlStyle (stubs/): of a style only its IconStyle's icon href is kept.
package com.google.maps.android.kml;

public class KmlStyle {

    private final String iconUrl;

    KmlStyle(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
