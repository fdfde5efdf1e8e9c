package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.DataFile;
import com.cytadex.oopt_lo.data.DownloadsFile;
import com.cytadex.oopt_lo.data.EcoRoute;
import com.cytadex.oopt_lo.data.ImageItem;
import com.cytadex.oopt_lo.data.Region;
import com.cytadex.oopt_lo.data.Zone;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends SQLiteOpenHelper but overrides both database getters without calling super, so the open
 * handle comes from SQLiteDatabase.openOrCreateDatabase on the copied file. DB_NAME and DB_VERSION
 * are still passed to the superclass constructor.
 */
public class DBHelper extends SQLiteOpenHelper
{

    /**
     * Static, so all instances share it, and each constructor call overwrites it with the absolute
     * path that getDatabasePath gives for DB_NAME. copyDataBase writes to it and
     * getWritableDatabase opens it, so it must be set before either runs.
     */
    private static String DB_PATH = "";

    public static final String LOG_TAG = "DBHelper";
    /**
     * myDataBase is the single handle behind every query. It is null until one of the database
     * getters opens it and becomes null again after close().
     */
    private SQLiteDatabase myDataBase = null, testDataBase = null;
    
    /**
     * Used both as the asset name that copyDataBase opens and as the on-device file name, so the
     * shipped asset and the local copy must carry the same name.
     */
    static final String DB_NAME = "lenoblles2.sqlite";
    /**
     * The constructor deletes a database file of this name if one is present.
     */
    static final String OLD_DB_NAME = "lenoblles.sqlite";
    static final int DB_VERSION = 1;

    private final Context myContext;
    private Tools tools;

    /**
     * Null means "not loaded yet". Once filled, these fields hold the very list objects that
     * getAllImages, getZonesData and getEcoRoutesData return, so a caller that changes a returned
     * list also changes the cache.
     */
    private ArrayList<ImageItem> getAllImagesCache = null;
    private ArrayList<Zone> getZonesDataCache = null;
    private ArrayList<EcoRoute> getEcoRoutesDataCache = null;

    /**
     * Only sets up paths and deletes the file named by OLD_DB_NAME; nothing is copied or opened
     * until a database getter is called. DB_PATH is set before removeOldDatabase runs, but
     * removeOldDatabase resolves its own path and does not depend on it.
     */
    public DBHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        tools = new Tools(context);
        
        DB_PATH = context.getDatabasePath(DB_NAME).getPath();
        
        
        Log.d(LOG_TAG, DB_PATH);
        
