// Stand-in for maps-utils' KmlLayer (stubs/): parses the KML (javax DOM) into containers (Document, Folder) holding
// placemarks with Point, LineString or Polygon (outer and inner rings) geometries and an inline Style's icon href.
// Coordinates "x,y[,z]" are read as longitude, latitude, as KML defines. addLayerToMap draws the geometries plainly
// on the map (markers, polylines, polygons) and removeLayerFromMap takes them off again.
package com.google.maps.android.kml;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class KmlLayer {

    private final GoogleMap map;
    /** Holds the containers found and any placemark outside them. */
    private final KmlContainer root = new KmlContainer();
    private final ArrayList<Object> onMap = new ArrayList<>();

    public KmlLayer(GoogleMap map, InputStream stream, Context context)
            throws IOException, SAXException, ParserConfigurationException {
        this.map = map;
        Element kml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        read(kml, root);
    }

    private static void read(Element parent, KmlContainer container) {
        for (Element child : children(parent)) {
            String name = child.getNodeName();
            // Styles declared on a Document or Folder are skipped here; maps-utils keeps them for
            // placemarks that refer to them by styleUrl.
            if (name.equals("Document") || name.equals("Folder")) {
                KmlContainer inner = new KmlContainer();
                read(child, inner);
                container.containers.add(inner);
            } else if (name.equals("Placemark")) {
                container.placemarks.add(readPlacemark(child));
            }
        }
    }

    /**
     * Keeps only the geometry and an inline Style's first href; maps-utils also reads the name,
     * the description and other properties.
     */
    private static KmlPlacemark readPlacemark(Element placemark) {
        KmlGeometry geometry = null;
        KmlStyle style = null;
        for (Element child : children(placemark)) {
            String name = child.getNodeName();
            // Other geometries, such as MultiGeometry, are skipped and leave the geometry null;
            // maps-utils reads them.
            if (name.equals("Point")) {
                geometry = new KmlPoint(coordinates(child).get(0));
            } else if (name.equals("LineString")) {
                geometry = new KmlLineString(coordinates(child));
            } else if (name.equals("Polygon")) {
                List<LatLng> outer = new ArrayList<>();
                List<List<LatLng>> inner = new ArrayList<>();
                for (Element boundary : children(child)) {
                    NodeList rings = boundary.getElementsByTagName("coordinates");
                    for (int i = 0; i < rings.getLength(); i++) {
                        if (boundary.getNodeName().equals("outerBoundaryIs")) {
                            outer = parse(rings.item(i).getTextContent());
                        } else if (boundary.getNodeName().equals("innerBoundaryIs")) {
                            inner.add(parse(rings.item(i).getTextContent()));
                        }
                    }
                }
                geometry = new KmlPolygon(outer, inner);
            } else if (name.equals("Style")) {
                // Takes the first href anywhere in the Style, not only the IconStyle's, and
                // ignores colors and scale, which maps-utils reads.
                NodeList hrefs = child.getElementsByTagName("href");
                style = new KmlStyle(hrefs.getLength() > 0 ? hrefs.item(0).getTextContent().trim() : null);
            }
        }
        return new KmlPlacemark(geometry, style);
    }

    private static List<LatLng> coordinates(Element geometry) {
        return parse(geometry.getElementsByTagName("coordinates").item(0).getTextContent());
    }

    private static List<LatLng> parse(String text) {
        List<LatLng> result = new ArrayList<>();
        for (String tuple : text.trim().split("\\s+")) {
            String[] xyz = tuple.split(",");
            result.add(new LatLng(Double.parseDouble(xyz[1]), Double.parseDouble(xyz[0])));
        }
        return result;
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                result.add((Element) node);
            }
        }
        return result;
    }

    public Iterable<KmlContainer> getContainers() {
        return root.containers;
    }

    public void addLayerToMap() {
        addContainer(root);
    }

    private void addContainer(KmlContainer container) {
        for (KmlPlacemark placemark : container.placemarks) {
            KmlGeometry geometry = placemark.getGeometry();
            if (geometry instanceof KmlPoint) {
                // Drawn with the map's default look; maps-utils applies the placemark's style,
                // such as its icon and colors.
                onMap.add(map.addMarker(new MarkerOptions().position(((KmlPoint) geometry).getGeometryObject())));
            } else if (geometry instanceof KmlLineString) {
                PolylineOptions line = new PolylineOptions();
                for (LatLng point : ((KmlLineString) geometry).getGeometryObject()) {
                    line.add(point);
                }
                onMap.add(map.addPolyline(line));
            } else if (geometry instanceof KmlPolygon) {
                PolygonOptions polygon = new PolygonOptions();
                for (LatLng point : ((KmlPolygon) geometry).getOuterBoundaryCoordinates()) {
                    polygon.add(point);
                }
                for (List<LatLng> hole : ((KmlPolygon) geometry).getInnerBoundaryCoordinates()) {
                    polygon.addHole(hole);
                }
                onMap.add(map.addPolygon(polygon));
            }
        }
        for (KmlContainer inner : container.containers) {
            addContainer(inner);
        }
    }

    public void removeLayerFromMap() {
        for (Object item : onMap) {
            if (item instanceof Marker) {
                ((Marker) item).remove();
            } else if (item instanceof Polygon) {
                ((Polygon) item).remove();
            } else {
                ((Polyline) item).remove();
            }
        }
        onMap.clear();
    }
}
