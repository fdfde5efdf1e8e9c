/*
 * Shows a RecyclerView list of other routes, each row holding a name and opening the route's link
 * in a viewer when tapped. The name is not stored in the list. It is looked up in the app's
 * database by the route's id each time a row is bound.
 */
package com.cytadex.oopt_lo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.R;

import java.util.ArrayList;

public class EcoOtherRoutesRecyclerAdapter extends RecyclerView.Adapter {
	
	ArrayList items;
	Context context;
	
	public EcoOtherRoutesRecyclerAdapter(Context context, ArrayList oroute){
		this.context = context;
		this.items = oroute;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_route_layout, parent, false);
		return new MyViewHolder(v);
	}

	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		MyViewHolder holder = (MyViewHolder)viewholder;
        onBindMyViewHolder(holder, position);
    }
	
	public void onBindMyViewHolder(MyViewHolder holder, int i) {
		// The raw list is cast on each bind, so every entry must be a DBHelper.OtherRoute or the
		// cast throws.
		DBHelper.OtherRoute oroute = (DBHelper.OtherRoute) items.get(i);
		final String url = oroute.url;
		DBHelper.OtherRouteResource orr = ((App) App.getAppContext()).dbh.getOtherRoutesResource(oroute.id_other_route);
		holder.or_name.setText(orr.name);
		
		// The listener is set again on each bind, so a recycled row opens the URL of the route it
		// now shows. FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when
		// that context is not an Activity.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	context.startActivity(i);
            }
        });
    }

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		
		TextView or_name;
		ImageView or_image;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			or_name = (TextView) itemView.findViewById(R.id.or_name);
			or_image = (ImageView) itemView.findViewById(R.id.or_image);
		}
	}
}
