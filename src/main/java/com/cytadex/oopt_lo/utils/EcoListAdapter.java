/*
 * Binds a list of eco routes to rows showing the route's name, type, length and first image, and
 * filters the rows by a text query. The full list is kept apart from the list the view reads.
 * getCount, getItem, getView and getFilteredEco all read the filtered list. The Filter from
 * getFilter builds a new matching list from the full list, and publishResults swaps it in and
 * refreshes the view, so any position the view hands back always refers to the current filtered
 * list.
 */
package com.cytadex.oopt_lo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.EcoRoute;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class EcoListAdapter extends BaseAdapter implements Filterable {
	private final Context context;
	LayoutInflater inflater;
	private ArrayList<EcoRoute> allEcos;
	/**
	 * Starts as the very same list object as allEcos, and is replaced by a new list each time
	 * filter results are published.
	 */
	private ArrayList<EcoRoute> fileredValues;
	DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	
	public EcoListAdapter(Context context, ArrayList<EcoRoute> values) {
		this.context = context;
		
		this.allEcos = values;
		this.fileredValues = this.allEcos;
		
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
		// The id is the position in the current filtered list, so after a new filter the same id
		// can name a different route.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
		    convertView = this.inflater.inflate(R.layout.eco_list_item, parent, false);
		}
		ImageView ecoImage = (ImageView)convertView.findViewById(R.id.ecoImage);
		TextView title = (TextView)convertView.findViewById(R.id.downloadsDescription);
		TextView ecoSubtitle = (TextView)convertView.findViewById(R.id.ecoSubtitle);
		TextView ecoLength = (TextView)convertView.findViewById(R.id.ecoLength);
			
		
		EcoRoute selectedEco =this.fileredValues.get(position);
		
		title.setText(selectedEco.name);
		ecoSubtitle.setText(selectedEco.ecoType());
		// The length is joined to the unit text, so a length of 12 shows as "12 Км.".
		ecoLength.setText(selectedEco.length+" Км.");
		
		
		ecoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Bitmap first_image = selectedEco.getFirstEcoRouteImage();
		// The bitmap and outline clipping are applied only when the route has a first image. A
		// recycled row is cleared, so it does not keep the previous route's image.
		if(first_image != null) {
		    ecoImage.setImageBitmap(first_image);
		    ecoImage.setClipToOutline(true);
		}
		else ecoImage.setImageDrawable(null);
		
		return convertView;
	}
	
	/**
	 * The position must index the filtered list, as a click on a visible row gives it, not
	 * allEcos.
	 */
	public EcoRoute getFilteredEco(int position){
		return this.fileredValues.get(position);
	}
	
	@Override
	public Filter getFilter() {
	    return new Filter() {

	        @SuppressLint("DefaultLocale")
			@Override
	        protected FilterResults performFiltering(CharSequence constraint) {

	            final FilterResults oReturn = new FilterResults();
	            final ArrayList<EcoRoute> results = new ArrayList<EcoRoute>();
	            String filterString = constraint.toString().toLowerCase();
	            
	            // Each query scans allEcos rather than the current filtered list, so narrowing and
	            // widening a query both start from every route. Order is kept, and the else-if
	            // chain adds a route at most once even when several fields match. An empty query
	            // matches every route, because contains("") is true.
	            for(int i = 0; i < allEcos.size(); i++){
	            	EcoRoute eco = allEcos.get(i);
	            	
	            	if(eco.name.toLowerCase().contains(filterString.toString().toLowerCase()))
	            		results.add(eco);
	            	else if(eco.full_name.toLowerCase().contains(filterString.toString().toLowerCase()))
	            		results.add(eco);
	            	else if(eco.ecoType().toLowerCase().contains(filterString.toString().toLowerCase()))
	            		results.add(eco);
	            }
	            
	            oReturn.count = results.size();
	            oReturn.values = results;
	            
	            return oReturn;
	        }

	        @SuppressWarnings("unchecked")
			@Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	            // The list is swapped before notifyDataSetChanged, so the redraw that follows
	            // counts and binds rows from the new results.
	            fileredValues = (ArrayList<EcoRoute>) results.values;
	            notifyDataSetChanged();
	        }
	    };
	}
}
