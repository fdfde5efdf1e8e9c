/*
 * Shows the eco routes of a protected area as rows with the route name and its first image. The
 * adapter has no filter, so each position indexes the given list directly. A row without an image
 * is cleared instead of keeping a recycled picture.
 */
package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.EcoRoute;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class OoptEcoListAdapter extends BaseAdapter {
	private final Context context;
	LayoutInflater inflater;
	private ArrayList<EcoRoute> allEcoRoutes;
	DisplayImageOptions options;

	
	public OoptEcoListAdapter(Context context, ArrayList<EcoRoute> values) {
		this.context = context;
		// The caller's list is kept by reference, not copied.
		this.allEcoRoutes = values;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(30))
				.build();
	}

	@Override
	public int getCount() {
		return this.allEcoRoutes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.allEcoRoutes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
		    convertView = this.inflater.inflate(R.layout.oopt_eco_list_item, parent, false);
		}
		TextView downloadsDescription = (TextView)convertView.findViewById(R.id.downloadsDescription);
		ImageView downloadsIcon = (ImageView)convertView.findViewById(R.id.downloadsIcon);
			
		// The route is read at the given position on every call, so a recycled view is always
		// bound to the current route.
		EcoRoute currentEcoroute = this.allEcoRoutes.get(position);
		downloadsDescription.setText(currentEcoroute.name);
		
		// CENTER_CROP fills the icon box and crops the overflow instead of stretching the bitmap.
		downloadsIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Bitmap first_image = currentEcoroute.getFirstEcoRouteImage();
		
		// The bitmap is set, and clipped to the view's outline, only when the route has a first
		// image. A recycled row is cleared, so it does not keep the previous route's image.
		if(first_image != null) {
			downloadsIcon.setImageBitmap(first_image);
			downloadsIcon.setClipToOutline(true);
		}
		else downloadsIcon.setImageDrawable(null);
		
		return convertView;
	}
}
