/*
 * Lists start points of eco routes as rows that each offer one map service. A row shows a label
 * and an icon chosen only by the point's type. Rows have no other data and no filter, so positions
 * index the given list directly.
 */
package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytadex.oopt_lo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class EcoRoutesPointListAdapter extends BaseAdapter {
	private final Context context;
	LayoutInflater inflater;
	private ArrayList<RoutesPoint> allRoutes;
	DisplayImageOptions options;
	Drawable googleImage = null;
	Drawable yandexImage = null;
	
	public EcoRoutesPointListAdapter(Context context, ArrayList<RoutesPoint> values) {
		this.context = context;
		this.allRoutes = values;
		
		Resources resources = context.getResources();
        // Both drawables are loaded once here and shared by every row, instead of being loaded
        // again in each getView.
        googleImage = resources.getDrawable(R.drawable.google);
        yandexImage = resources.getDrawable(R.drawable.yandex);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(30))
				.build();
	}

	@Override
	public int getCount() {
		return this.allRoutes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.allRoutes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
		    convertView = this.inflater.inflate(R.layout.eco_routes_list_item, parent, false);
		}
		TextView title = (TextView)convertView.findViewById(R.id.routePointTitle);
		ImageView routeImage = (ImageView)convertView.findViewById(R.id.routePointImage);
			
		// Only StartPointType.GOOGLE gives the Google label and icon. Any other type falls to the
		// Yandex label and icon, and the same test picks both the text and the picture.
		title.setText(allRoutes.get(position).pointType.equals(StartPointType.GOOGLE) ? "на карте Google" : "на карте Yandex");
		routeImage.setImageDrawable(allRoutes.get(position).pointType.equals(StartPointType.GOOGLE) ? googleImage : yandexImage);
		
		return convertView;
	}
}
