/*
 * Shows a map for either a protected zone or a single eco route, chosen from the intent extras.
 * onCreate asks the map fragment for its map, and onMapReady then does all the work in order. It
 * builds the ClusterManager and its renderer, moves the camera, passes every KML byte array
 * through addKml and clusters once at the end. addKml needs both map and clusterManager to be set
 * first, because it draws polygons and lines straight onto the map and queues points as cluster
 * items. Each point's title is kept in pointTitles until the renderer draws the point. In the
 * route branch an extra marker can be placed from a "lat, lng" string after the route is drawn.
 */
package com.cytadex.oopt_lo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.cytadex.oopt_lo.data.EcoRoute;
import com.cytadex.oopt_lo.data.PointClusterItem;
import com.cytadex.oopt_lo.data.Zone;
import com.cytadex.oopt_lo.utils.MapsClusterRenderer;
import com.cytadex.oopt_lo.utils.Tools;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.kml.KmlContainer;
import com.google.maps.android.kml.KmlGeometry;
import com.google.maps.android.kml.KmlLayer;
import com.google.maps.android.kml.KmlLineString;
import com.google.maps.android.kml.KmlPlacemark;
import com.google.maps.android.kml.KmlPoint;
import com.google.maps.android.kml.KmlPolygon;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map of one zone with its routes ("oopt"=true, "zone"), or of one route ("oopt"=false, "ecoRoute", or "ecoRouteId"
 * as a String from AR) with its lines, shapes and clustered points. From AR a marker titled "markerTitle" is also put
 * at "position" ("lat, lng").
 */
