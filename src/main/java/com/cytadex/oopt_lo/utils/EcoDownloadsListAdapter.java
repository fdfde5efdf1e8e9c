package com.cytadex.oopt_lo.utils;

import android.content.Context;

import com.cytadex.oopt_lo.data.DownloadsFile;

import java.util.ArrayList;

/**
 * The route page's downloads: the same rows as the zone page's, one per DownloadsFile showing its
 * description.
 */
public class EcoDownloadsListAdapter extends OoptDownloadsListAdapter {

    public EcoDownloadsListAdapter(Context context, ArrayList<DownloadsFile> values) {
        super(context, values);
    }
}
