/*
 * Tab container that places the shared MapFragment instance as its child on every
 * onActivityCreated, not only the first. Each view creation is logged under the "Refresh" tag.
 */
package com.cytadex.oopt_lo.menu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytadex.oopt_lo.BaseContainerFragment;
import com.cytadex.oopt_lo.R;

public class TabMap extends BaseContainerFragment {
	/**
	 * Flipped to true on the first call, but both branches below run initView, so it does not
	 * limit placement.
	 */
	private boolean IsViewInited;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("Refresh", "Tab_Map");
		return inflater.inflate(R.layout.container_fragment, null);
}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(!IsViewInited) {
			IsViewInited = true;
			initView(savedInstanceState);
		} else {
			// The map child is placed again even after the first setup.
			initView(savedInstanceState);
		}
	}

	private void initView(Bundle savedInstanceState) {
		replaceFragment(MapFragment.getInstance(), false, false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

}
