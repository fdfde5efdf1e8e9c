/*
 * Immutable map point for the Maps utility clustering library, carrying a position plus an
 * optional title, snippet and drawable resource id.
 */
package com.cytadex.oopt_lo.data;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class PointClusterItem implements ClusterItem {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    /**
     * Holds 0 when the item was built without a drawable.
     */
    private final int resDrawableId;

    /**
     * Title and snippet stay null.
     */
    public PointClusterItem(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
        mTitle = null;
        mSnippet = null;
        resDrawableId = 0;
    }

    public PointClusterItem(double lat, double lng, String title) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = null;
        resDrawableId = 0;
    }

    public PointClusterItem(double lat, double lng, String title, String snippet) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        resDrawableId = 0;
    }

    /**
     * This constructor sets the title to the fixed text "test" and leaves the snippet null. The
     * other constructors leave the drawable id at 0.
     */
    public PointClusterItem(double lat, double lng, int resDrawableId) {
        mPosition = new LatLng(lat, lng);
        mTitle = "test";
        mSnippet = null;
        this.resDrawableId = resDrawableId;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public int getResDrawableId() {
        return resDrawableId;
    }

}
