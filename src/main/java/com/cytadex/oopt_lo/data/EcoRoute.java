/*
 * Holds one eco route loaded from the app database and passes it between Android components as a
 * Parcel. Images, KML tracks, route types and descriptions are fetched on demand through the
 * database helper reached via App.getAppContext(). Only the KML bytes are cached, in the kmls
 * field. getPhotoImages falls back to a bundled placeholder picture when the route has none, and
 * getAudiosArrayList turns the two audio columns into AudioFile entries.
 */
package com.cytadex.oopt_lo.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.utils.Tools;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class EcoRoute implements Parcelable, Serializable {
    private static final String TAG = "DBHelper";

    /**
     * Not parceled, so a route rebuilt from a parcel has start_point null.
     */
    public LatLng start_point;
    public int id;
    public String name;
    public String full_name;
    public String annotation;
    public String df_name;
    public String zone_name;
    public int zoom_size;
    public String uri;
    public String descriptionHtml;
    public int excursion_3d;
    public int eco_marked;
    public float length;
    public String zone_type;
    public int difficult_id;
    /**
     * Must be non-null before writeToParcel, which reads its latitude and longitude.
     */
    public LatLng center_coord;
    public String map;
    public int zone_id;
    public String mobaud_mp3;
    public String mobaud_youtube;

    /**
     * Lazy cache filled by getKmls. Like previewImage, it is not parceled.
     */
    public ArrayList<byte[]> kmls = null;

    public EcoRoute() {

    }

    public byte[] previewImage;

    public static final Parcelable.Creator<EcoRoute> CREATOR = new Parcelable.Creator<EcoRoute>() {
        @Override
        public EcoRoute createFromParcel(Parcel parcel) {
            Log.d(TAG, "createFromParcel");
            return new EcoRoute(parcel);
        }

        @Override
        public EcoRoute[] newArray(int size) {
            return new EcoRoute[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on one
     * side only shifts every later value, so both methods must change together.
     */
    private EcoRoute(Parcel parcel) {
        Log.d(TAG, "EcoRoute(Parcel parcel)");
        id = parcel.readInt();
        name = parcel.readString();
        full_name = parcel.readString();
        annotation = parcel.readString();
        uri = parcel.readString();
        map = parcel.readString();
        zone_type = parcel.readString();
        zone_name = parcel.readString();
        df_name = parcel.readString();
        descriptionHtml = parcel.readString();
        zone_id = parcel.readInt();
        zoom_size = parcel.readInt();
        excursion_3d = parcel.readInt();
        difficult_id = parcel.readInt();
        length = parcel.readFloat();
        double lat = parcel.readDouble();
        double lon = parcel.readDouble();
        eco_marked = parcel.readInt();
        mobaud_mp3 = parcel.readString();
        mobaud_youtube = parcel.readString();
        center_coord = new LatLng(lat, lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Log.d(TAG, "writeToParcel");
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(full_name);
        parcel.writeString(annotation);
        parcel.writeString(uri);
        parcel.writeString(map);
        parcel.writeString(zone_type);
        parcel.writeString(zone_name);
        parcel.writeString(df_name);
        parcel.writeString(descriptionHtml);
        parcel.writeInt(zone_id);
        parcel.writeInt(zoom_size);
        parcel.writeInt(excursion_3d);
        parcel.writeInt(difficult_id);
        parcel.writeFloat(length);
        parcel.writeDouble(center_coord.latitude);
        parcel.writeDouble(center_coord.longitude);
        parcel.writeInt(eco_marked);
        parcel.writeString(mobaud_mp3);
        parcel.writeString(mobaud_youtube);
    }

    /**
     * Returns null when the database has no bytes or an empty array for this route. Otherwise
     * BitmapFactory decodes the bytes, and it yields null for data that is not an image.
     */
    public Bitmap getFirstEcoRouteImage() {
        App app = (App) App.getAppContext();
        Bitmap image;
        byte[] imageData = app.dbh.getFirstEcoRouteImageForId(this.id);
        if ((imageData == null) || (imageData.length <= 0)) {
            return null;
        } else {
            image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        }
        return image;
    }

    /**
     * Joins the two values with a single space; a null value appears as the text null.
     */
    public String ecoType() {
        return zone_type + " " + zone_name;
    }

    /**
     * Collects the route's images followed by its photo images, both queried with 0 as the second
     * argument. The empty lists created first are replaced by the query results.
     */
    public ArrayList<ImageItem> getPhotoImages() {
        ArrayList<ImageItem> itemsArray = new ArrayList<>();
        ArrayList<ImageItem> photoItems = new ArrayList<>();
        ArrayList<ImageItem> images = new ArrayList<>();

        App app = (App) App.getAppContext();
        Context context = app.getApplicationContext();
        images = app.dbh.getImagesForEcoRoute(this.id, 0);
        photoItems = app.dbh.getPhotoImagesForEcoRoute(this.id, 0);

        // No images at all: fall back to the bundled placeholder picture
        if ((images.size() + photoItems.size()) == 0) {
            File filesDir = context.getFilesDir();
            Bitmap temp = ((BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.no_image_big_size_eco)).getBitmap();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            temp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();

            File file = new File(filesDir.getPath() + "/ecoImages/no_image_big_size_eco.jpg");

            DataFile dataFile = new DataFile();
            dataFile.name = "no_image_big_size_eco.jpg";
            dataFile.data = data;

            Tools.testFileExists(dataFile, "ecoImages");
            itemsArray.add(new ImageItem("Автор не определен", "file://" + file.getPath(), id, null));
        } else {
            itemsArray.addAll(images);
            itemsArray.addAll(photoItems);
        }

        return itemsArray;
    }

    /**
     * Chooses the result from the number of route types. None gives the fixed default label with
     * showInfo false. Exactly one gives that type and leaves showInfo at its default false. More
     * than one gives the fixed mixed label with showInfo true, so a list of two types yields
     * showInfo true.
     */
    public EkoTypeStruct getEkoType() {
        EkoTypeStruct result = new EkoTypeStruct();

        App app = (App) App.getAppContext();
        ArrayList<String> etypes = app.dbh.getEkoRouteTypes(id, 0);

        if (etypes.size() == 0) {
            result.type = "Пешеходный";
            result.showInfo = false;
        }

        if (etypes.size() == 1)
            result.type = etypes.get(0);

        if (etypes.size() > 1) {
            result.type = "Смешанный";
            result.showInfo = true;
        }

        return result;
    }

    /**
     * Any return value of the helper is ignored; the helper receives the route itself.
     */
    public void setupDescriptions() {

        App app = (App) App.getAppContext();
        app.dbh.getEcoRouteDescriptions(this);

    }

    /**
     * The database is queried only while the cache is null or empty, so a route with no KML rows
     * is queried again on every call.
     */
    public ArrayList<byte[]> getKmls() {

        if ((kmls == null) || (kmls.size() == 0)) {
            App app = (App) App.getAppContext();
            kmls = app.dbh.getEcoRouteKmls(this.id);
        }
        return kmls;
    }

    /**
     * Builds at most two entries. The mp3 entry is added only when the value is neither null,
     * empty nor "0", and its URL is the main site URL, a slash and the value. The YouTube value
     * follows the same rule and is used as given. The mp3 entry comes first even though its order
     * of 30 is above the YouTube entry's 10, so callers who want display order must sort by
     * getOrder.
     */
    public ArrayList<AudioFile> getAudiosArrayList() {

        ArrayList<AudioFile> audios = new ArrayList<>();

        if ((mobaud_mp3 != null) && (!mobaud_mp3.equals("")) && (!mobaud_mp3.equals("0"))) {
            AudioFile audio = new AudioFile();
            audio.eco_route_id = id;
            audio.id = 2;
            audio.name = "Скачать файл для прослушивания оффлайн";
            audio.order = 30;
            audio.url = App.main_site_url + "/" + mobaud_mp3;
            audio.type = "mp3";
            audios.add(audio);
        }

        if ((mobaud_youtube != null) && (!mobaud_youtube.equals("")) && (!mobaud_youtube.equals("0"))) {
            AudioFile audio = new AudioFile();
            audio.eco_route_id = id;
            audio.id = 1;
            audio.name = "Прослушать плейлист по точкам на Youtube";
            audio.order = 10;
            audio.url = mobaud_youtube;
            audio.type = "youtube playlist";
            audios.add(audio);
        }

        return audios;
    }

}
