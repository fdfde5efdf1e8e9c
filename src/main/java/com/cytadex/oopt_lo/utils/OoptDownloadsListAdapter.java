/*
 * Binds downloadable files to simple rows that show only each file's description text, with
 * positions taken straight from the given list.
 */
package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.DownloadsFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class OoptDownloadsListAdapter extends BaseAdapter {
	private final Context context;
	LayoutInflater inflater;
	private ArrayList<DownloadsFile> allDownloads;
	DisplayImageOptions options;

	
	public OoptDownloadsListAdapter(Context context, ArrayList<DownloadsFile> values) {
		this.context = context;
		
		this.allDownloads = values;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(30))
				.build();
	}

	@Override
	public int getCount() {
		return this.allDownloads.size();
	}

	@Override
	public Object getItem(int position) {
		return this.allDownloads.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
		    convertView = this.inflater.inflate(R.layout.oopt_downloads_list_item, parent, false);
		}
		TextView downloadsDescription = (TextView)convertView.findViewById(R.id.downloadsDescription);
		
		// The text is set on every call, so a recycled view never keeps the previous file's
		// description.
		downloadsDescription.setText(allDownloads.get(position).description);
		
		return convertView;
	}
}