        removeOldDatabase();
    }

    /**
     * Deletes just the one file at the OLD_DB_NAME path. The boolean from delete() is ignored, so
     * a failed delete goes unnoticed and is tried again on the next construction.
     */
    private void removeOldDatabase(){
        File oldDbFile = new File(myContext.getDatabasePath(OLD_DB_NAME).getPath());
        if(oldDbFile.exists()){
            oldDbFile.delete();
        }
    }


    /**
     * Копирует базу данных из ресурсов, если её ещё нет, и открывает её
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
    {

        // Once myDataBase is set, later calls return it at once and no longer check whether the
        // file still exists on disk.
        File db = new File(DB_PATH);

        if(myDataBase == null)
        {

            if(!db.exists())
            {

                try
                {

                    File databaseDir = new File(db.getParent());
                    // The databases directory may not exist yet on a fresh install, and
                    // FileOutputStream inside copyDataBase fails if its parent directory is
                    // missing.
                    databaseDir.mkdirs();
                    copyDataBase();

                }
                catch(IOException e)
                {
                    // java.lang.Error is unchecked and is not caught by catch (Exception) blocks,
                    // so a failed copy propagates past ordinary handlers; the original IOException
                    // is not attached as the cause.
                    throw new Error("Error copying database");
                }
            }

            // At this point the file exists, either from an earlier install or from the copy
            // above. The handle is read-write, and getReadableDatabase hands back this same
            // object.
            myDataBase = SQLiteDatabase.openOrCreateDatabase(db, null);
        }

        return myDataBase;
    }


    @Override
    public synchronized SQLiteDatabase getReadableDatabase()
    {
        if(myDataBase == null)
        {
            try
            {

                File db = myContext.getDatabasePath(DB_PATH);
                
                if(!db.exists())
                {
                    File databaseDir = new File(db.getParent());
                    databaseDir.mkdirs();
                    copyDataBase();
                }
            }
            catch(IOException e)
            {
                throw new Error("Error copying database");
            }

            myDataBase = SQLiteDatabase.openOrCreateDatabase(myContext.getDatabasePath(DB_PATH), null);
        }

        return myDataBase;
    }

    /**
     * Needs no open database or existing file: it returns the parent directory of the path Android
     * assigns to DB_NAME.
     */
    public String getDatabaseFolderPath(){

        File db = myContext.getDatabasePath(DB_NAME);

        return db.getParentFile().getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.d(LOG_TAG, " --- onCreate database --- ");

        try
        {
            copyDataBase();
        }
        catch(IOException e)
        {
            throw new Error("Error copying database");
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.d(LOG_TAG, " --- onUpgrade database from " + oldVersion + " to " + newVersion + " version --- ");

        try
        {
            copyDataBase();
        }
        catch(IOException e)
        {
            throw new Error("Error copying database");
        }
    }

    /**
     * Overwrites any file already at DB_PATH, since FileOutputStream truncates it. The asset is
     * streamed in 1024-byte chunks; read() returns -1 at end of stream, which ends the loop. For
     * example, a 2500-byte asset is written as 1024 + 1024 + 452 bytes.
     */
    private void copyDataBase() throws IOException
    {

        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Путь к БД
        String outFileName = DB_PATH;

        // Открываем пустую базу данных
        OutputStream myOutput = new FileOutputStream(outFileName);

        // перемещаем байты из входного файла в выходной
        byte[] buffer = new byte[1024];
        int length;
        try
        {
            while((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }

            // Pushes any buffered bytes out before the stream is closed in the finally block.
            myOutput.flush();
        }
        catch(IOException e)
        {
            // A partly written file would be opened as the database on every later start, so it
            // is removed and the next open copies the asset again.
            new File(outFileName).delete();
            throw e;
        }
        finally
        {
            // Runs on success and on failure, so both the file stream and the asset stream are
            // closed in either case.
            myOutput.close();
            myInput.close();
        }

    }

    @Override
    public synchronized void close()
    {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
        myDataBase = null;
    }
    
    /**
     * Because each getter returns its cache instance itself, clear() also empties any list a
     * caller got earlier. For example, a list from getZonesData() that held 40 zones holds 0 after
     * this call, and the next getZonesData() call builds a new list from the database.
     */
    public void clearCache(){
        if( this.getAllImagesCache != null ) {
            this.getAllImagesCache.clear();
            this.getAllImagesCache = null;
        }
        if( this.getZonesDataCache != null ) {
            this.getZonesDataCache.clear();
            this.getZonesDataCache = null;
        }
        if( this.getEcoRoutesDataCache != null ) {
            this.getEcoRoutesDataCache.clear();
            this.getEcoRoutesDataCache = null;
        }
    }

    /**
     * Returns a number one higher than the last one stored under "seqCode" in the "settings"
     * preferences and stores it. With nothing stored yet, the count starts from 10000000, so the
     * first call returns 10000001 and the second returns 10000002.
     */
    public long getSeq(){
        SharedPreferences sp = myContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        long serverCode = 10000000;
        if( sp.contains("seqCode") ) serverCode = sp.getLong("seqCode",10000000) ;
        serverCode++;
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong("seqCode",serverCode);
        // commit() writes synchronously before the value is returned, so the next call starts from
        // the number just handed out.
        ed.commit();
        return serverCode;
    }

    /**
     * Returns the html blob of the first zone_html row for the zone, or null when there is no such
     * row or its html column is null.
     */
    public byte[] getHtmlById(int zoneId)
    {
        byte[] html = null;
        String[] columns = {"html"};
        String[] columnArgs = {String.valueOf(zoneId)};
        String orderBy = "";
        String limitStr = "1";
        
        Cursor c = myDataBase.query("zone_html", columns, "zone_html.zone_id=?", columnArgs, null, null, orderBy, limitStr);
        
        if(c.moveToFirst())
        {
            int htmlIndex = c.getColumnIndex("html");
            
            html = c.getBlob(htmlIndex);
        }

        c.close();

        return html;
    }


    public ArrayList<String> makeFilesFromDb(String table, String folder)
    {
        byte[] data;
        String filename, fullPath;

        ArrayList<String> fullPathsList = new ArrayList<String>();

        // Both column names sit in one array element; the query builder joins elements with
        // commas, so the SELECT still lists both columns.
        String[] columns = {"file_name,file_data"};

        Cursor cursor = myDataBase.query(table, columns,  null, null, null, null, null, null);

        if(cursor.getCount() > 0)
        {
            for(int i = 0; i < cursor.getCount(); i++)
            {
                cursor.moveToPosition(i);

                int filenameColumnIndex = cursor.getColumnIndex("file_name");
                int dataColumnIndex = cursor.getColumnIndex("file_data");

                filename = cursor.getString(filenameColumnIndex);
                data = cursor.getBlob(dataColumnIndex);

                DataFile file = new DataFile();
                file.name = filename;
                file.data = data;
                
                Tools.testFileExists(file, folder);
                fullPath = "file://" + myContext.getFilesDir().getPath() + "/" + folder + "/" + filename;

                fullPathsList.add(fullPath);
            }
        }

        cursor.close();

        return fullPathsList;
    }

    /**
     * The copy_right text is stored in the DataFile's name field, not a file name. When no row
     * matches, the DataFile is returned with name and data left unset.
     */
    public DataFile getImageById(int id)
    {
        DataFile file = new DataFile();


        String[] columns = {"image, copy_right"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "";
        String limitStr = "1";

        Cursor c = myDataBase.query("image_zones", columns, "image_zones.image_id=?", columnArgs, null, null, orderBy, limitStr);


        if(c.moveToFirst())
        {
            int copyrightColIndex = c.getColumnIndex("copy_right");
            int dataColIndex = c.getColumnIndex("image");

            file.name = c.getString(copyrightColIndex);
            file.data = c.getBlob(dataColIndex);
        }

        c.close();

        return file;
    }

    /**
     * Only rows whose type is 'logo' count. Just the image blob is filled in, and the DataFile
     * keeps its name field unset either way.
     */
    public DataFile getZoneLogo(int id)
    {
        DataFile file = new DataFile();

        String[] columns = {"image"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "";
        String limitStr = "1";

        Cursor c = myDataBase.query("image_zones", columns, "zone_id=? and type='logo'", columnArgs, null, null, orderBy, limitStr);


        if(c.moveToFirst())
        {
            int dataColIndex = c.getColumnIndex("image");

            file.data = c.getBlob(dataColIndex);
        }

        c.close();

        return file;
    }

    /**
     * getImagesForZone adds a placeholder when a zone has no images, so its list is never empty.
     * This method therefore returns null only when an exception was thrown and logged.
     */
    public ImageItem getFirstImageForZone(int id){
        ImageItem imageItem = null;

        try{
            ArrayList<ImageItem> images = getImagesForZone(id, 1);

            if( images.size() > 0 ) imageItem = images.get(0);
        }
        catch (Exception e){
            Log.e("ERR","getFirstImageForZone: "+ String.valueOf(id));
            e.printStackTrace();
        }

        return imageItem;
    }

    /**
     * A limit of 0 means no LIMIT clause. Each image blob is handed to Tools.testFileExists under
     * ooptImages, and the item points at that file. A zone with no rows gets a single placeholder
     * item, so the result always has at least one element.
     */
    public ArrayList<ImageItem> getImagesForZone(int id, int limit)
    {
        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();
        File folder = appContext.getFilesDir();
        
        String[] columns = {"image_id, image, copy_right"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "image_id asc";
        String limitStr = null;
        if( limit != 0 ) limitStr = String.valueOf(limit);

        Cursor c = myDataBase.query("image_zones", columns, "zone_id=?", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        
        for( int i=0; i<countFounded; i++ ) {

            c.moveToPosition(i);

            int dataColIndex = c.getColumnIndex("image");
            int imageIdColIndex = c.getColumnIndex("image_id");
            int copyrightColIndex = c.getColumnIndex("copy_right");

            String copyright = c.getString(copyrightColIndex);
            int image_id = c.getInt(imageIdColIndex);

            byte[] dataContent = c.getBlob(dataColIndex);

            // For example, zone 12 with image_id 5 gives "image_12_5.jpg". getAllImages builds the
            // same name, so both methods refer to the same file for a given image.
            String fileName = "image_" + String.valueOf(id) + "_" + String.valueOf(image_id) + ".jpg";
            File imageInBigSize = new File(folder.getPath()+"/ooptImages/"+ fileName);

            DataFile data = new DataFile();
            data.name = fileName;
            data.data = dataContent;

            Tools.testFileExists(data,"ooptImages");

            // The fourth argument is null here, whereas getPhotoImagesForZone passes null as the
            // second argument and the remote image_url as the fourth.
            ImageItem item = new ImageItem(copyright, "file://" + imageInBigSize.getPath(), id,null);
            result.add(item);
        }

        c.close();

        // Изображения не найдены
        if( countFounded == 0 ) {
            // Подставляется плейсхолдер
            BitmapDrawable drawable = (BitmapDrawable) appContext.getResources().getDrawable(R.drawable.no_image_middle_size);
            // The cast requires the drawable to be bitmap-backed. The bitmap is re-encoded as a
            // quality-100 JPEG on every call that finds no rows.
            Bitmap bitmap = drawable.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            // MapFragment knows this placeholder by "no_image_big_size" in its name.
            String fileName = "no_image_big_size.jpg";
            File imageInBigSize = new File(folder.getPath()+"/ooptImages/"+ fileName);

            DataFile data = new DataFile();
            data.name = fileName;
            data.data = byteArray;
            Tools.testFileExists(data,"ooptImages");
            ImageItem placeholderItem = new ImageItem("Автор не определен", "file://" + imageInBigSize.getPath(), id,null);
            result.add(placeholderItem);
        }

        return result;
    }
    
    
    /**
     * Builds metadata only; the content blob is read later by getDownloadsContentForId or measured
     * by getSizeOfContentForId. Items come in id order, and a zone with no rows gives an empty
     * list.
     */
    public ArrayList<DownloadsFile> getDownloadsForZone(int id)
    {
        ArrayList<DownloadsFile> result = new ArrayList<DownloadsFile>();
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();
        File folder = appContext.getFilesDir();
        
        String[] columns = {"id, name, mime, url"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "id asc";
        String limitStr = null;

        Cursor c = myDataBase.query("zone_download_material", columns, "zone_id=?", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        
        for( int i=0; i<countFounded; i++ ) {

            c.moveToPosition(i);

            int idColIndex = c.getColumnIndex("id");
            int nameColIndex = c.getColumnIndex("name");
            int mimeColIndex = c.getColumnIndex("mime");
            int urlColIndex = c.getColumnIndex("url");

            int fileId = c.getInt(idColIndex);
            String name = c.getString(nameColIndex);
            String mime = c.getString(mimeColIndex);
            String url = c.getString(urlColIndex);
            
            String ext = getExtForMime(mime);

            DownloadsFile data = new DownloadsFile();
            data.file_id = fileId;
            data.folder = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            data.description = name;
            data.zone_id = id;
            // For example, material id 7 with mime "application/pdf" becomes "oopt_material_7.pdf"
            // in the external Downloads files folder.
            data.fileName = "oopt_material_"+ String.valueOf(fileId) + ext;
            data.mime = mime;
            data.url = url;

            
            result.add(data);
        }

        c.close();
        

        return result;
    }
    
    
    /**
     * Same as getDownloadsForZone but reads eco_route_download_material and sets eco_id instead of
     * zone_id.
     */
    public ArrayList<DownloadsFile> getDownloadsForEco(int id)
    {
        ArrayList<DownloadsFile> result = new ArrayList<DownloadsFile>();
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();
        File folder = appContext.getFilesDir();
        
        String[] columns = {"id, name, mime, url"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "id asc";
        String limitStr = null;

        Cursor c = myDataBase.query("eco_route_download_material", columns, "eco_route_id=?", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        
        for( int i=0; i<countFounded; i++ ) {

            c.moveToPosition(i);

            int idColIndex = c.getColumnIndex("id");
            int nameColIndex = c.getColumnIndex("name");
            int mimeColIndex = c.getColumnIndex("mime");
            int urlColIndex = c.getColumnIndex("url");

            int fileId = c.getInt(idColIndex);
            String name = c.getString(nameColIndex);
            String mime = c.getString(mimeColIndex);
            String url = c.getString(urlColIndex);
            
            String ext = getExtForMime(mime);

            DownloadsFile data = new DownloadsFile();
            data.file_id = fileId;
            data.folder = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            data.description = name;
            data.eco_id = id;
            // The "eco_material_" prefix keeps eco files apart from zone files of the same id in
            // the shared downloads folder; for example, id 7 gives "eco_material_7.pdf" next to
            // "oopt_material_7.pdf".
            data.fileName = "eco_material_"+ String.valueOf(fileId) + ext;
            data.mime = mime;
            data.url = url;

            
            result.add(data);
        }

        c.close();
        

        return result;
    }
    
    
    
    /**
     * Matching is exact and case-sensitive, and any mime not listed falls back to ".jpg":
     * "image/png" gives ".png", while "IMAGE/PNG" or "text/plain" gives ".jpg". A null mime throws
     * NullPointerException at the first equals call.
     */
    public String getExtForMime(String mime){
        
        String ext = ".jpg";

        if( mime.equals("application/pdf") ) ext = ".pdf";
        if( mime.equals("image/png") ) ext = ".png";
        if( mime.equals("image/gif") ) ext = ".gif";
        if( mime.equals("image/jpeg") ) ext = ".jpg";
        
        return ext;
    }
    
    
    /**
     * The table must have id and content columns. With limit 1 the loop runs at most once: any
     * existing file of that name in the external Downloads folder is deleted, the blob is written
     * there with Tools.writeToFile, and downloadFile gets its file and data fields set. When no
     * row matches, downloadFile is left unchanged.
     */
    public void getDownloadsContentForId(DownloadsFile downloadFile, String table){
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();
        File folder = appContext.getFilesDir();
        
        String[] columns = {"content, mime"};
        String[] columnArgs = {String.valueOf(downloadFile.file_id)};
        String orderBy = null;
        String limitStr = "1";

        Cursor c = myDataBase.query(table, columns, "id=?", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        
        for( int i=0; i<countFounded; i++ ) {

            c.moveToPosition(i);

            int dataColIndex = c.getColumnIndex("content");
            byte[] dataContent = c.getBlob(dataColIndex);

            DataFile data = new DataFile();
            data.data = dataContent;
            data.name = downloadFile.fileName;
            
            File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File( dir.getPath()+"/"+downloadFile.fileName );
            
            if( file.exists() ) file.delete();
        
            Tools.writeToFile(dataContent, file.getPath());
        
            // The write above used getExternalFilesDir directly, while this path uses
            // downloadFile.folder. They name the same file when folder was filled in by
            // getDownloadsForZone or getDownloadsForEco.
            downloadFile.file = new File(downloadFile.folder+"/"+downloadFile.fileName);
            
            downloadFile.data = dataContent;
            

        }

        c.close();
        
    }
    
    
    /**
     * Loads the whole blob just to take its length, and returns 0 when no row has the given id.
     */
    public long getSizeOfContentForId(DownloadsFile downloadFile, String table){
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();
        File folder = appContext.getFilesDir();
        
        String[] columns = {"content"};
        String[] columnArgs = {String.valueOf(downloadFile.file_id)};
        String orderBy = null;
        String limitStr = "1";

        Cursor c = myDataBase.query(table, columns, "id=?", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        long contentSize = 0;
        
        if( countFounded > 0 ) {

            c.moveToPosition(0);

            int dataColIndex = c.getColumnIndex("content");
            byte[] dataContent = c.getBlob(dataColIndex);
            
            contentSize = dataContent.length;


        }

        c.close();
        
        return contentSize;
        
    }
    

    /**
     * Rows hold remote image_url values, so nothing is written to disk for them. The column
     * aliases give the same names getImagesForZone reads. When there are no rows, one placeholder
     * item with a local file is added, so the list always has at least one element.
     */
    public ArrayList<ImageItem> getPhotoImagesForZone(int id, int limit)
    {
        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();
        File folder = appContext.getFilesDir();
        
        String[] columns = {"id as image_id, image_url, copyright as copy_right"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "id asc";
        String limitStr = null;
        if( limit != 0 ) limitStr = String.valueOf(limit);

        Cursor c = myDataBase.query("zone_photos", columns, "zone_id=?", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        
        for( int i=0; i<countFounded; i++ ) {

            c.moveToPosition(i);

            int imageUrlColIndex = c.getColumnIndex("image_url");
            int imageIdColIndex = c.getColumnIndex("image_id");
            int copyrightColIndex = c.getColumnIndex("copy_right");

            String copyright = c.getString(copyrightColIndex);
            String image_url = c.getString(imageUrlColIndex);

            ImageItem item = new ImageItem(copyright, null, id, image_url);
            result.add(item);
        }

        c.close();


        

        // Изображения не найдены
        if( countFounded == 0 ) {
            // Подставляется плейсхолдер
            BitmapDrawable drawable = (BitmapDrawable) appContext.getResources().getDrawable(R.drawable.no_image_big_size);
            Bitmap bitmap = drawable.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            // Its own name, apart from getImagesForZone's placeholder of another drawable.
            String fileName = "no_image_big_size_photo.jpg";
            File imageInBigSize = new File(folder.getPath()+"/ooptImages/"+ fileName);

            DataFile data = new DataFile();
            data.name = fileName;
            data.data = byteArray;
            Tools.testFileExists(data,"ooptImages");
            ImageItem placeholderItem = new ImageItem("Автор не определен", "file://" + imageInBigSize.getPath(), id,null);
            result.add(placeholderItem);
        }

        return result;
    }
    
    /**
     * Unlike getPhotoImagesForZone, no placeholder is added, so a route without photos gives an
     * empty list.
     */
    public ArrayList<ImageItem> getPhotoImagesForEcoRoute(int id, int limit)
    {
        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();
        File folder = appContext.getFilesDir();
        
        String[] columns = {"id as image_id, image_url, copyright as copy_right"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "id asc";
        String limitStr = null;
        if( limit != 0 ) limitStr = String.valueOf(limit);

        Cursor c = myDataBase.query("eco_route_photos", columns, "eco_route_id=?", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        
        for( int i=0; i<countFounded; i++ ) {

            c.moveToPosition(i);

            int image_idColIndex = c.getColumnIndex("image_id");
            int copy_rightColIndex = c.getColumnIndex("copy_right");
            int image_urlColIndex = c.getColumnIndex("image_url");

            String copy_right = c.getString(copy_rightColIndex);
            String image_url = c.getString(image_urlColIndex);
            int image_id = c.getInt(image_idColIndex);

            ImageItem item = new ImageItem(copy_right, null, id, image_url);
            result.add(item);
        }

        c.close();

        return result;
    }
    
    

    /**
     * The aliases map eco_route_images columns onto the names used in getImagesForZone. Each blob
     * goes to the "ecoImages" folder; for example, route 3 with image id 8 gives
     * "image_eco_3_8.jpg". No placeholder is added, so a route without images gives an empty list.
     */
    public ArrayList<ImageItem> getImagesForEcoRoute(int id, int limit)
    {
        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();
        File folder = appContext.getFilesDir();
        
        String[] columns = {"id as image_id, content as image, copyright as copy_right"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "id asc";
        String limitStr = null;
        if( limit != 0 ) limitStr = String.valueOf(limit);

        Cursor c = myDataBase.query("eco_route_images", columns, "eco_route_id=?", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        
        for( int i=0; i<countFounded; i++ ) {

            c.moveToPosition(i);

            int dataColIndex = c.getColumnIndex("image");
            int imageIdColIndex = c.getColumnIndex("image_id");
            int copyrightColIndex = c.getColumnIndex("copy_right");

            String copyright = c.getString(copyrightColIndex);
            int image_id = c.getInt(imageIdColIndex);

            byte[] dataContent = c.getBlob(dataColIndex);

            String fileName = "image_eco_" + String.valueOf(id) + "_" + String.valueOf(image_id) + ".jpg";
            File imageInBigSize = new File(folder.getPath()+"/ecoImages/"+ fileName);

            DataFile data = new DataFile();
            data.name = fileName;
            data.data = dataContent;

            Tools.testFileExists(data,"ecoImages");

            ImageItem item = new ImageItem(copyright, "file://" + imageInBigSize.getPath(), id,null);
            result.add(item);
        }

        c.close();


        return result;
    }
    
    
    
    
    
    /**
     * Joins the binding table to eco_types through the WHERE clause and returns the type names
     * only. No ORDER BY is given, so the order is whatever SQLite returns; a limit of 0 means all
     * rows.
     */
    public ArrayList<String> getEkoRouteTypes(int id, int limit)
    {
        ArrayList<String> result = new ArrayList<String>();
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();
        File folder = appContext.getFilesDir();
        
        String[] columns = {"t.name as name"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = null;
        String limitStr = null;
        if( limit != 0 ) limitStr = String.valueOf(limit);

        Cursor c = myDataBase.query("eco_route_types_bind b, eco_types t", columns, "b.eco_route_id=? and t.id = b.eco_type_id", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        
        for( int i=0; i<countFounded; i++ ) {

            c.moveToPosition(i);

            int nameColIndex = c.getColumnIndex("name");

            String name = c.getString(nameColIndex);

            result.add(name);
        }

        c.close();


        return result;
    }
    
    
    
    
    /**
     * After the first successful call, the cached list is returned without querying. If any row's
     * coordinates fail to parse, the exception leaves the method before the cache is set, so the
     * next call tries again.
     */
    public ArrayList<Zone> getZonesData(){

        if( getZonesDataCache != null ) return getZonesDataCache;

        ArrayList<Zone> result = new ArrayList<Zone>();


        String[] columns = {"zone_info.zone_id, zone_info.name, zone_info.type, zone_info.center_coord, zone_info.planning, " +
                "zone_info.eco_routes, zone_info.balt_area, zone_info.unesko, zone_info.water_march, category.desc, " +
                "importance.id as importance_id, importance.desc as importance_name, zone_info.region, zone_info.creation_date," +
                " zone_info.square, zone_info.zoom_size "};
        String[] columnArgs = null;
        String orderBy = "zone_info.name asc";
        String limitStr = null;

        // The WHERE clause makes this an inner join, so a zone whose type has no category row, or
        // whose importance_id has no importance row, is left out of the list.
        Cursor c = myDataBase.query("zone_info, category, importance", columns, "category.id = zone_info.type and importance.id = zone_info.importance_id", columnArgs, null, null, orderBy, limitStr);

        for(int i = 0; i < c.getCount(); i++)
        {

            c.moveToPosition(i);

            //зона
            Zone zone = new Zone();

            int zone_idColIndex = c.getColumnIndex("zone_id");
            int nameColIndex = c.getColumnIndex("name");
            int typeColIndex = c.getColumnIndex("type");
            int coordinatesColIndex = c.getColumnIndex("center_coord");
            int planningColIndex = c.getColumnIndex("planning");
            int eco_routesColIndex = c.getColumnIndex("eco_routes");
            int balt_areaColIndex = c.getColumnIndex("balt_area");
            int uneskoColIndex = c.getColumnIndex("unesko");
            int water_marchColIndex = c.getColumnIndex("water_march");
            int type_descColIndex = c.getColumnIndex("desc");
            int importance_idColIndex = c.getColumnIndex("importance_id");
            int importance_nameColIndex = c.getColumnIndex("importance_name");
            int regionColIndex = c.getColumnIndex("region");
            int creation_dateColIndex = c.getColumnIndex("creation_date");
            int squareColIndex = c.getColumnIndex("square");
            int zoom_sizeColIndex = c.getColumnIndex("zoom_size");

            zone.zone_id = c.getInt(zone_idColIndex);
            zone.name = c.getString(nameColIndex);
            zone.type = c.getInt(typeColIndex);
            String coordinatesStr = c.getString(coordinatesColIndex);
            zone.planning = c.getInt(planningColIndex);
            zone.eco_routes = c.getInt(eco_routesColIndex);
            zone.balt_area = c.getInt(balt_areaColIndex);
            zone.unesco = c.getInt(uneskoColIndex);
            zone.water_march = c.getInt(water_marchColIndex);
            zone.category_name = c.getString(type_descColIndex);
            zone.importance_id = c.getInt(importance_idColIndex);
            zone.importance_name = c.getString(importance_nameColIndex);
            zone.region = c.getInt(regionColIndex);
            zone.creation_date = c.getString(creation_dateColIndex);
            zone.square = c.getFloat(squareColIndex);
            zone.zoom_size = c.getInt(zoom_sizeColIndex);

            // center_coord must hold two comma-separated numbers; one part, or a null column,
            // throws here. The first number ends up as the LatLng longitude, so "30.3,59.9" gives
            // LatLng(59.9, 30.3).
            String[] coords = coordinatesStr.split(",");
            double latitude = Double.parseDouble(coords[0]);
            double longtitude = Double.parseDouble(coords[1]);

            zone.center_coord = new LatLng(longtitude, latitude);
            
            result.add(zone);
        }

        c.close();

        getZonesDataCache = result;

        return result;
    }


    /**
     * Cached the same way as getZonesData. Routes with an empty name are left out, and so are
     * routes missing a matching zone, category or difficulty row, since the WHERE clause joins all
     * four tables.
     */
    public ArrayList<EcoRoute> getEcoRoutesData()
    {

        if( getEcoRoutesDataCache != null) return getEcoRoutesDataCache;

        ArrayList<EcoRoute> result = new ArrayList<EcoRoute>();


        String[] columns = {"eco.id, eco.name, eco.full_name, eco.zone_id, eco.start_point, " +
                "eco.annotation, eco.uri, eco.zoom_size, eco.map, eco.excursion_3d, " +
                "eco.eco_marked, eco.mobaud_mp3, eco.mobaud_youtube, " +
                "eco.length, eco.difficult_id, eco.center_coord, c.desc as type, z.name as zone_name, " +
                "df.name as df_name"};
        String[] columnArgs = null;
        String orderBy = "eco.name asc";
        String limitStr = null;

        Cursor c = myDataBase.query("eco_route AS eco, zone_info as z, category c, eco_route_difficult df", columns, 
                "eco.name != '' " +
                "and z.zone_id = eco.zone_id " +
                "and c.id = z.type " +
                "and df.id = eco.difficult_id ", columnArgs, null, null, orderBy, limitStr);

        for( int i=0; i<c.getCount(); i++)
        {

            c.moveToPosition(i);

            EcoRoute ecoRoute = new EcoRoute();

            int idColIndex = c.getColumnIndex("id");
            int nameColIndex = c.getColumnIndex("name");
            int full_nameColIndex = c.getColumnIndex("full_name");
            int zone_idColIndex = c.getColumnIndex("zone_id");
            int start_pointColIndex = c.getColumnIndex("start_point");
            int annotationColIndex = c.getColumnIndex("annotation");
            int uriColIndex = c.getColumnIndex("uri");
            int zoom_sizeColIndex = c.getColumnIndex("zoom_size");
            int mapColIndex = c.getColumnIndex("map");
            int excursion_3dColIndex = c.getColumnIndex("excursion_3d");
            int eco_markedIndex = c.getColumnIndex("eco_marked");
            int mobaud_mp3Index = c.getColumnIndex("mobaud_mp3");
            int mobaud_youtubeIndex = c.getColumnIndex("mobaud_youtube");


            int lengthColIndex = c.getColumnIndex("length");
            int difficult_idColIndex = c.getColumnIndex("difficult_id");
            int center_coordColIndex = c.getColumnIndex("center_coord");
            int zone_type_DescColIndex = c.getColumnIndex("type");
            int zone_nameColIndex = c.getColumnIndex("zone_name");
            int eco_route_difficult_nameColIndex = c.getColumnIndex("df_name");


            ecoRoute.eco_marked = c.getInt(eco_markedIndex);
            ecoRoute.mobaud_mp3 = c.getString(mobaud_mp3Index);
            ecoRoute.mobaud_youtube = c.getString(mobaud_youtubeIndex);

            ecoRoute.id = c.getInt(idColIndex);
            ecoRoute.name = c.getString(nameColIndex);
            ecoRoute.full_name = c.getString(full_nameColIndex);
            ecoRoute.zone_id = c.getInt(zone_idColIndex);
            ecoRoute.annotation = c.getString(annotationColIndex);
            ecoRoute.uri = c.getString(uriColIndex);
            ecoRoute.zoom_size = c.getInt(zoom_sizeColIndex);
            ecoRoute.map = c.getString(mapColIndex);
            ecoRoute.excursion_3d = c.getInt(excursion_3dColIndex);
            ecoRoute.length = c.getFloat(lengthColIndex);
            ecoRoute.difficult_id = c.getInt(difficult_idColIndex);
            String coordinatesStr = c.getString(center_coordColIndex);
            ecoRoute.zone_type = c.getString(zone_type_DescColIndex);
            ecoRoute.zone_name = c.getString(zone_nameColIndex);
            ecoRoute.df_name = c.getString(eco_route_difficult_nameColIndex);
            Log.e("E","(id) name: ("+ ecoRoute.id +") "+ ecoRoute.name);

            // A parse failure keeps whatever was already parsed: for "30.3,abc" latitude becomes
            // 30.3, longtitude stays 0, and center_coord ends up as LatLng(0, 30.3). A null
            // center_coord still throws, because split runs outside the try.
            String[] coords = coordinatesStr.split(",");
            double latitude = 0;
            double longtitude = 0;
            try
            {
                latitude = Double.parseDouble(coords[0]);
                longtitude = Double.parseDouble(coords[1]);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Log.e("ERROR","ошибка в координатах, маршрут "+ecoRoute.id);

            }

            // As in getZonesData, the first stored number becomes the longitude.
            ecoRoute.center_coord = new LatLng(longtitude, latitude);


            // start_point is read as latitude first, the opposite of center_coord, so "59.9,30.3"
            // gives LatLng(59.9, 30.3). Anything but exactly two parts, or a parse failure, leaves
            // (0, 0); a null column throws before the try.
            String[] coords2 = c.getString(start_pointColIndex).split(",");
            double start_latitude = 0;
            double start_longtitude = 0;
            try{
                if(coords2.length == 2){
                    start_latitude = Double.parseDouble(coords2[0]);
                    start_longtitude = Double.parseDouble(coords2[1]);
                }
            }catch(Exception e){
                e.printStackTrace();
                Log.e("ERROR","Ошибка в координатах 2: "+ecoRoute.id);
                start_latitude = 0;
                start_longtitude = 0;
            }
            ecoRoute.start_point = new LatLng(start_latitude, start_longtitude);

            result.add(ecoRoute);
        }

        c.close();

        getEcoRoutesDataCache = result;

        return result;
    }


    /**
     * Never returns null: when no row passes the filters, the new EcoRoute is returned with
     * default field values. Unlike getEcoRoutesData, center_coord parsing is not guarded here, so
     * a malformed value throws out of the method.
     */
    public EcoRoute getEcoRouteById(int eco_id)
    {

        EcoRoute ecoRoute = new EcoRoute();
        String[] columns = {"eco.id, eco.name, eco.full_name, eco.zone_id, eco.start_point, " +
                "eco.annotation, eco.uri, eco.zoom_size, eco.map, eco.excursion_3d, " +
                "eco.eco_marked, eco.mobaud_mp3, eco.mobaud_youtube, " +
                "eco.length, eco.difficult_id, eco.center_coord, c.desc as type, z.name as zone_name, " +
                "df.name as df_name"};
        String[] columnArgs = {String.valueOf(eco_id)};
        String orderBy = "eco.name asc";
        String limitStr = "1";


        Cursor c = myDataBase.query("eco_route AS eco, zone_info as z, category c, eco_route_difficult df",
                columns,
                "eco.name != '' " +
                        "and z.zone_id = eco.zone_id " +
                        "and c.id = z.type " +
                        "and df.id = eco.difficult_id " +
                        " and eco.id=?",
                columnArgs, null, null, orderBy, limitStr);

        int rows = c.getCount();
        if( rows > 0 ){
            c.moveToPosition(0);

            int idColIndex = c.getColumnIndex("id");
            int nameColIndex = c.getColumnIndex("name");
            int full_nameColIndex = c.getColumnIndex("full_name");
            int zone_idColIndex = c.getColumnIndex("zone_id");
            int annotationColIndex = c.getColumnIndex("annotation");
            int uriColIndex = c.getColumnIndex("uri");
            int zoom_sizeColIndex = c.getColumnIndex("zoom_size");
            int mapColIndex = c.getColumnIndex("map");
            int excursion_3dColIndex = c.getColumnIndex("excursion_3d");
            int audio_guideColIndex = c.getColumnIndex("audio_guide");
            int lengthColIndex = c.getColumnIndex("length");
            int difficult_idColIndex = c.getColumnIndex("difficult_id");
            int center_coordColIndex = c.getColumnIndex("center_coord");
            int zone_type_DescColIndex = c.getColumnIndex("type");
            int zone_nameColIndex = c.getColumnIndex("zone_name");
            int eco_route_difficult_nameColIndex = c.getColumnIndex("df_name");
            int start_pointColIndex = c.getColumnIndex("start_point");
            int eco_marked_Index = c.getColumnIndex("eco_marked");
            int mobaud_mp3_Index = c.getColumnIndex("mobaud_mp3");
            int mobaud_youtube_Index = c.getColumnIndex("mobaud_youtube");

            ecoRoute.eco_marked = c.getInt(eco_marked_Index);
            ecoRoute.mobaud_mp3 = c.getString(mobaud_mp3_Index);
            ecoRoute.mobaud_youtube = c.getString(mobaud_youtube_Index);

            ecoRoute.id = c.getInt(idColIndex);
            ecoRoute.name = c.getString(nameColIndex);
            ecoRoute.full_name = c.getString(full_nameColIndex);
            ecoRoute.zone_id = c.getInt(zone_idColIndex);
            ecoRoute.annotation = c.getString(annotationColIndex);
            ecoRoute.uri = c.getString(uriColIndex);
            ecoRoute.zoom_size = c.getInt(zoom_sizeColIndex);
            ecoRoute.map = c.getString(mapColIndex);
            ecoRoute.excursion_3d = c.getInt(excursion_3dColIndex);
            ecoRoute.length = c.getFloat(lengthColIndex);
            ecoRoute.difficult_id = c.getInt(difficult_idColIndex);
            String coordinatesStr = c.getString(center_coordColIndex);
            ecoRoute.zone_type = c.getString(zone_type_DescColIndex);
            ecoRoute.zone_name = c.getString(zone_nameColIndex);
            ecoRoute.df_name = c.getString(eco_route_difficult_nameColIndex);

            String[] coords = coordinatesStr.split(",");
            double latitude = Double.parseDouble(coords[0]);
            double longtitude = Double.parseDouble(coords[1]);

            ecoRoute.center_coord = new LatLng(longtitude, latitude);


            String[] coords2 = c.getString(start_pointColIndex).split(",");
            double start_latitude = 0;
            double start_longtitude = 0;
            // Only exactly two parts are parsed; for example, "59.9" alone leaves start_point at
            // (0, 0). A non-numeric part throws here, since there is no try around it.
            if(coords2.length == 2){
                start_latitude = Double.parseDouble(coords2[0]);
                start_longtitude = Double.parseDouble(coords2[1]);
            }
            ecoRoute.start_point = new LatLng(start_latitude, start_longtitude);
        }


        c.close();

        return ecoRoute;
    }


    /**
     * Returns every KML blob of the zone, ordered by kml_id; a zone without rows gives an empty
     * list.
     */
    public ArrayList<byte[]> getZoneKmls(int id){

        ArrayList<byte[]> result = new ArrayList<byte[]>();

        String[] columns = {"kml"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "kml_id";
        String limitStr = null;

        Cursor c = myDataBase.query("zone_kml", columns, "zone_id=?", columnArgs, null, null, orderBy, limitStr);

        int rows = c.getCount();
        if( rows > 0 ){
            for( int i=0; i<rows; i++ ) {
                c.moveToPosition(i);

                int kmlIndex = c.getColumnIndex("kml");
                byte[] kmlData = c.getBlob(kmlIndex);
                result.add(kmlData);
            }
        }

        c.close();

        return result;

    }






    /**
     * The subquery picks every route of the zone, so the blobs of all its routes come in one list
     * ordered by kml_id, not grouped by route.
     */
    public ArrayList<byte[]> getEcoRouteKmlsForZone(int id){

        ArrayList<byte[]> result = new ArrayList<byte[]>();

        String[] columns = {"kml"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "kml_id";
        String limitStr = null;

        Cursor c = myDataBase.query("eco_route_kml", columns, "eco_route_id in (select id from eco_route where zone_id = ? )", columnArgs, null, null, orderBy, limitStr);

        int rows = c.getCount();
        if( rows > 0 ){
            for( int i=0; i<rows; i++ ) {
                c.moveToPosition(i);

                int kmlIndex = c.getColumnIndex("kml");
                byte[] kmlData = c.getBlob(kmlIndex);
                result.add(kmlData);
            }
        }

        c.close();

        return result;

    }



    /**
     * Same as getZoneKmls, but for one route id in eco_route_kml.
     */
    public ArrayList<byte[]> getEcoRouteKmls(int id){

        ArrayList<byte[]> result = new ArrayList<byte[]>();

        String[] columns = {"kml"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "kml_id";
        String limitStr = null;

        Cursor c = myDataBase.query("eco_route_kml", columns, "eco_route_id=?", columnArgs, null, null, orderBy, limitStr);

        int rows = c.getCount();
        if( rows > 0 ){
            for( int i=0; i<rows; i++ ) {
                c.moveToPosition(i);

                int kmlIndex = c.getColumnIndex("kml");
                byte[] kmlData = c.getBlob(kmlIndex);
                result.add(kmlData);
            }
        }

        c.close();

        return result;

    }



    /**
     * Fills the given zone in place instead of returning a result. When no zone_info row has its
     * zone_id, all three fields are set to null, overwriting whatever they held before.
     */
    public void getZoneDescriptions(Zone zone){
        String[] columns = {"description","objects","work_mode"};
        String[] columnArgs = {String.valueOf(zone.zone_id)};
        String orderBy = null;
        String limitStr = null;


        Cursor c = myDataBase.query("zone_info",
                columns,
                "zone_id=?",
                columnArgs, null, null, orderBy, limitStr);

        int rows = c.getCount();

        String description = null;
        String objects = null;
        String work_mode = null;

        if( rows > 0 ){
            //зона
            c.moveToPosition(0);

            int descriptionIndex = c.getColumnIndex("description");
            int objectsIndex = c.getColumnIndex("objects");
            int work_modeIndex = c.getColumnIndex("work_mode");


            description = c.getString(descriptionIndex);
            objects = c.getString(objectsIndex);
            work_mode = c.getString(work_modeIndex);
        }


        c.close();

        zone.descriptionHtml = description;
        zone.objectsHtml = objects;
        zone.workModeHtml = work_mode;
    }


    /**
     * Sets descriptionHtml in place, and to null when no eco_route row has the route's id.
     */
    public void getEcoRouteDescriptions(EcoRoute ecoRoute){
        String[] columns = {"content"};
        String[] columnArgs = {String.valueOf(ecoRoute.id)};
        String orderBy = null;
        String limitStr = null;


        Cursor c = myDataBase.query("eco_route",
                columns,
                "id=?",
                columnArgs, null, null, orderBy, limitStr);

        int rows = c.getCount();

        String content = null;

        if( rows > 0 ){
            c.moveToPosition(0);

            int contentIndex = c.getColumnIndex("content");


            content = c.getString(contentIndex);
        }


        c.close();

        ecoRoute.descriptionHtml = content;

    }



    /**
     * Builds partial EcoRoute objects with only id, name and zone_id set, sorted by name. Unlike
     * getEcoRoutesData, routes with empty names are included and no other tables are joined.
     */
    public ArrayList<EcoRoute> getEcoRoutesForZone(int zone_id){

        ArrayList<EcoRoute> result = new ArrayList<EcoRoute>();

        String[] columns = {"id","name" };
        String[] columnArgs = {String.valueOf(zone_id)};
        String orderBy = "name";
        String limitStr = null;
        Cursor c = myDataBase.query("eco_route", columns, "zone_id=?", columnArgs, null, null, orderBy, limitStr);

        int rows = c.getCount();
        if( rows > 0 ){
            for( int i=0; i<rows; i++ ) {
                c.moveToPosition(i);
                int idIndex = c.getColumnIndex("id");
                int nameIndex = c.getColumnIndex("name");

                int id = c.getInt(idIndex);

                String name = c.getString(nameIndex);

                EcoRoute ecoRoute = new EcoRoute();
                ecoRoute.id = id;
                ecoRoute.name = name;
                ecoRoute.zone_id = zone_id;


                result.add(ecoRoute);
            }
        }

        c.close();

        return result;

    }


    /**
     * Returns the content of the route's lowest-id image. When there is no row at all, the bytes
     * of the bundled placeholder re-encoded as JPEG are returned instead; a row whose content is
     * null gives null.
     */
    public byte[] getFirstEcoRouteImageForId(int id){
        String[] columns = {"eco_route_images.content"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = "eco_route_images.id";
        String limitStr = "1";

        int count = 0;
        byte[] image = null;

        Cursor c = myDataBase.query("eco_route_images", columns, "eco_route_images.eco_route_id = ?",
                columnArgs,null, null, orderBy, limitStr);

        count = c.getCount();

        if( count > 0 ){
            c.moveToFirst();
            int imageIndex = c.getColumnIndex("content");
            image = c.getBlob(imageIndex);

        }

        c.close();

        if( count == 0 ){
            App app = (App)App.getAppContext();
            Context appContext = app.getApplicationContext();


            //Если фото нет, то подставляем плейсхолдер
            BitmapDrawable drawable = (BitmapDrawable) appContext.getResources().getDrawable(R.drawable.no_image_big_size_eco);
            Bitmap bitmap = drawable.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            image = stream.toByteArray();

        }

        return image;
    }
    
    
    /**
     * Returns null when no region row has this id; when several do, the first one the cursor
     * returns is used.
     */
    public Region getRegionById(int id)
    {
        Region region = null;

        String[] columns = {"region_name"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = null;
        String limitStr = null;

        Cursor c = myDataBase.query("region", columns, "region_id=?", columnArgs, null, null, orderBy, limitStr);

        if(c.moveToFirst())
        {
            int region_nameColIndex = c.getColumnIndex("region_name");

            region = new Region(id, c.getString(region_nameColIndex));
        }

        c.close();

        return region;
    }



    /**
     * Fills only the columns selected here, so fields such as planning, importance and the flags
     * keep their Zone defaults. Returns null when the zone is missing or its type has no category
     * row. A malformed center_coord throws.
     */
    public Zone getZoneById(int id){
        Zone zone = null;


        String[] columns = {"zone_info.zone_id, zone_info.name, zone_info.type, zone_info.center_coord, zone_info.zoom_size, " +
                "zone_info.region, zone_info.creation_date, " +
                "zone_info.square, category.desc" };
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = null;
        String limitStr = null;

        Cursor c = myDataBase.query("zone_info, category", columns, "zone_id = ? and category.id = zone_info.type", columnArgs, null, null, orderBy, limitStr);
        if(c.moveToFirst())
        {
            zone = new Zone();


            int zone_idColIndex = c.getColumnIndex("zone_id");
            int nameColIndex = c.getColumnIndex("name");
            int typeColIndex = c.getColumnIndex("type");
            int coordinatesColIndex = c.getColumnIndex("center_coord");
            int type_descColIndex = c.getColumnIndex("desc");


            int zoom_sizeColIndex = c.getColumnIndex("zoom_size");
            int regionColIndex = c.getColumnIndex("region");
            int creation_dateColIndex = c.getColumnIndex("creation_date");
            int squareColIndex = c.getColumnIndex("square");


            zone.zone_id = c.getInt(zone_idColIndex);
            zone.name = c.getString(nameColIndex);
            zone.type = c.getInt(typeColIndex);
            zone.category_name = c.getString(type_descColIndex);

            zone.zoom_size = c.getInt(zoom_sizeColIndex);
            zone.region = c.getInt(regionColIndex);
            zone.creation_date = c.getString(creation_dateColIndex);
            zone.square = c.getFloat(squareColIndex);


            String coordinatesStr = c.getString(coordinatesColIndex);
            String[] coords = coordinatesStr.split(",");
            double latitude = Double.parseDouble(coords[0]);
            double longtitude = Double.parseDouble(coords[1]);

            // Same order as getZonesData: for "30.3,59.9" center_coord becomes LatLng(59.9, 30.3).
            zone.center_coord = new LatLng(longtitude, latitude);


        }

        c.close();

        return zone;
    }


    /**
     * Cached until clearCache(). Each row of image_zones is handed to Tools.testFileExists under
     * ooptImages with the same name getImagesForZone uses. No placeholder is added and no ORDER BY
     * is given.
     */
    public ArrayList<ImageItem> getAllImages()
    {

        if( this.getAllImagesCache != null ) return this.getAllImagesCache;

        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();

        File folder = appContext.getFilesDir();

        String[] columns = {"image_id, image, copy_right,zone_id"};

        Cursor c = myDataBase.query("image_zones", columns, null, null, null, null, null, null);

        for(int i = 0; i < c.getCount(); i++)
        {

            c.moveToPosition(i);

            int dataColIndex = c.getColumnIndex("image");
            int imageIdColIndex = c.getColumnIndex("image_id");
            int copyrightColIndex = c.getColumnIndex("copy_right");
            int zone_idIndex = c.getColumnIndex("zone_id");

            String copyright = c.getString(copyrightColIndex);
            int image_id = c.getInt(imageIdColIndex);
            byte[] dataContent = c.getBlob(dataColIndex);
            int zone_id = c.getInt(zone_idIndex);

            String fileName = "image_" + String.valueOf(zone_id) + "_" + String.valueOf(image_id) + ".jpg";
            File image = new File(folder.getPath() + "/ooptImages/" + fileName);

            DataFile data = new DataFile();
            data.name = fileName;
            data.data = dataContent;

            Tools.testFileExists(data, "ooptImages");

            ImageItem item = new ImageItem(copyright, "file://" + image.getPath(), zone_id,null);
            result.add(item);
        }

        c.close();

        this.getAllImagesCache = result;

        return result;
    }


    /**
     * Returns "" when no page has this name, and null when the row exists but html_content is
     * null.
     */
    public String getTypicalPagesStringContent(String name){

        String[] columns = {"html_content"};
        String[] columnArgs = {String.valueOf(name)};
        String orderBy = null;
        String limitStr = "1";
        String result = "";
        
        Cursor c = myDataBase.query("typical_pages", columns, "name = ?", columnArgs, null, null, orderBy, limitStr);
        
        int countFounded = c.getCount();
        if( countFounded > 0 ) {

            c.moveToFirst();

            int index = c.getColumnIndex("html_content");
            
            result = c.getString(index);

            
        }

        c.close();


        return result;

    }


    /**
     * Returns null when no page has this name or its file_content is null.
     */
    public byte[] getTypicalPagesBlobContent(String name){
        String[] columns = {"file_content"};
        String[] columnArgs = {String.valueOf(name)};
        String orderBy = null;
        String limitStr = "1";
        byte[] result = null;

        Cursor c = myDataBase.query("typical_pages", columns, "name = ?", columnArgs, null, null, orderBy, limitStr);

        int countFounded = c.getCount();
        if( countFounded > 0 ) {

            c.moveToFirst();

            int index = c.getColumnIndex("file_content");
            byte[] content = c.getBlob(index);

            if( content != null ) result = content;


        }

        c.close();


        return result;

    }


    /**
     * A non-static inner class, so each instance is tied to a DBHelper; its fields are
     * package-private and are filled only by getEkoRouteOtherRoutes.
     */
    public class OtherRoute{
        int MIGX_id;
        String url;
        String name;
        int id_other_route;
    }

    /**
     * Also a non-static inner class with package-private fields; getOtherRoutesResource creates it
     * only when a matching row exists.
     */
    public class OtherRouteResource{
        String name;
        String icon_url;
    }

    /**
     * Only the first matching row is read, as a JSON array. Each element must have MIGX_id, url,
     * name and id_other_route, or a JSONException stops the parsing.
     */
    public ArrayList<OtherRoute> getEkoRouteOtherRoutes(int id)
    {
        ArrayList<OtherRoute> result = new ArrayList<>();
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();

        String[] columns = {"content"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = null;
        String limitStr = null;

        Cursor c = myDataBase.query("eco_route_other_routes", columns, "eco_route_id=?", columnArgs, null, null, orderBy, limitStr);

        int countFounded = c.getCount();
        if( countFounded > 0 ) {
            // content хранит JSON-массив объектов с полями MIGX_id, url, name, id_other_route
            c.moveToPosition(0);

            int contentIndex = c.getColumnIndex("content");
            String content = c.getString(contentIndex);

            // An empty content string gives an empty list. A null content value would throw at
            // length(), outside the try.
            if( content.length() > 0 ) {
                try {
                    JSONArray innerJSONArr = new JSONArray(content);
                    for (int j = 0; j < innerJSONArr.length(); j++) {

                        OtherRoute otherRoute = new OtherRoute();

                        otherRoute.MIGX_id = innerJSONArr.getJSONObject(j).getInt("MIGX_id");
                        otherRoute.url = innerJSONArr.getJSONObject(j).getString("url");
                        otherRoute.name = innerJSONArr.getJSONObject(j).getString("name");
                        otherRoute.id_other_route = innerJSONArr.getJSONObject(j).getInt("id_other_route");

                        result.add(otherRoute);

                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        c.close();


        return result;

    }


    /**
     * Returns null when no other_resources row has this id; otherwise the name and icon_url of the
     * first row.
     */
    public OtherRouteResource getOtherRoutesResource(int id)
    {
        OtherRouteResource result = null;
        App app = (App)App.getAppContext();
        Context appContext = app.getApplicationContext();

        String[] columns = {"name, icon_url"};
        String[] columnArgs = {String.valueOf(id)};
        String orderBy = null;
        String limitStr = null;

        Cursor c = myDataBase.query("other_resources", columns, "id=?", columnArgs, null, null, orderBy, limitStr);

        int countFounded = c.getCount();

        if( countFounded > 0 ) {

            c.moveToPosition(0);

            int name_Index = c.getColumnIndex("name");
            int icon_url_Index = c.getColumnIndex("icon_url");

            result = new OtherRouteResource();

            result.name = c.getString(name_Index);
            result.icon_url = c.getString(icon_url_Index);

        }

        c.close();


        return result;

    }


}
