/*
 * Holds one zone record and passes it between Android components as a Parcel. Images, logo and
 * descriptions are not kept on the object. They are fetched through the database helper from
 * App.getAppContext() on each call. The two KML lists are the exception: each is cached in its
 * field once a query returns a non-empty list. getDescription composes a short text from the
 * region name, creation date and area.
 */
package com.cytadex.oopt_lo.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cytadex.oopt_lo.App;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The parcel path carries every field except kmls and ecoRouteKmls.
 */
public class Zone implements Parcelable, Serializable {
    private static final String TAG = "DBHelper";

    public int zone_id;
    public String name;
    public int type;
    public String category_name;
    /**
     * Must be non-null before writeToParcel, which reads its latitude and longitude.
     */
    public LatLng center_coord;
    public int region;
    public String creation_date;
    public float square;
    public int zoom_size;
    public int planning;
    public int eco_routes;
    public int balt_area;
    public int unesco;
    public int water_march;
    public int importance_id;
    public String importance_name;
    public String descriptionHtml;
    public String objectsHtml;
    public String workModeHtml;

    public ArrayList<byte[]> kmls = null;
    public ArrayList<byte[]> ecoRouteKmls = null;

    public static final Parcelable.Creator<Zone> CREATOR = new Parcelable.Creator<Zone>() {
        @Override
        public Zone createFromParcel(Parcel parcel) {
            Log.d(TAG, "createFromParcel");
            return new Zone(parcel);
        }

        @Override
        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    public Zone() {

    }

    /**
     * Sets only the five given fields. The rest keep Java defaults of 0 or null, and both KML
     * caches stay null.
     */
    public Zone(int _zone_id, String _zone_name, int _type, LatLng _center_coord, String _category_name) {
        zone_id = _zone_id;
        name = _zone_name;
        type = _type;
        category_name = _category_name;
        center_coord = _center_coord;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one method must be added
     * at the same position in the other, or every later value is misread.
     */
    private Zone(Parcel parcel) {
        Log.d(TAG, "Zone(Parcel parcel)");
        zone_id = parcel.readInt();
        name = parcel.readString();
        type = parcel.readInt();
        category_name = parcel.readString();
        double lat = parcel.readDouble();
        double lon = parcel.readDouble();
        center_coord = new LatLng(lat, lon);
        region = parcel.readInt();
        creation_date = parcel.readString();
        square = parcel.readFloat();
        zoom_size = parcel.readInt();
        planning = parcel.readInt();
        eco_routes = parcel.readInt();
        balt_area = parcel.readInt();
        unesco = parcel.readInt();
        water_march = parcel.readInt();
        importance_id = parcel.readInt();
        importance_name = parcel.readString();
        descriptionHtml = parcel.readString();
        objectsHtml = parcel.readString();
        workModeHtml = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Log.d(TAG, "writeToParcel");
        parcel.writeInt(zone_id);
        parcel.writeString(name);
        parcel.writeInt(type);
        parcel.writeString(category_name);
        parcel.writeDouble(center_coord.latitude);
        parcel.writeDouble(center_coord.longitude);
        parcel.writeInt(region);
        parcel.writeString(creation_date);
        parcel.writeFloat(square);
        parcel.writeInt(zoom_size);
        parcel.writeInt(planning);
        parcel.writeInt(eco_routes);
        parcel.writeInt(balt_area);
        parcel.writeInt(unesco);
        parcel.writeInt(water_march);
        parcel.writeInt(importance_id);
        parcel.writeString(importance_name);
        parcel.writeString(descriptionHtml);
        parcel.writeString(objectsHtml);
        parcel.writeString(workModeHtml);
    }

    /**
     * Returns the file name of the zone's first image, or null when the helper returns no item.
     */
    public String getFirstImage() {
        String fileName = null;
        App app = (App) App.getAppContext();
        ImageItem image = app.dbh.getFirstImageForZone(this.zone_id);
        if (image != null)
            fileName = image.getFileName();
        return fileName;
    }

    /**
     * The database is queried only while the cache is null or empty, so a zone without KML rows is
     * queried again on every call.
     */
    public ArrayList<byte[]> getKmls() {
        if ((kmls == null) || (kmls.size() == 0)) {
            App app = (App) App.getAppContext();
            kmls = app.dbh.getZoneKmls(this.zone_id);
        }
        return kmls;
    }

    /**
     * Same caching rule as getKmls, applied to the tracks of the zone's eco routes.
     */
    public ArrayList<byte[]> getEcoRouteKmls() {
        if ((ecoRouteKmls == null) || (ecoRouteKmls.size() == 0)) {
            App app = (App) App.getAppContext();
            ecoRouteKmls = app.dbh.getEcoRouteKmlsForZone(this.zone_id);
        }
        return ecoRouteKmls;
    }

    /**
     * Not cached: each call runs a fresh query, with 0 as the second argument, as in the photo
     * query.
     */
    public ArrayList<ImageItem> getAllImages() {
        App app = (App) App.getAppContext();
        return app.dbh.getImagesForZone(this.zone_id, 0);
    }

    public ArrayList<ImageItem> getPhotoImages() {
        App app = (App) App.getAppContext();
        return app.dbh.getPhotoImagesForZone(this.zone_id, 0);
    }

    /**
     * Returns the whole item that getFirstImage reduces to its file name.
     */
    public ImageItem getFirstOoptImage() {
        App app = (App) App.getAppContext();
        return app.dbh.getFirstImageForZone(this.zone_id);
    }

    /**
     * Builds a new Region for each lookup and reads region_name from the entry found for the
     * region field.
     */
    public String getRegionName() {
        Region regionLookup = new Region();
        return regionLookup.getRegionById(region).region_name;
    }

    /**
     * Produces three lines separated by newlines, with no trailing newline. The area goes through
     * String.valueOf on the float, so a square of 1250.5 prints as "1250.5 Га" and a whole 30
     * prints as "30.0 Га".
     */
    public String getDescription() {
        String result = "Местоположение: " + this.getRegionName() + "\n";
        result += "Дата создания: " + this.creation_date + "\n";
        result += "Общая площадь: " + String.valueOf(this.square) + " Га";
        return result;
    }

    public DataFile getZoneLogo() {
        App app = (App) App.getAppContext();
        return app.dbh.getZoneLogo(this.zone_id);
    }

    /**
     * Any return value of the helper is ignored; the helper receives the zone itself.
     */
    public void setupDescriptions() {

        App app = (App) App.getAppContext();
        app.dbh.getZoneDescriptions(this);

    }
}
