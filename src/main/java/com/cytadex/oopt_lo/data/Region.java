package com.cytadex.oopt_lo.data;

import com.cytadex.oopt_lo.App;

/**
 * A region from the table region. getRegionById returns null when no region has the id.
 */
public class Region {
    public int region_id;
    public String region_name;

    public Region() {

    }

    public Region(int id, String regionName) {
        this.region_id = id;
        this.region_name = regionName;
    }

    public Region getRegionById(int id) {
        App app = (App) App.getAppContext();
        return app.dbh.getRegionById(id);
    }
}
