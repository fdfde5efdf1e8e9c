package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.DownloadsFile;

import java.util.ArrayList;

/**
 * One row per DownloadsFile of a route, showing its description, in the same row as the zone
 * downloads.
 */
public class EcoDownloadsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<DownloadsFile> allDownloads;

    public EcoDownloadsListAdapter(Context context, ArrayList<DownloadsFile> values) {
        this.allDownloads = values;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return allDownloads.size();
    }

    @Override
    public Object getItem(int position) {
        return allDownloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.oopt_downloads_list_item, parent, false);
        }
        TextView description = (TextView) convertView.findViewById(R.id.downloadsDescription);
        description.setText(allDownloads.get(position).description);
        return convertView;
    }
}
