/*
 * Lists the zones with importance_id 2 from the app's database. Text typed in the search field
 * filters the list through the adapter's filter. Tapping an item passes the zone shown at that
 * position to the activity's showOoptInformation.
 */
package com.cytadex.oopt_lo.menu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.OoptInformationInterface;
import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.Zone;
import com.cytadex.oopt_lo.utils.OoptListAdapter;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;

public class OoptListFragment extends Fragment {

	private ListView ooptListView;
	private EditText searchField;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.oopt_list_view, container, false);
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		final ArrayList<Zone> zones = ((App)App.getAppContext()).dbh.getZonesData();

		// Guava's filter returns a live view of zones, so it is copied into an ArrayList for the
		// adapter.
		Collection<Zone> filtered = Collections2.filter(zones, new Predicate<Zone>() {
			public boolean apply(Zone input) {
				return input.importance_id==2;
			}
		});
		
		ArrayList<Zone> mArrayList = new ArrayList<Zone>(filtered);
		
		// The list and the search field are found through the activity, so the layout inflated in
		// onCreateView must already be attached.
		ListView list = (ListView) getActivity().findViewById(R.id.ooptListView);

		final OoptListAdapter adapter = new OoptListAdapter(this.getActivity().getApplicationContext(), mArrayList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				     
            OoptInformationInterface activity = (OoptInformationInterface) getActivity();
            // The position is resolved through the adapter's filtered list, so the tapped zone is
            // the one shown, not the one at that index in mArrayList.
            Zone selectedOopt = adapter.getFilteredOopt(position);
            activity.showOoptInformation(selectedOopt,true);

			}
		});
		
		// set filter by name
		searchField = (EditText) getActivity().findViewById(R.id.ooptSearchField);
		
		searchField.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		      
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    public void onTextChanged(CharSequence s, int start, int before,
		            int count) {
		            	// Each change filters again on the whole current text, so clearing the
		            	// field brings all the items back.
		            	adapter.getFilter().filter(s);
		    }
		});
		
	}
}
