/*
 * Immutable image record: author, file name or URI, owning id and an optional remote URL.
 */
package com.cytadex.oopt_lo.data;

public class ImageItem {

    private String fileName;
    private int zone_id;
    private String author;
    private String image_url;

    public String getAuthor() {
        return this.author;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getZoneId() {
        return this.zone_id;
    }

    public String getImage_url() {
        return this.image_url;
    }

    /**
     * The third argument is stored as zone_id even when EcoRoute passes its route id.
     */
    public ImageItem(String author, String fileName, int zoneId, String image_url) {
        this.author = author;
        this.fileName = fileName;
        this.zone_id = zoneId;
        this.image_url = image_url;
    }
}
