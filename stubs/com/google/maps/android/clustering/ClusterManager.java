// Stand-in for maps-utils' ClusterManager (stubs/): keeps the items and, on cluster() and whenever the camera comes to
// rest, groups them plainly (each item not yet taken starts a group with every other free item within 100 dp on
// screen at the current camera) and hands the groups to its renderer.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private final GoogleMap map;
    private final float density;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /**
     * Only swaps the renderer; maps-utils also clears the old renderer's markers and reclusters.
     */
    public void setRenderer(DefaultClusterRenderer<T> view) {
        renderer = view;
    }

    public void addItem(T item) {
        items.add(item);
    }

    /**
     * Runs at once on the calling thread; maps-utils clusters on a background thread and renders
     * afterwards.
     */
    public void cluster() {
        Projection projection = map.getProjection();
        float distance = 100 * density;
        List<T> free = new ArrayList<>(items);
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        while (!free.isEmpty()) {
            T first = free.get(0);
            Point p = projection.toScreenLocation(first.getPosition());
            List<T> group = new ArrayList<>();
            for (T item : free) {
                Point q = projection.toScreenLocation(item.getPosition());
                if (Math.hypot(p.x - q.x, p.y - q.y) <= distance) {
                    group.add(item);
                }
            }
            free.removeAll(group);
            clusters.add(new Group<>(first.getPosition(), group));
        }
        renderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    private static final class Group<T extends ClusterItem> implements Cluster<T> {

        private final LatLng position;
        private final List<T> items;

        Group(LatLng position, List<T> items) {
            this.position = position;
            this.items = items;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
