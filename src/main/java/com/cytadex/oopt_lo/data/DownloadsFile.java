/*
 * Describes a downloadable material of a zone or an eco route and resolves it to a local file
 * under folder, checking any cached copy against the content size the database holds.
 */
package com.cytadex.oopt_lo.data;

import com.cytadex.oopt_lo.App;

import java.io.File;

public class DownloadsFile {
    public int zone_id;
    public int file_id;
    public int eco_id;
    public byte[] data = null;
    public String fileName;
    public File file = null;
    public String description = "";
    public String folder = "";
    public String url = null;
    public String mime;

    public File getFile() {
        boolean exists = false;
        App app = (App) App.getAppContext();
        File curFilesDir = new File(folder);
        File _file = new File(curFilesDir.getPath() + "/" + fileName);
        if (_file.exists())
            exists = true;
        // A zone_id of 0 marks a material of an eco route, so its rows are looked up in the route
        // table; any other value selects the zone table.
        String table;
        if (zone_id == 0)
            table = "eco_route_download_material";
        else
            table = "zone_download_material";
        // A cached file whose size differs from the stored content is stale
        if (exists) {
            long contentLenght = app.dbh.getSizeOfContentForId(this, table);
            if (contentLenght != _file.length()) {
                _file.delete();
                exists = false;
            }
        }
        // The database helper is asked for the content whenever the cached copy is missing or
        // stale, or no File is attached yet; the method returns the file field as it stands
        // afterwards.
        if (!exists || file == null) {
            app.dbh.getDownloadsContentForId(this, table);
        }
        return file;
    }
}
