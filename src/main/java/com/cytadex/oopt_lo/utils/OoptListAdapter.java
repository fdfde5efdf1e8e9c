/*
 * Binds protected areas (Zone) to rows with a name, description, category, photo and a type badge,
 * and filters them by a text query. The full list is kept apart from the filtered list that every
 * read uses. The Filter from getFilter builds a new list of zones whose name, category or
 * importance contains the query, ignoring case, and publishResults swaps it in and refreshes the
 * view. Photos load asynchronously through the shared Universal Image Loader instance.
 */
package com.cytadex.oopt_lo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.Zone;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class OoptListAdapter extends BaseAdapter implements Filterable {
	private final Context context;
	LayoutInflater inflater;
	private ArrayList<Zone> allZones;
	/**
	 * Starts as the same object as allZones. Each published filter result replaces it with a new
	 * list.
	 */
	private ArrayList<Zone> fileredValues;
	DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	
	public OoptListAdapter(Context context, ArrayList<Zone> values) {
		this.context = context;
		
		this.allZones = values;
		this.fileredValues = this.allZones;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(30))
				.build();
	}

	@Override
	public int getCount() {
		return this.fileredValues.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fileredValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so the same id can name another zone after
		// the query changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
		    convertView = this.inflater.inflate(R.layout.oopt_list_item, parent, false);
		}
		TextView downloadsDescription = (TextView)convertView.findViewById(R.id.downloadsDescription);
		ImageView downloadsIcon = (ImageView)convertView.findViewById(R.id.downloadsIcon);
		ImageView ooptIconType = (ImageView)convertView.findViewById(R.id.ooptIconType);
			
		Zone currentOopt = this.fileredValues.get(position);
		downloadsDescription.setText(currentOopt.name);
		
		downloadsIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		((TextView) convertView.findViewById(R.id.ooptDescrition)).setText(currentOopt.getDescription());
		((TextView) convertView.findViewById(R.id.ooptType)).setText(currentOopt.category_name);


		// The photo is loaded through the Universal Image Loader with a 30-pixel rounded
		// displayer. The type badge is set only inside this branch, so zones without an image get
		// no badge; a recycled row is cleared, and a null uri also cancels its pending load.
		String imgPath = currentOopt.getFirstImage();
		if(imgPath != null) {
			imageLoader.displayImage(imgPath, downloadsIcon, options);
			ooptIconType.setImageResource(getIconTypeByOopt(currentOopt.type));
		}
		else {
			imageLoader.displayImage(null, downloadsIcon, options);
			ooptIconType.setImageDrawable(null);
		}
		
		return convertView;
	}
	
	/**
	 * Takes a position in the filtered list, such as a clicked row's position.
	 */
	public Zone getFilteredOopt(int position){
		return this.fileredValues.get(position);
	}
	
	@Override
	public Filter getFilter() {
	    return new Filter() {

	        @SuppressLint("DefaultLocale")
			@Override
	        protected FilterResults performFiltering(CharSequence constraint) {

	            final FilterResults oReturn = new FilterResults();
	            final ArrayList<Zone> results = new ArrayList<Zone>();
	            String filterString = constraint.toString().toLowerCase();
	            
	            // Every query scans all of allZones, keeping its order. The else-if chain adds a
	            // zone once even when several fields match. An empty query keeps every zone, since
	            // contains("") is true.
	            for(int i = 0; i < allZones.size(); i++){
	            	Zone z = allZones.get(i);
	            	
	            	if(z.name.toLowerCase().contains(filterString.toString().toLowerCase()))
	            		results.add(z);
	            	else if(z.category_name.toLowerCase().contains(filterString.toString().toLowerCase()))
	            		results.add(z);
	            	else if(z.importance_name.toLowerCase().contains(filterString.toString().toLowerCase()))
	            		results.add(z);
	            }
	            
	            oReturn.count = results.size();
	            oReturn.values = results;
	            
	            return oReturn;
	        }

	        @SuppressWarnings("unchecked")
			@Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	            // The list is replaced before notifyDataSetChanged, so the refresh reads the new
	            // results.
	            fileredValues = (ArrayList<Zone>) results.values;
	            notifyDataSetChanged();
	        }
	    };
	}
	
	/**
	 * Types 1, 2 and 3 map to point_1, point_2 and point_3. Any other value, such as 0 or 7, falls
	 * back to point_1.
	 */
	private int getIconTypeByOopt(int opt_type){
		
		int drawableResource = R.drawable.point_1;
		switch (opt_type) {
			case 1:
				drawableResource = R.drawable.point_1;
				break;
			case 2:
				drawableResource = R.drawable.point_2;
				break;
			case 3:
				drawableResource = R.drawable.point_3;
				break;
		}
		
		return drawableResource;
	}
}
