/*
 * Draws map markers for PointClusterItem points through the maps clustering library. Each single
 * point gets its own drawable as its icon. Points are grouped into a cluster marker only when a
 * group is large enough, and every cluster uses one fixed color. The listener setters and the
 * other overrides hand straight to the base renderer.
 */
package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.graphics.Color;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.data.PointClusterItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

public class MapsClusterRenderer extends DefaultClusterRenderer<PointClusterItem> {
	
	App app = ((App)App.app.getApplicationContext());
	private final IconGenerator mClusterIconGenerator = new IconGenerator(app);
	private final IconGenerator iconFactory;
	
	@Override
	 protected void onBeforeClusterItemRendered(PointClusterItem item, MarkerOptions markerOptions) {
        // Each point's marker icon comes from the drawable resource id that the item itself
        // reports.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getResDrawableId()));
    }

	@Override
	protected void onClusterItemRendered(PointClusterItem clusterItem, Marker marker) {
		super.onClusterItemRendered(clusterItem, marker);
	}
	
	@Override
	protected void onBeforeClusterRendered(Cluster<PointClusterItem> cluster, MarkerOptions markerOptions) {
		super.onBeforeClusterRendered(cluster, markerOptions);
	}

	public MapsClusterRenderer(Context context, GoogleMap map, ClusterManager<PointClusterItem> clusterManager) {
		super(context, map, clusterManager);
		iconFactory = new IconGenerator(context);
		iconFactory.setBackground(null);
		iconFactory.setContentPadding(0, 6, 0, 0);
	}
	
	@Override
	protected boolean shouldRenderAsCluster(Cluster<PointClusterItem> cluster) {
	    // Only groups of more than four items are rendered as clusters
	    return cluster.getSize() > 4;
	}
	
	@Override
	protected int getColor(int clusterSize) {
		String red = "E7";
		String green = "7C";
		String blue = "24";
		
		// The hex pairs parse to red 231, green 124 and blue 36. clusterSize is not read, so
		// clusters of every size get this same color.
		int redInt = Integer.parseInt(red, 16);
		int greenInt = Integer.parseInt(green, 16);
		int blueInt = Integer.parseInt(blue, 16);

		return Color.rgb(redInt, greenInt, blueInt);
	}
	
	@Override
	public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<PointClusterItem> listener) {
		// This setter and the three below pass the listener to the base class unchanged.
		super.setOnClusterClickListener(listener);
	}

	@Override
	public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<PointClusterItem> listener) {
		super.setOnClusterItemClickListener(listener);
	}

	@Override
	public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<PointClusterItem> listener) {
		super.setOnClusterInfoWindowClickListener(listener);
	}

	@Override
	public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<PointClusterItem> listener) {
		super.setOnClusterItemInfoWindowClickListener(listener);
	}
}
