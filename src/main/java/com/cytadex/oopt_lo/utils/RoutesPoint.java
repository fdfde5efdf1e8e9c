/*
 * A map coordinate plus the StartPointType tag that goes with it; both fields stay unset until
 * assigned.
 */
package com.cytadex.oopt_lo.utils;

import com.google.android.gms.maps.model.LatLng;

public class RoutesPoint {
    public StartPointType pointType;
    public LatLng startPoint;
}
