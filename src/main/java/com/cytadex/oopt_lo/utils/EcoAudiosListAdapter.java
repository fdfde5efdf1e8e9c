package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.AudioFile;

import java.util.ArrayList;

/**
 * One 44 dp row per audio guide of a route, showing its name (the start-point row without its icon).
 */
public class EcoAudiosListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<AudioFile> allAudios;

    public EcoAudiosListAdapter(Context context, ArrayList<AudioFile> values) {
        this.allAudios = values;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return allAudios.size();
    }

    @Override
    public Object getItem(int position) {
        return allAudios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.eco_routes_list_item, parent, false);
            // The row is the start-point row; its map icon does not belong to an audio guide.
            convertView.findViewById(R.id.routePointImage).setVisibility(View.GONE);
        }
        TextView title = (TextView) convertView.findViewById(R.id.routePointTitle);
        title.setText(allAudios.get(position).name);
        return convertView;
    }
}
