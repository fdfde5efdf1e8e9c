// Stand-in for the Google Maps SDK's UiSettings (stubs/): of the map's own controls the stand-in surface has only the
// my-location button (view id 2), which shows while both the button and the my-location layer are enabled.
package com.google.android.gms.maps;

public final class UiSettings {

    private final GoogleMap map;
    boolean myLocationButtonEnabled = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        // the stand-in surface has no zoom controls
    }

    public void setMapToolbarEnabled(boolean enabled) {
        // the stand-in surface has no map toolbar
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        // the stand-in surface takes no gestures
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.updateMyLocationButton();
    }
}
