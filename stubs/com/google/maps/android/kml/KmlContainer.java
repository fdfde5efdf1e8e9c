// Stand-in for maps-utils' KmlContainer (stubs/): a Document or Folder with its placemarks and nested containers.
package com.google.maps.android.kml;

import java.util.ArrayList;

public class KmlContainer {

    final ArrayList<KmlPlacemark> placemarks = new ArrayList<>();
    final ArrayList<KmlContainer> containers = new ArrayList<>();

    public boolean hasPlacemarks() {
        return !placemarks.isEmpty();
    }

    public Iterable<KmlPlacemark> getPlacemarks() {
        return placemarks;
    }
}
