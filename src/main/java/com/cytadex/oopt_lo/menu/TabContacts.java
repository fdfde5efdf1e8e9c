/*
 * Tab container that, on the first onActivityCreated of the instance, puts a fresh
 * ContactsFragment in place as its child via replaceFragment.
 */
package com.cytadex.oopt_lo.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytadex.oopt_lo.BaseContainerFragment;
import com.cytadex.oopt_lo.R;

public class TabContacts extends BaseContainerFragment {
	/**
	 * Keeps the initial child from being placed again when onActivityCreated repeats on this same
	 * instance.
	 */
	private boolean IsViewInited;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		replaceFragment(new ContactsFragment(), false, false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