public class MapActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Set only in onMapReady; addKml draws into it, so addKml must not run before the map is
     * ready.
     */
    private GoogleMap map;
    /**
     * Created in onMapReady before any KML is parsed; addKml adds point items to it, and cluster()
     * is called once all of them are in.
     */
    private ClusterManager<PointClusterItem> clusterManager;

    /**
     * Names of the route points, set as the titles of their markers when the cluster renderer draws them.
     */
    private HashMap<PointClusterItem, String> pointTitles = new HashMap<PointClusterItem, String>();

    /**
     * Orange, RGB 231/124/36, used for every KML LineString polyline.
     */
    private final int routeColor = Color.rgb(231, 124, 36);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // The fragment with id map in activity_map; getMapAsync later calls onMapReady on this
        // activity with the map.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap _map) {
        map = _map;

        clusterManager = new ClusterManager<PointClusterItem>(this, map);
        // The renderer subclass looks up the title in pointTitles, using the item itself as the
        // key, just before each single point's marker is created; an item with no entry gets a
        // null title.
        clusterManager.setRenderer(new MapsClusterRenderer(this, map, clusterManager) {
            @Override
            protected void onBeforeClusterItemRendered(PointClusterItem item, MarkerOptions markerOptions) {
                super.onBeforeClusterItemRendered(item, markerOptions);
                markerOptions.title(pointTitles.get(item));
            }
        });
        // Points are regrouped whenever the camera comes to rest at another zoom
        map.setOnCameraIdleListener(clusterManager);

        Intent intent = getIntent();

        // The default is false, so an intent with no "oopt" extra takes the route branch.
        if (intent.getBooleanExtra("oopt", false)) {
            Zone zone = intent.getParcelableExtra("zone");
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(zone.center_coord, zone.zoom_size));

            // Every route KML of the zone is drawn on the same map, so their shapes and points add
            // up.
            for (byte[] kml : zone.getEcoRouteKmls()) {
                addKml(kml);
            }
            // One cluster pass after all items are added, not one per KML.
            clusterManager.cluster();
        } else {
            EcoRoute ecoRoute = intent.getParcelableExtra("ecoRoute");
            // AR passes only the route's id
            if (ecoRoute == null) {
                App app = (App) App.getAppContext();
                // The id arrives as a String extra and is parsed here; a missing or non-numeric
                // value makes parseInt throw.
                ecoRoute = app.dbh.getEcoRouteById(Integer.parseInt(intent.getStringExtra("ecoRouteId")));
            }
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(ecoRoute.center_coord, ecoRoute.zoom_size));

            for (byte[] kml : ecoRoute.getKmls()) {
                addKml(kml);
            }
            clusterManager.cluster();

            // The AR point, "lat, lng", added last so that it lies on top of the route
            String position = intent.getStringExtra("position");
            if (position != null) {
                // Split on the comma and trimmed, so "60.60348, 29.35342" gives latitude 60.60348
                // and longitude 29.35342; unlike the KML coordinates, these are not swapped.
                String[] coords = position.split(",");
                LatLng here = new LatLng(Double.parseDouble(coords[0].trim()), Double.parseDouble(coords[1].trim()));
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(here)
                        .title(intent.getStringExtra("markerTitle")));
                // Opens the info window so the title shows without a tap.
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Draws the KML's polygons and lines, and hands its points to the cluster manager with the icon and name of their
     * style's icon. A KML that throws is logged and skipped.
     */
    private void addKml(byte[] kml) {
        try {
            InputStream stream = new ByteArrayInputStream(kml);
            // The KmlLayer only parses the stream here; it is never added to the map, so only the
            // geometry drawn below appears.
            KmlLayer layer = new KmlLayer(map, stream, getApplicationContext());
            // Parsing has already finished in the constructor, so the stream can be closed at
            // once.
            stream.close();

            // Only top-level containers are walked; placemarks nested in sub-containers or lying
            // outside any container are not drawn.
            if (layer.getContainers() != null) {
                for (KmlContainer container : layer.getContainers()) {
                    if (container.hasPlacemarks()) {
                        for (KmlPlacemark placemark : container.getPlacemarks()) {
                            KmlGeometry geometry = placemark.getGeometry();

                            // в данных KML широта и долгота переставлены
                            if (geometry.getGeometryType().equals("Polygon")) {
                                KmlPolygon p = (KmlPolygon) geometry;

                                PolygonOptions polygonOptions = new PolygonOptions();
                                // A 1 px outline, with fill and stroke taken from the blue colour
                                // resources.
                                polygonOptions.strokeWidth(1);
                                polygonOptions.fillColor(getResources().getColor(R.color.blue));
                                polygonOptions.strokeColor(getResources().getColor(R.color.blueS));

                                for (LatLng coor : p.getOuterBoundaryCoordinates()) {
                                    // Each point is rebuilt with its two values exchanged; for
                                    // example, a parsed (30.1, 59.9) is drawn at latitude 59.9,
                                    // longitude 30.1.
                                    polygonOptions.add(new LatLng(coor.longitude, coor.latitude));
                                }
                                // Inner boundaries become holes cut out of the fill, each
                                // exchanged the same way.
                                for (List<LatLng> holeAsLatLngList : p.getInnerBoundaryCoordinates()) {
                                    ArrayList<LatLng> hole = new ArrayList<LatLng>();
                                    for (LatLng coor : holeAsLatLngList) {
                                        hole.add(new LatLng(coor.longitude, coor.latitude));
                                    }
                                    polygonOptions.addHole(hole);
                                }
                                map.addPolygon(polygonOptions);
                            } else if (geometry.getGeometryType().equals("LineString")) {
                                PolylineOptions polylineOptions = new PolylineOptions()
                                        .color(routeColor)
                                        .width(6);
                                for (LatLng coor : ((KmlLineString) geometry).getGeometryObject()) {
                                    polylineOptions.add(new LatLng(coor.longitude, coor.latitude));
                                }
                                map.addPolyline(polylineOptions);
                            } else if (geometry.getGeometryType().equals("Point")) {
                                LatLng coor = ((KmlPoint) geometry).getGeometryObject();
                                String icon = "";
                                // Only an inline style's icon URL is read; a shared style
                                // referenced by id is not consulted.
                                if (placemark.getInlineStyle() != null && placemark.getInlineStyle().getIconUrl() != null) {
                                    icon = placemark.getInlineStyle().getIconUrl();
                                }

                                // coor.longitude goes first here, as it does for the shapes above.
                                PointClusterItem item = new PointClusterItem(coor.longitude, coor.latitude,
                                        Tools.getIconResOnMapFromKmlName(icon));
                                // The title is stored under the same item object that the cluster
                                // renderer receives later.
                                pointTitles.put(item, Tools.getIconNameOnMapFromKmlName(icon));
                                clusterManager.addItem(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad cast or a bad coordinate, stops this KML at that
            // placemark; shapes already added stay on the map, and the remaining KMLs are still
            // drawn.
            Log.e("ErrorDrawKml", e.toString());
        }
    }
}
