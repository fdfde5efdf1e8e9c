/*
 * Tab container that logs each view creation under the "Refresh" tag. On its first
 * onActivityCreated it places the shared FireFragment instance as its child.
 */
package com.cytadex.oopt_lo.menu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytadex.oopt_lo.BaseContainerFragment;
import com.cytadex.oopt_lo.R;

public class TabFire extends BaseContainerFragment {
	/**
	 * Guards the first child placement, so repeated onActivityCreated calls on this instance leave
	 * the child alone.
	 */
	private boolean IsViewInited;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("Refresh", "Tab_Fire");
		return inflater.inflate(R.layout.container_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(!IsViewInited) {
			IsViewInited = true;
			initView(savedInstanceState);
		}
	}

	private void initView(Bundle savedInstanceState) {
		replaceFragment(FireFragment.getInstance(), false, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
