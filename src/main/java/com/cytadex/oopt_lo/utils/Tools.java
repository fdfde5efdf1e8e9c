/*
 * Static helpers for the app's private files, the "settings" preferences, a remote version check,
 * unpacking of a database update and map icon lookup. The constructor stores the context in a
 * static field and fills the static icon-label map, so a Tools instance must exist before any
 * static method that uses them runs. Version numbers pass through preferences: isNeedUpdates saves
 * the fetched network version, and setUpdatedLocalVersionOfDB later copies it to the local key.
 * Both icon lookups reduce a KML icon path to the same base-name key.
 */
package com.cytadex.oopt_lo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.MenuActivity;
import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.AudioFile;
import com.cytadex.oopt_lo.data.DataFile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class Tools {

    /**
     * Static, so every constructor call replaces it. Static helpers that read it throw
     * NullPointerException until the first Tools instance is built.
     */
    private static Context context;
    /**
     * Names of int entries in the "settings" preferences: the version now installed, and the
     * version last read from the server.
     */
    public static String localVersionKey = "localVersion";
    public static String networkVersionKey = "networkVersion";

    public static String localVersionAudioKey = "localVersionAudio";
    public static String networkVersionAudioKey = "networkVersionAudio";

    /**
     * Appended to MenuActivity.urlString to form the version-check address.
     */
    private static String updatesUrl = "/version.ios";
    private static String updatesAudioUrl = "/version.ios";

    /**
     * Keys are icon file base names, with no folders or extension. It is static and refilled by
     * each constructor; the same puts overwrite the same keys, so it does not grow.
     */
    private static Map<String, String> mapOfIconNames = new HashMap<>();

    public ArrayList<AudioFile> audiosArrayList = new ArrayList<AudioFile>();

    // Uses to print name of a place icon
    private void initDic(){
        // Keys here mirror the switch cases in getIconResOnMapFromKmlName, but the
        // underscore-prefixed direction keys and "_fire" have no label. For those,
        // getIconNameOnMapFromKmlName returns null even though an icon exists. Several keys share
        // one label.
        mapOfIconNames.put("anshlag", "Аншлаг");
        mapOfIconNames.put("besedka", "Беседка");
        mapOfIconNames.put("bilbord", "Билборд");
        mapOfIconNames.put("camping", "Место для палаток");
        mapOfIconNames.put("car", "Подъезд на машине");
        mapOfIconNames.put("dostopr", "Достопримечательность");
        mapOfIconNames.put("ikoshit", "Экощит");
        mapOfIconNames.put("ikozentrt", "Экоцентр");
        mapOfIconNames.put("les", "Срубленный лес");
        mapOfIconNames.put("mesta_dle_palatok", "Место для палаток");
        mapOfIconNames.put("parkovka", "Парковка");
        mapOfIconNames.put("picknik", "Возможность сбора");
        mapOfIconNames.put("pomoika", "Помойка/замусоривание");
        mapOfIconNames.put("shit", "Щит");
        mapOfIconNames.put("shlagma", "Шлагбаум");
        mapOfIconNames.put("stoynk_dl", "Стоянка для водного транспорта");
        mapOfIconNames.put("view_point", "Точка обзора");
        mapOfIconNames.put("vozmog_sbora", "Возможность сбора");
        mapOfIconNames.put("ykazatel", "Указатель");
        mapOfIconNames.put("start_map", "Начало маршрута");
        mapOfIconNames.put("vishki", "Орнитологическая вышка");
        mapOfIconNames.put("orentir_vishka", "Орнитологичкая вышка");
        mapOfIconNames.put("tochka", "Точка обзора");
        mapOfIconNames.put("mysor_mesta", "Место для сбора мусора");
        mapOfIconNames.put("fire", "Место для костра");
        mapOfIconNames.put("stop", "Конец маршрута");
        mapOfIconNames.put("toilet_wc", "Туалет");
        mapOfIconNames.put("toilet_mw", "Туалеты");
        mapOfIconNames.put("1-Ver", "Вверх");
        mapOfIconNames.put("2-Ver-Pr", "Вверх - Право");
        mapOfIconNames.put("5-Ver-Lev", "Вверх - Лево");
        mapOfIconNames.put("6-Niz", "Низ");
        mapOfIconNames.put("4-Niz-Lev", "Низ - Лево");
        mapOfIconNames.put("3-Niz-Pr", "Низ - Право");
        mapOfIconNames.put("7-Pr", "Право");
        mapOfIconNames.put("8-Lev", "Лево");
        mapOfIconNames.put("tablo_1", "Информационный щит");
        mapOfIconNames.put("tablo_2", "Информационный стенд");
        mapOfIconNames.put("tropi", "Экологический маршрут");
    }

    /**
     * Must run before the static helpers, since it sets the context and the label map they read.
     */
    public Tools(Context appContext){
        context = appContext;
        initDic();
    }

    /**
     * Builds the html tree and the two image folders under the private files folder. Results of
     * mkdirs are ignored, so an existing folder or a failure passes without notice. The html
     * folder made here is where writeToFile(byte[], String, String) writes.
     */
    public static void makeDirs() {

        File filesDir = context.getFilesDir();
        File htmlStorage = new File(filesDir.getPath() + "/html");
        htmlStorage.mkdirs();

        File indexDir = new File(htmlStorage.getPath() + "/index");
        indexDir.mkdirs();

        File indexSrcDir = new File(htmlStorage.getPath() + "/src");
        indexSrcDir.mkdirs();

        File contactsDir = new File(htmlStorage.getPath() + "/contacts");
        contactsDir.mkdirs();

        File contactsCSS = new File(contactsDir.getPath() + "/css");
        contactsCSS.mkdirs();

        File contactsImages = new File(contactsDir.getPath() + "/images");
        contactsImages.mkdirs();

        File contactsJS = new File(contactsDir.getPath() + "/js");
        contactsJS.mkdirs();

        File loginDir = new File(htmlStorage.getPath() + "/loginImages");
        loginDir.mkdirs();

        File oopt = new File(filesDir.getPath() + "/ooptImages");
        oopt.mkdirs();

        File eco = new File(filesDir.getPath() + "/ecoImages");
        eco.mkdirs();
    }

    /**
     * Rewrites the file when it is missing or its size differs from the data length. A 2000-byte
     * file checked against 2048 bytes is replaced; a same-size file with other content is kept.
     * The folder must already exist, or the write fails and is only logged.
     */
    public static void testFileExists(DataFile localFile, String folderName){
        File filesDir = context.getFilesDir();

        File imagesDir = new File(filesDir.getPath() + "/" + folderName);
        File imageFile = new File(imagesDir.getPath()+ "/" + localFile.name);

        Boolean doesNotExist = !imageFile.exists();
        if (doesNotExist || (imageFile.exists() && imageFile.length() != localFile.data.length)) {
            writeToFile(localFile.data, imageFile.getPath());
        }
    }

    /**
     * FileOutputStream truncates any existing file. Errors are logged, not thrown, so callers
     * cannot tell a failed write from a good one.
     */
    public static void writeToFile(byte[] data, String filePath) {
        try (FileOutputStream fOut = new FileOutputStream(new File(filePath))) {
            fOut.write(data);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Overwrites like the byte overload, and failure is likewise only logged.
     */
    public static void writeToFile(String body, String filePath) {
        // Uses the platform default charset, which is UTF-8 on Android. Both streams are closed
        // even when the write fails.
        try (FileOutputStream fOut = new FileOutputStream(new File(filePath));
             OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut)) {
            myOutWriter.write(body);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Does blocking HTTP work through getNetworkVersionOfDatabase, so it must run off the main
     * thread. Any fetch failure yields 0, which makes the answer false. Example: local value
     * 1619447682 against a fetched 1619500000 gives true.
     */
    public static Boolean isNeedUpdates() {
        return getCurrentVersionOfDatabase() < getNetworkVersionOfDatabase();
    }

    private static int getCurrentVersionOfDatabase() {
        // Falls back to this fixed value when no local version has been stored yet.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(localVersionKey, 1619447682);
    }

    /**
     * Reads the whole body with line breaks dropped, parses it as JSON and takes the int "date".
     * It also saves that value under networkVersionKey for setUpdatedLocalVersionOfDB. Any
     * exception, including a missing "date" field or a non-JSON body, is caught and gives 0 with
     * nothing stored.
     */
    private static int getNetworkVersionOfDatabase() {
        int result = 0;
        HttpURLConnection connection = null;

        try {
            String urlString = MenuActivity.urlString  + updatesUrl;
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type","application/json");

            BufferedReader bufReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer sb = new StringBuffer();

            String line;

            while((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            bufReader.close();

            String jsonString = sb.toString();

            // An empty body skips parsing and storing, and leaves the result at 0.
            if (jsonString.length() > 0) {
                JSONObject jObject = new JSONObject(jsonString);
                result = jObject.getInt("date");
                SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putInt(networkVersionKey, result);
                // commit writes synchronously, so the value is saved before the method returns.
                editor.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the response stream the reader wraps.
            if (connection != null) connection.disconnect();
        }

        return result;
    }

    /**
     * Copies the stored network version into the local key. If no fetch has ever succeeded, that
     * copies 0. Run it after the update is in place; once copied, isNeedUpdates reports false for
     * that version. It always returns true.
     */
    public static Boolean setUpdatedLocalVersionOfDB() {
        SharedPreferences sharedPref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        int networkVersionOfDB = sharedPref.getInt(networkVersionKey, 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(localVersionKey, networkVersionOfDB);
        editor.commit();
        return true;
    }

    /**
     * Needs networks_update.zip already in the files folder. It unpacks into the database folder,
     * then replaces lenoblles2.sqlite with the unpacked lenoblles.sqlite. On failure the zip and
     * the old database are left untouched.
     */
    public static Boolean unzipNetworkUpdate() {

        App app = (App) App.getAppContext();

        File file = app.getFilesDir();
        String databaseFolderPath = app.dbh.getDatabaseFolderPath();

        File zip = new File(file.getPath() + "/networks_update.zip");

        Boolean isSuccessful = unpackZip(file.getPath(), "networks_update.zip" , databaseFolderPath);

        if (isSuccessful) {
            // The zip is removed only after a good unpack, so a failed one can be retried.
            zip.delete();
            File myNewDB = new File(databaseFolderPath + "/lenoblles.sqlite");
            File oldDB = new File(databaseFolderPath + "/lenoblles2.sqlite");
            File journalDB = new File(databaseFolderPath + "/lenoblles2.sqlite-journal");

            if (oldDB.exists()) {
                oldDB.delete();
            }

            // The journal goes with the old file. SQLite would otherwise treat a leftover journal
            // as belonging to the new database and roll it back into it.
            if (journalDB.exists()) {
                journalDB.delete();
            }

            // The result of renameTo is not checked. If the archive held no lenoblles.sqlite, the
            // old file has still been deleted.
            if (myNewDB.exists()) {
                myNewDB.renameTo(oldDB);
            }
        }

        return isSuccessful;
    }

    /**
     * Returns false on any IOException, even one raised partway through, after some entries are
     * already written. It returns true otherwise, including when entries were skipped.
     */
    public static boolean unpackZip(String path, String zipname, String targetPath)
    {
        InputStream is;
        ZipInputStream zis = null;
        try
        {
            String filename;
            is = new FileInputStream(path + "/" + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            // Entries are copied in 1024-byte chunks.
            byte[] buffer = new byte[1024];
            int count;
            // The trailing separator stops a sibling folder from passing the prefix test. With
            // target /data/db, /data/db2/x does not start with /data/db/.
            String targetCanonicalPath = new File(targetPath).getCanonicalPath() + File.separator;

            while ((ze = zis.getNextEntry()) != null)
            {
                filename = ze.getName();

                // Skip entries that would land outside the target folder
                if (!new File(targetPath + "/" + filename).getCanonicalPath().startsWith(targetCanonicalPath)) {
                    continue;
                }

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(targetPath + "/" + filename);
                    fmd.mkdirs();
                    continue;
                }

                // Existing files with the same name are truncated and overwritten.
                try (FileOutputStream fout = new FileOutputStream(targetPath + "/" + filename))
                {
                    while ((count = zis.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                    }
                }
                zis.closeEntry();
            }
            zis.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            try { if (zis != null) zis.close(); } catch (IOException e) { e.printStackTrace(); }
        }

        return true;
    }

    public static final Uri getUriToResource(Context context, int resId) throws Resources.NotFoundException {


        Resources res = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + res.getResourcePackageName(resId)
                + '/' + res.getResourceTypeName(resId)
                + '/' + res.getResourceEntryName(resId) );
    }



    /**
     * Chooses the extension from the MIME type; any type not listed falls back to pdf. The file
     * goes to files/html, which makeDirs creates. For example, "image/png" with name "logo" gives
     * html/logo.png. The File is returned even when the write failed, so it may not exist.
     */
    public static File writeToFile(byte[] data, String mimeType, String name) {
        String fileFormat;
        switch (mimeType) {
            case "application/pdf":
                fileFormat = "pdf";
                break;
            case "text/html":
                fileFormat = "html";
                break;
            case "image/jpeg":
                fileFormat = "jpg";
                break;
            case "image/gif":
                fileFormat = "gif";
                break;
            case "image/png":
                fileFormat = "png";
                break;
            default:
                fileFormat = "pdf";
                break;
        }


        File filesDir = context.getFilesDir();
        File htmlDir = new File(filesDir.getPath() + "/html");
        File htmlFile = new File(htmlDir.getPath() + "/" +  name + "." + fileFormat);

        try (FileOutputStream fOut = new FileOutputStream(htmlFile)) {
            fOut.write(data);
            fOut.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.e("Exception", "File write failed: " + e.toString());
        }
        return htmlFile;
    }

    public static int dpToPx(int dp) {
        Resources r = context.getResources();
        // Scales by density. At density 2, 10 dp gives 20 px.
        return Math.round(dp * r.getDisplayMetrics().density);
    }

    /**
     * Keeps the text after the last slash and before its first dot. "icons/parkovka.png" gives key
     * "parkovka" and R.drawable.parkovka. A key with no match returns pin_1 and logs twice, once
     * in default and once in the check below. A name of only slashes splits to zero parts and
     * returns pin_1 at once.
     */
    public static int getIconResOnMapFromKmlName(String name) {
        String key = null;
        String[] pathParts = name.split("/");
        if (pathParts.length == 0) {
            return R.drawable.pin_1;
        }

        // The dot is escaped because split takes a regex, and a bare dot would match every
        // character.
        String[] nameParts = pathParts[pathParts.length - 1].split("\\.");
        if (nameParts.length == 0) {
            return R.drawable.pin_1;
        }

        key = nameParts[0];

        int resource = R.drawable.pin_1;

        switch (key) {
            case "anshlag":
                resource = R.drawable.anshlag;
                break;

            case "besedka":
                resource = R.drawable.besedka;
                break;

            case "bilbord":
                resource = R.drawable.bilbord;
                break;

            case "camping":
                resource = R.drawable.camping;
                break;

            case "car":
                resource = R.drawable.car;
                break;

            case "dostopr":
                resource = R.drawable.dostopr;
                break;

            case "ikoshit":
                resource = R.drawable.ikoshit;
                break;

            case "ikozentrt":
                resource = R.drawable.ikozentrt;
                break;

            case "les":
                resource = R.drawable.les;
                break;

            case "mesta_dle_palatok":
                resource = R.drawable.mesta_dle_palatok;
                break;

            case "parkovka":
                resource = R.drawable.parkovka;
                break;

            case "picknik":
                resource = R.drawable.picknik;
                break;

            case "pomoika":
                resource = R.drawable.pomoika;
                break;

            case "shit":
                resource = R.drawable.shit;
                break;

            case "shlagma":
                resource = R.drawable.shlagma;
                break;

            case "stoynk_dl":
                resource = R.drawable.stoynk_dl;
                break;

            case "view_point":
                resource = R.drawable.view_point;
                break;

            case "vozmog_sbora":
                resource = R.drawable.vozmog_sbora;
                break;

            case "ykazatel":
                resource = R.drawable.ykazatel;
                break;

            case "start_map":
                resource = R.drawable.start_of_route;
                break;

            case "vishki":
                resource = R.drawable.vishki;
                break;

            case "orentir_vishka":
                resource = R.drawable.orentir_vishka;
                break;

            case "tochka":
                resource = R.drawable.tochka;
                break;

            case "mysor_mesta":
                resource = R.drawable.mysor_mesta;
                break;

            case "fire":
                resource = R.drawable.fire;
                break;

            case "stop":
                resource = R.drawable.stop;
                break;

            case "toilet_wc":
                resource = R.drawable.toilet_wc;
                break;

            case "toilet_mw":
                resource = R.drawable.toilet_mw;
                break;

            // Numbered direction names and the underscore-prefixed ones below share drawables.
            // "6-Niz" and "_niz" both give R.drawable._niz.
            case "1-Ver":
                resource = R.drawable._ver;
                break;

            case "2-Ver-Pr":
                resource = R.drawable._ver_pr;
                break;

            case "5-Ver-Lev":
                resource = R.drawable._ver_lev;
                break;

            case "6-Niz":
                resource = R.drawable._niz;
                break;

            case "4-Niz-Lev":
                resource = R.drawable._niz_lev;
                break;

            case "3-Niz-Pr":
                resource = R.drawable._niz_pr;
                break;

            case "7-Pr":
                resource = R.drawable._pr;
                break;

            case "8-Lev":
                resource = R.drawable._lev;
                break;

            case "tablo_1":
                resource = R.drawable.tablo_1;
                break;

            case "tablo_2":
                resource = R.drawable.tablo_2;
                break;

            case "tropi":
                resource = R.drawable.tropi;
                break;

            case "_niz":
                resource = R.drawable._niz;
                break;

            case "_ver":
                resource = R.drawable._ver;
                break;

            case "_niz_pr":
                resource = R.drawable._niz_pr;
                break;

            case "_ver_pr":
                resource = R.drawable._ver_pr;
                break;

            case "_pr":
                resource = R.drawable._pr;
                break;

            case "_niz_lev":
                resource = R.drawable._niz_lev;
                break;

            case "_ver_lev":
                resource = R.drawable._ver_lev;
                break;

            case "_lev":
                resource = R.drawable._lev;
                break;

            case "_fire":
                resource = R.drawable.fire;
                break;

            default:
                Log.e("BUG", "default absent icon: " + name);
                break;
        }

        // Also catches a case that maps to pin_1, not just the default branch.
        if (resource == R.drawable.pin_1) {
            Log.e("BUG", "absent icon: " + name);
        }

        return resource;
    }

    /**
     * Extracts the key the same way as getIconResOnMapFromKmlName and looks it up in the label
     * map. It returns null for a slash-only name or an unlabelled key; "_niz", for example, has an
     * icon but no label, so callers must handle null.
     */
    public static String getIconNameOnMapFromKmlName(String name) {

        String[] pathParts = name.split("/");
        if (pathParts.length == 0) {
            return null;
        }

        String[] nameParts = pathParts[pathParts.length - 1].split("\\.");
        if (nameParts.length == 0) {
            return null;
        }

        String key = nameParts[0];
        String result = null;

        if (mapOfIconNames.containsKey(key)) {
            result = mapOfIconNames.get(key);
        }


        if (result == null) {
            Log.e("BUG", "absent icon name for url: " + name);
        }

        return result;
    }

}
