/*
 * Tab container that, when its activity is first created, fills itself with a new OoptListFragment
 * through replaceFragment from the base container.
 */
package com.cytadex.oopt_lo.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytadex.oopt_lo.BaseContainerFragment;
import com.cytadex.oopt_lo.R;

public class TabOopt extends BaseContainerFragment {
		/**
		 * Marks that the initial child has been placed, so a repeated onActivityCreated on the
		 * same instance does not place it again.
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
			replaceFragment(new OoptListFragment(), false, false);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

}
