/*
 * Shows a slide show of ImageItem pictures in an AutoScrollViewPager, with a circle page indicator
 * and buttons for author credits, zone info and play/pause. Callers must set the images and show
 * type before onActivityCreated, because that is where the adapter is built from them and
 * CustomizeSlideShow picks which controls appear and how paging behaves. Full mode auto-scrolls,
 * cycles past the ends and starts on a random page. Small mode is paged by hand and offers the
 * author button. currentItem keeps the wanted page until onResume applies it to the pager.
 */
package com.cytadex.oopt_lo.menu;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.BaseContainerFragment;
import com.cytadex.oopt_lo.MenuActivity;
import com.cytadex.oopt_lo.OoptInformationInterface;
import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.controls.AutoScrollViewPager;
import com.cytadex.oopt_lo.controls.ViewPagerTransformer;
import com.cytadex.oopt_lo.data.ImageItem;
import com.cytadex.oopt_lo.utils.CirclePageIndicator;
import com.cytadex.oopt_lo.utils.RoundPageChangeListener;
import com.cytadex.oopt_lo.utils.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Random;

public class SlideShowFragment extends Fragment {
	private CirclePageIndicator circlePageIndicator;
	private AutoScrollViewPager viewPager;
	private Button authorButton;
	private Button ooptInfoButton;
	private ToggleButton playPauseButton;
	private ArrayList<ImageItem> sourceImages;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Page to show. It is set by setCurrentItem or drawn at random in full mode, and it is only
	 * pushed to the pager in onResume or once the pager exists.
	 */
	private int currentItem;
	/**
	 * Stays null unless setShowType is called. A null value fails the FULL_SHOW test in
	 * CustomizeSlideShow, so it gets the small layout.
	 */
	private ShowType showType;

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}
	
	public enum ShowType {SMALL_SHOW,FULL_SHOW}
	
	private static SlideShowFragment slideShowFragment;

	/**
	 * Creates the shared instance lazily. The method is synchronized so two first calls cannot
	 * build two instances. The instance keeps its fields between uses.
	 */
	public  static synchronized SlideShowFragment getInstance() {
    	if (slideShowFragment == null)
    		slideShowFragment = new SlideShowFragment();
    	return slideShowFragment;
    }
	
	/**
	 * The list is stored by reference. It must be set before onActivityCreated, since the adapter
	 * and both click handlers index into it.
	 */
	public void setSourceImages(ArrayList<ImageItem> itemList) {
		sourceImages = itemList;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.slide_show_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through the activity, not this fragment's own view, so these ids
		// must resolve uniquely in the activity's whole hierarchy.
		viewPager = (AutoScrollViewPager) getActivity().findViewById(R.id.slideShowPager);
		viewPagerAdapter = new ViewPagerAdapter(getActivity().getBaseContext(), sourceImages, getActivity().getAssets(), showType);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setInterval(3000);
        viewPager.setAutoScrollDurationFactor(5);
        
		circlePageIndicator = (CirclePageIndicator) getActivity().findViewById(R.id.slideShowPageIndicator);
	    circlePageIndicator.setViewPager(viewPager);
	    circlePageIndicator.setRadius(20);
	    
	    authorButton = (Button) getActivity().findViewById(R.id.btnSlideShowAuthor);
	    authorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list index here is one less than the pager position, so page 3 shows the
				// author of item 2.
				String currentAuthor = sourceImages.get(viewPager.getCurrentItem()-1).getAuthor();
				showAuthorInfoDialog(currentAuthor);
			}
		});

	    ooptInfoButton = (Button) getActivity().findViewById(R.id.btnSlideShowInfo);
	    ooptInfoButton.setOnClickListener(new OnClickListener() {
	    	@Override
	    	public void onClick(View arg0) {
	    		OoptInfoFragment ooptInfoFragment = OoptInfoFragment.getInstance();
	    		// Unlike the author button, the pager position is used directly as the list index,
	    		// so page 3 reads item 3. The zone is then fetched by id from the app's database
	    		// helper and handed to the parent container.
	    		int idZone  = sourceImages.get(viewPager.getCurrentItem()).getZoneId();
	    		ooptInfoFragment.setOopt(((App)App.getAppContext()).dbh.getZoneById(idZone));

	    		((BaseContainerFragment)getParentFragment()).replaceFragment(
	    				ooptInfoFragment, true, true);
	    	}
		});


	    playPauseButton = (ToggleButton) getActivity().findViewById(R.id.btnPlayPause);
	    playPauseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pager's own state is asked instead of the toggle's checked flag, so a click
				// always flips whatever is really happening.
				if (viewPager.isAutoScroll())
					viewPager.stopAutoScroll();
				else
					viewPager.startAutoScroll();
			}
		});
	    
	    // Must run after every view is found and the adapter is set, because it changes all of
	    // them and reads the adapter count.
	    CustomizeSlideShow();
		
	    // Forces reverse landscape while the show is up. The activity must implement
	    // OoptInformationInterface, or the cast throws ClassCastException.
	    getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		
		((OoptInformationInterface)getActivity()).hideTabWidget();
		
		// Taking focus in touch mode lets the view receive key events, which the back key listener
		// below depends on.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		         // Back is consumed and passed to the activity, which must be a MenuActivity, once
		         // as the key comes up. Other keys are passed on.
		         if( keyCode == KeyEvent.KEYCODE_BACK ) {
		        	 if (event.getAction() == KeyEvent.ACTION_UP)
		        		 ((MenuActivity) getActivity()).backSSButtonClicked(null);
		             return true;
		         }
		         else {
		             return false;
		         }
		    }
		});
	}
	
	/**
	 * Full mode hides the indicator and author button, shows info and play/pause, and starts
	 * auto-scroll with border cycling. It draws a start page in [0, count), so with 10 pages it is
	 * 0 to 9. An empty adapter makes nextInt throw IllegalArgumentException. Small mode turns on
	 * indicator cycling and attaches a RoundPageChangeListener.
	 */
	private void CustomizeSlideShow() {
		if (showType == ShowType.FULL_SHOW) {
			circlePageIndicator.setVisibility(RelativeLayout.GONE);
			authorButton.setVisibility(RelativeLayout.GONE);
			ooptInfoButton.setVisibility(RelativeLayout.VISIBLE);
			playPauseButton.setVisibility(RelativeLayout.VISIBLE);
			
			viewPager.startAutoScroll();
		    circlePageIndicator.setCycling(false);
		    viewPager.setPageTransformer(true, new ViewPagerTransformer());
		    currentItem = new Random().nextInt(viewPagerAdapter.getCount());
		    viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		    // Drops any listener left over from an earlier small-mode setup.
		    circlePageIndicator.setOnPageChangeListener(null);
		    
		} else {
			circlePageIndicator.setVisibility(RelativeLayout.VISIBLE);
			authorButton.setVisibility(RelativeLayout.VISIBLE);
			ooptInfoButton.setVisibility(RelativeLayout.GONE);
			playPauseButton.setVisibility(RelativeLayout.GONE);
			
			circlePageIndicator.setCycling(true);

			// Clears the transformer that full mode installs.
			viewPager.setPageTransformer(false, null);
			circlePageIndicator.setOnPageChangeListener(new RoundPageChangeListener(viewPager, viewPagerAdapter));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked means paused, so the toggle is checked exactly when the pager is not
		// auto-scrolling.
		playPauseButton.setChecked(!viewPager.isAutoScroll());
		viewPager.setCurrentItem(currentItem);
	}
	
	/**
	 * Safe to call before the view exists. The value is kept and applied in onResume.
	 */
	public void setCurrentItem(int position) {
		currentItem = position;
		if (viewPager != null)
			viewPager.setCurrentItem(currentItem);
	}
	
	/**
	 * Only valid after onActivityCreated, since viewPager is null before then.
	 */
	public int getCurrentViewItem() {
		return viewPager.getCurrentItem();
	}

	public ShowType getShowType() {
		return showType;
	}
	
	/**
	 * Builds a title-less dialog with a transparent window background and the author text as its
	 * body. Title and text are null-checked, but OkButton must exist in the layout. OK, back or an
	 * outside tap cancels the dialog.
	 */
	public void showAuthorInfoDialog(String info) {
		final Dialog dlg = new Dialog(getActivity());
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater =
			getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_location_info, null);
		// A minimum of 300 by 100 dp, converted to pixels for the current screen.
		v.setMinimumWidth(dpToPx(300));
	    v.setMinimumHeight(dpToPx(100));
		dlg.setContentView(v);
		
		TextView title = (TextView) v.findViewById(R.id.titleLocationInfo);
		if (title!=null) title.setText("Авторские права");
		TextView text = (TextView) v.findViewById(R.id.textLocationInfo);
		if (text!=null)text.setText(info);
		Button okButton = (Button) v.findViewById(R.id.OkButton);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.setCancelable(true);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.show();
	}
	
	/**
	 * Uses the logical density. At density 2, 300 dp gives 600 px.
	 */
	public int dpToPx(int dp){
		// Rounds to the nearest pixel: at density 1.33, 100 dp gives 133 px.
		return Math.round(dp * getActivity().getBaseContext().getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Writes nothing of its own, so neither currentItem nor showType goes into the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
