/*
 * Process-wide holder for the list of all images, loaded from the database on request.
 */
package com.cytadex.oopt_lo.data;

import com.cytadex.oopt_lo.App;

import java.util.ArrayList;

public class OoptImages {

    private static OoptImages instance = null;
    private ArrayList<ImageItem> allImages;

    /**
     * getAllImages returns null until this has been called. Each call replaces the list with a
     * fresh query.
     */
    public void InitAllImages() {
        App app = (App) App.getAppContext();
        allImages = app.dbh.getAllImages();
    }

    public static synchronized OoptImages getInstance() {
        if (instance == null) {
            instance = new OoptImages();
        }
        return instance;
    }

    public ArrayList<ImageItem> getAllImages() {
        return this.allImages;
    }
}
