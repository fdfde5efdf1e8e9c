/*
 * Shows protected zones on a map held by one shared fragment: it finds the nested map fragment
 * with id ooptMap, asks it for the map, and fills that map from the zone data in onMapReady. The
 * static list maps holds the current GoogleMap at index 0 and is read by the toggle button, the
 * click handlers, the KML code and onResume. onMapReady places one marker per zone through
 * main-looper posts from a worker thread, then posts one parse task per KML and a final task that
 * draws the collected polygons. getInstance, onStart and onDestroy manage the static instance and
 * map, and updateInstance clears them.
 */
package com.cytadex.oopt_lo.menu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.OoptInformationInterface;
import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.Zone;
import com.cytadex.oopt_lo.utils.OoptMarkerInfoWindowAdapter;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.kml.KmlContainer;
import com.google.maps.android.kml.KmlGeometry;
import com.google.maps.android.kml.KmlLayer;
import com.google.maps.android.kml.KmlPlacemark;
import com.google.maps.android.kml.KmlPolygon;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Some state is static so that it outlives one fragment object: the map, the current instance and
 * the App reference. Marker lookup, views and styling stay per object.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {

    private View view;
    /**
     * Maps each zone marker to its zone so that the click listeners can find the zone. It is
     * filled on the main looper as markers are added, and cleared on a new map or by
     * updateInstance.
     */
    private HashMap<Marker,Zone> marker_oopt_full_hashMap = new HashMap<Marker,Zone>();
    
    /**
     * Set by getInstance and nulled by updateInstance. The delayed runnables check it for null
     * before they use it.
     */
    private static MapFragment instance = null;
    /**
     * onMapReady replaces index 0 rather than adding more entries, so the list holds the current
     * map or nothing. It is locked on itself in onMapReady, the marker posts and addKml.
     */
    private static ArrayList<GoogleMap>  maps = new ArrayList<GoogleMap>();

    /** Кнопка по которой переключаеться вид карты (спутник/обычная)
     */
    private ToggleButton mapModeButton;
    
    private ImageLoader imgLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    /**
     * Created once on the first onMapReady and reused after that. Its context is refreshed on each
     * call.
     */
    private OoptMarkerInfoWindowAdapter adapter = null;
    private LayoutInflater inflater=null;
    private SupportMapFragment mapFragment = null;
    
    private ViewGroup container =null;
    
    /**
     * The colors are read from the App context when the object is built, so that context must
     * exist before any MapFragment is constructed.
     */
    public final int deepBlue = App.getAppContext().getResources().getColor(R.color.deepBlue);
    public final int deepBlueS = App.getAppContext().getResources().getColor(R.color.deepBlueS); 
    public final int blue = App.getAppContext().getResources().getColor(R.color.blue);
    public final int blueS = App.getAppContext().getResources().getColor(R.color.blueS);
    public final int clearColor = App.getAppContext().getResources().getColor(R.color.clearColor);
   
    /**
     * Becomes true only when fine or coarse location permission was granted in onMapReady. It
     * decides whether the location button is shown.
     */
    private boolean isLocationEnable = false;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.inflater = inflater;
        this.container = container;

        // A view left from an earlier onCreateView may still sit in a parent. It is detached first
        // so that the old view is not left attached next to the new one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
            {
            	parent.removeView(view);
                view =null;
            }
        }
        
        view = inflater.inflate(R.layout.map_view, container, false);
        
        // Runs after inflation, so the nested map fragment can be looked up and registered for
        // getMapAsync.
        testMapsExists();
    
        mapModeButton = (ToggleButton) view.findViewById(R.id.mapMode);
        // Switches the map at index 0 between satellite (checked) and normal (unchecked). onResume
        // and onMapReady set the checked state to match the map.
        mapModeButton.setOnClickListener(new View.OnClickListener() { 
        	@Override
          public void onClick(View v) { 
        		if(mapModeButton.isChecked()==true)
          {
        	    maps.get(0).setMapType(GoogleMap.MAP_TYPE_SATELLITE);

          }
          else 
          {
        	  maps.get(0).setMapType(GoogleMap.MAP_TYPE_NORMAL);

          }
        }
        });
        return view;
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
    @Override
	public void onMapReady(GoogleMap _map) {
    
    	
        _map.getUiSettings().setMapToolbarEnabled(false);
        _map.getUiSettings().setTiltGesturesEnabled(false);
        _map.getUiSettings().setMyLocationButtonEnabled(true);
      
    	OoptInformationInterface activity = (OoptInformationInterface) getActivity();
        if(activity!=null)
        {
            activity.showTabWidget();
        }
        
        // This is worked out before the replacement below. It is true when nothing is stored,
        // including after updateInstance has cleared the list. When it is false, the new map
        // replaces the old one but the marker, polygon and listener setup is skipped.
        Boolean is_new_map = false;
        synchronized(maps){
        	is_new_map = (maps.size()==0 || maps.get(0)==null);
        }
        // Removing before adding keeps the list at one element, so every maps.get(0) reads the
        // latest map.
        synchronized(maps){
            if(maps.size()==0)
            {
            	maps.add(_map);
            }
            else
            {
            	maps.remove(0); 
            	maps.add(_map);
            }
        }
        if(adapter == null)
        {
        	adapter = new OoptMarkerInfoWindowAdapter(inflater);
        }
        adapter.setContext(getActivity().getApplicationContext());
    	
        // start with the normal map type
        maps.get(0).setMapType(GoogleMap.MAP_TYPE_NORMAL);
        
     // set camera to Spb
        LatLng here = new LatLng(59.938491, 30.281427);
        // The camera moves at once, with no animation, to the fixed point at zoom 8.
        float zoom = 8;
        
        CameraUpdate center =
        		    CameraUpdateFactory.newLatLngZoom(here,zoom);
        maps.get(0).moveCamera(center);

     // set on map location 
	    Context applicationContext = getActivity().getApplicationContext();
	    // Either permission is enough to turn on the my-location layer. Without both, the layer
	    // stays off and the button is hidden further down.
	    if (ActivityCompat.checkSelfPermission(applicationContext,
	            android.Manifest.permission.ACCESS_FINE_LOCATION)
	            == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(applicationContext,
		                android.Manifest.permission.ACCESS_COARSE_LOCATION)
		                == PackageManager.PERMISSION_GRANTED)
	    {
	    	isLocationEnable = true;
	        maps.get(0).setMyLocationEnabled(true);
	    }

	     // hide zoom controls
	     maps.get(0).getUiSettings().setZoomControlsEnabled(false);
         
	     if(is_new_map)
	     {
	     // отодвигаем кнопку локации от блока камеры
	     View locationButton = ((View) view.findViewById(Integer.parseInt("1")).
                  getParent()).findViewById(Integer.parseInt("2"));
	     // The location button gets 80 by 80 pixels, is pinned to the bottom right and is inset 20
	     // pixels from the right and bottom edges.
	     RelativeLayout.LayoutParams rl  = new RelativeLayout.LayoutParams(80, 80);
	     rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	     rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	     rl.setMargins(0, 0, 20, 20);
	     locationButton.setLayoutParams(rl);

	     locationButton.setVisibility(isLocationEnable ? View.VISIBLE : View.INVISIBLE);

	        
		    // The lookup is emptied together with the map, so no markers from an earlier fill
		    // remain as keys.
		    marker_oopt_full_hashMap.clear();
		    
			// заполянем карту ООПТями
	        maps.get(0).clear();
			
			// ставим для ёё адаптер инфоблоков
	        maps.get(0).setInfoWindowAdapter(adapter);
		  
			// Заполним ее
	         final ArrayList<Zone> zones = app.dbh.getZonesData();
	         
			// Marker options and KML bytes are prepared off the main thread, but every map call is
			// posted back to the main looper. Posts from a worker thread run in order, so every
			// addKml runnable has filled poA before showKmlsOnMap drains it.
			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// MarkerOptions are built on the worker thread, one per zone. Each addMarker
					// is posted to the main looper because map objects must be touched there.
					for (final Zone zone : zones) {
						final MarkerOptions markerOpt;
						markerOpt = new MarkerOptions()
						.position(zone.center_coord)
						.icon(BitmapDescriptorFactory.fromResource(getMarkerType(zone.type)));
						
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							synchronized(maps){
								// Empty once onDestroy or updateInstance has cleared it.
								if(maps.size() > 0 && maps.get(0) != null && markerOpt != null)
								{
									// The new marker is only known here on the main looper, so it
									// is put into the lookup at the same point.
									final Marker newMarker = maps.get(0).addMarker(markerOpt);
								// заполняем мап для того что бы при нажатии на маркер можно было понять какой это оопт
								marker_oopt_full_hashMap.put(newMarker, zone);
								}
								else
								{
				                    Log.e("INFO66","initMap -- 13 --");
								}
							}
						}
					});
					}
					
					// Each zone's KML byte arrays go to setupKmls together with the zone's
					// importance_id, which picks the polygon colors in addKml.
					for(final Zone z :zones){
						 final ArrayList<byte[]> kmlList = z.getKmls();
                         
						 setupKmls(kmlList,z.importance_id);
					}
					
				// This is posted after every addKml runnable for every zone, so it draws the
				// complete set of polygons at once.
				showKmlsOnMap();

				}
			});
			thread.start();
	        
				// обработчик нажатия на маркер
				maps.get(0).setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(final Marker marker) {
						
				        // A second tap on an open marker closes its window. Returning true stops
				        // the default camera move and info window; showMarkerInfoWindow opens it
				        // instead, once the logo has loaded or failed.
				        if (marker.isInfoWindowShown()) {
				            marker.hideInfoWindow();
				            return true;
				        }
				        
						// A marker missing from the lookup gives null here. The tap is then
						// consumed and no window opens.
						Zone selectedOopt = marker_oopt_full_hashMap.get(marker);
						
						LayoutInflater inflater = getActivity().getLayoutInflater();
						View popup = inflater.inflate(R.layout.oopt_marker_window, null);
						ImageView logo = (ImageView) popup.findViewById(R.id.ooptMarkerImage);
						// The adapter gets the freshly inflated logo view and the tapped zone, and
						// it is set on the map again before the window opens.
						adapter.setOoptLogo(logo);
						adapter.setSelectedOopt(selectedOopt);
						
				        maps.get(0).setInfoWindowAdapter(adapter);				       
					
				        // скругляем углы логотипа
				        options = new DisplayImageOptions.Builder()
				        .displayer(new RoundedBitmapDisplayer(30))
				        .build();
				     
				        if(selectedOopt!=null)
				        {
				        	String firstImage = selectedOopt.getFirstImage();
				        	// A null first image, or one whose address contains no_image_big_size,
				        	// falls back to the local no_image drawable, and the window then opens
				        	// at once.
				        	if(firstImage!=null && !firstImage.contains("no_image_big_size"))
				        	{
				        		imgLoader.displayImage(firstImage, logo, options, new ImageLoadingListener() {
							        @Override
							        public void onLoadingStarted(String imageUri, View view) {
							        }
				
							        @Override
							        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								        showMarkerInfoWindow(marker);
							        }
				
							        @Override
							        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								        if(imageUri!=null)
								        {
								        	Log.i("Download complete",imageUri);
								        }
								        
								        // The window opens on completion, and on failure without
								        // the logo; a cancelled load leaves it closed.
								        showMarkerInfoWindow(marker);
							        }
				
							        @Override
							        public void onLoadingCancelled(String imageUri, View view) {
							        }
							        });
				        	}
				        	else
				        	{
				        	   logo.setImageResource(R.drawable.no_image);
							   logo.setScaleType(ImageView.ScaleType.CENTER);
							   showMarkerInfoWindow(marker);
				        	}
				        }
				        
						// Returning true on every path stops the map's default handling of the
						// tap.
						return true;
					}
				});
				
				// обработчик нажатия на инфо блок маркера 
				maps.get(0).setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(final Marker marker) {
						Log.e("Error", "OnInfoWindow Click"+marker.toString());
						try{

				        	// The 100 ms delay lets the click finish before the window is hidden
				        	// and the zone's information page is opened. The try only covers the
				        	// posting.
				        	new Handler().postDelayed(new Runnable() {
				        	    public void run() {
				        	    	marker.hideInfoWindow();
				        	    	Zone oopt = marker_oopt_full_hashMap.get(marker);
				        	    	OoptInformationInterface activity = (OoptInformationInterface) getActivity();

				        	    	// показать страницу инф. об оопт
				        	    	activity.showOoptInformation(oopt,false);
				        	    }
				        	}, 100);
				            
						}catch(Exception ex)
						{
							Log.e("Exception","Exception :: "+ex.getMessage());
						}
					}
				});
				
				
	      }// end if
	     else
	     {
	    	 Log.e("INFO","initMap -- 0 -- !!! MAP != null !!!");
	     }
	    
	    // The toggle is synced with the map type on every call, including when setup was skipped.
	    if(maps.get(0).getMapType()==GoogleMap.MAP_TYPE_NORMAL)
	    {
	    	 mapModeButton.setChecked(false);
	    }
	    else
	    {
	    	mapModeButton.setChecked(true);
	    }
}
	/**
	 * Показать всплывающий информационный блок для маркера
	 * @param marker
	 */
	private void showMarkerInfoWindow(Marker marker)
	{
		 // center map view to marker
		 Projection projection = maps.get(0).getProjection();
		 // The marker position is converted to a screen point and back. The camera then pans to
		 // that spot over 1000 ms while the window opens.
		 Point p = projection.toScreenLocation(new LatLng(marker.getPosition().latitude,marker.getPosition().longitude));
	     CameraUpdate center =
	             CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(p.x, p.y)));
	     maps.get(0).animateCamera(center, 1000, null);
		try{
		    marker.showInfoWindow();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Проверка на существование иницилизированного фрагмента Карт
	 */
	private void testMapsExists()
	{
		 try 
		 {
			 if(MapFragment.instance.mapFragment==null)
			 {
				 SupportMapFragment sm = searchMapFragment();
				 if(sm!=null)
				 {
			         MapFragment.instance.mapFragment = sm;
			         MapFragment.instance.mapFragment.getMapAsync(MapFragment.instance);
			     }
				 else
				 {
             		Log.e("id","testMapsExists ERROR!!! 1");
				 }
			 }
			 else
			 {
				 SupportMapFragment sm = searchMapFragment();
				 if(sm!=null)
				 {
					 MapFragment.instance.mapFragment = sm;
				 }
				 else
				 {
             		Log.e("id","testMapsExists ERROR!!! 2");
				 }
			 }
		 }
		 catch (InflateException e) 
		 {
			 Log.e("MapFragment", "testMapsExists : 1 : "+e.getLocalizedMessage());
		 }
	}

	/**
	 * Looks for the fragment with id ooptMap among the activity's fragments, their children and
	 * their grandchildren, and casts it to SupportMapFragment. It returns null when nothing
	 * matches.
	 */
	private SupportMapFragment searchMapFragment() 
	{
		SupportMapFragment sm = null;
		List<Fragment> fl = getActivity().getSupportFragmentManager().getFragments();
		for(Fragment frag : fl)
		{
			if(frag.getId() == R.id.ooptMap)
			{
				sm = (SupportMapFragment) frag;
				break;
			}
			else{
				List<Fragment> childList = frag.getChildFragmentManager().getFragments();
				for(Fragment ch : childList)
				{
					if(ch.getId() == R.id.ooptMap)
					{
						sm = (SupportMapFragment) ch;
						break;
					}
					else{
						List<Fragment> childChildList = ch.getChildFragmentManager().getFragments();
						
						for(Fragment chch : childChildList)
						{
							if(chch.getId() == R.id.ooptMap)
							{
								sm = (SupportMapFragment) chch;
								break;
							}
						}
					}
				}
			}
		}
		return sm;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The title is set only when onCreateView has produced a view.
		if (view != null)
		{
			TextView tv = (TextView)view.findViewById(R.id.pageTitle);
			
			tv.setText("Карта ООПТ");
			
		}
	}
	
	/**
	 * Установка охранных зон на карту для соответсвующей ООПТ
	 */
	private void setupKmls(ArrayList<byte[]> kmlList, int importance_id){

			// The counter is used only in the log line, numbering each KML of a zone from 1.
			int i =1;
			for (byte[] kml : kmlList) {
				Log.w("KML",String.valueOf(i));
				addKml(kml,importance_id);
				i++;
			}
	}
	
	/**
	 * addKml runnables fill poA on the main looper, and showKmlsOnMap empties it after drawing.
	 */
	ArrayList<PolygonOptions> poA = new ArrayList<PolygonOptions>();
	ArrayList<PolylineOptions> poL = new ArrayList<PolylineOptions>();
	
	/**
	 * Runs on the main looper, after all the addKml posts. The lists are cleared after drawing so
	 * that a later fill starts empty.
	 */
	private void showKmlsOnMap(){
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Empty once onDestroy or updateInstance has cleared it.
				if(maps.size() == 0)
					return;

				for(PolygonOptions o:poA){
					maps.get(0).addPolygon(o);
				}
				for(PolylineOptions o:poL){
					maps.get(0).addPolyline(o);
				}

				poA.clear();
				poL.clear();
			}
		});
		
	}

	/**
	 * Parses one KML on the main looper. The KmlLayer is added only so its containers can be read,
	 * then removed. Its polygons are rebuilt with this class's own styling and queued in poA.
	 */
	private void addKml (final byte[] kml,  final int importance_id) {
		final Context context = App.getAppContext();
		try {

			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					try {
						synchronized (maps) {
							InputStream stream = new ByteArrayInputStream(kml);
							KmlLayer layer = new KmlLayer(maps.get(0), stream,
									context);
							layer.addLayerToMap();
							stream.close();

							if (layer.getContainers() != null) {
								for (KmlContainer container : layer
										.getContainers())

									if (container.hasPlacemarks()) {
										for (KmlPlacemark placemark : container
												.getPlacemarks()) {

											KmlGeometry geometry = placemark.getGeometry();

											// Only Polygon geometries are used; placemarks with
											// any other geometry type are ignored.
											if (geometry.getGeometryType().equals("Polygon")) {
												KmlPolygon p = (KmlPolygon) geometry;

												List<LatLng> outerBoundaryCoordinates = p.getOuterBoundaryCoordinates();

												PolygonOptions polygonOptions = new PolygonOptions();
												polygonOptions.clickable(true);

												polygonOptions.strokeWidth(1);

												// importance_id 2 gets the blue pair. 1 and every
												// other value get the deepBlue pair.
												if(importance_id==1){
													polygonOptions.fillColor(deepBlue);
													polygonOptions.strokeColor(deepBlueS);
												}
												else{
													if(importance_id==2){
														polygonOptions.fillColor(blue);
														polygonOptions.strokeColor(blueS);
													}
													else{
														polygonOptions.fillColor(deepBlue);
														polygonOptions.strokeColor(deepBlueS);
													}
												}

												// The zIndex of 60 keeps the zone polygons stacked
												// above map shapes with a lower zIndex.
												polygonOptions.zIndex(60);

												// в данных KML широта и долгота переставлены
												for (LatLng coor : outerBoundaryCoordinates) {
													// For example, a parsed point with latitude 30.2 and
													// longitude 59.9 becomes LatLng(59.9, 30.2).
													polygonOptions.add(new LatLng(coor.longitude, coor.latitude));
												}

												List<List<LatLng>> innerBoundaryCoordinates = p.getInnerBoundaryCoordinates();

												for(List<LatLng> holeAsLatLngList : innerBoundaryCoordinates)
												{
													ArrayList<LatLng> hole = new ArrayList<LatLng>();

													for (LatLng coor : holeAsLatLngList)
														hole.add(new LatLng(coor.longitude, coor.latitude));

													// Holes are swapped the same way, so they line up
													// with the outer boundary.
													polygonOptions.addHole(hole);
												}

												poA.add(polygonOptions);

											}
										}
									}

							}

							layer.removeLayerFromMap();
						}
					} catch (Exception e) {
						// A failing KML is only logged. The other KMLs, and the later drawing,
						// still run.
						Log.e("ErrorDrawKmlArea1", e.toString());
					}

				}

			});
			
		} catch (Exception e) {
			Log.e("ErrorDrawKmlArea2", e.toString());
		}
	}
	
	
	/**
	 * Synchronized, so concurrent callers share one instance. The no-argument Handler uses the
	 * calling thread's looper, so the caller must be on a looper thread. The map fragment lookup
	 * waits 1000 ms.
	 */
	public static synchronized MapFragment getInstance()
	{
		if(MapFragment.instance==null)
		{
			MapFragment.instance =	new MapFragment();
			new Handler().postDelayed(new Runnable() {
        	    public void run() {
        	    	try
        	    	{
		    			if(MapFragment.instance !=null)
		    			{
		    				MapFragment.instance.testMapsExists();
		    			}
        	    	}
        	    	catch(Exception e)
        	    	{
        	    		e.printStackTrace();
        	    	}
	            }
        	}, 1000);
		}
		else
		{

			// An existing instance that lacks its view, container, inflater or map fragment is
			// swapped for a new one.
			if(MapFragment.instance.view==null || 
				MapFragment.instance.container==null || 
				MapFragment.instance.inflater==null || 
				MapFragment.instance.mapFragment==null)
			{
				MapFragment.instance = new MapFragment();
			}
			if(MapFragment.instance.mapFragment==null)
			{
				new Handler().postDelayed(new Runnable() {
	        	    public void run() {
		    			if(MapFragment.instance != null)
		    				MapFragment.instance.testMapsExists();
	            }
				}, 1000);
			}
		}
		// Stored here for onMapReady, which reads the zone data through app.dbh.
		app = (App)App.getAppContext();
		return instance;
	}
	   
	
	private  static App app;
	/**
	 * Перемещает камеру к центру выбранной ООПТ с её масштабом
	 * @param zone
	 */
	public void showSelectedOopt(Zone zone)
	{
		LatLng position = zone.center_coord;
		float zoom = zone.zoom_size;
		
		maps.get(0).animateCamera(CameraUpdateFactory
                .newLatLngZoom(position, zoom), 2000, null);

	}

    public void onResume()
    {
    	super.onResume();
    	// Before the first onMapReady the list is empty, and the toggle is left as it is.
    	if(maps.size()>0)
    	{
	        if(maps.get(0).getMapType()==GoogleMap.MAP_TYPE_NORMAL)
		    {
		    	 mapModeButton.setChecked(false);
		    }
		    else
		    {
		    	mapModeButton.setChecked(true);
		    }
    	}
    }
    
    @Override
    public void onDestroy()
    {
    	// The static state is cleared before super.onDestroy, so the pending delayed checks find a
    	// null instance.
    	updateInstance();
    	super.onDestroy();
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();

    	// The 300 ms delay gives the nested map fragment time to be attached before it is looked
    	// up.
    	new Handler().postDelayed(new Runnable() {
    	    public void run() {
    	        	 // Null once onDestroy has cleared it, when the menu is left within this time.
    	        	 if(MapFragment.instance != null)
    	        	 	testMapsExists();
    	    }
    	}, 300);
    }
    
    /**
     * After this, getInstance builds a new fragment, and the next onMapReady sees an empty list
     * and runs the full setup.
     */
    public void updateInstance()
    {

		maps.clear();
		marker_oopt_full_hashMap.clear();
		MapFragment.instance = null;
    }
	
	/**
	 * Types 1 to 3 select pin_1 to pin_3. Any other type keeps pin_1.
	 */
	private int getMarkerType(int type){
		int res = R.drawable.pin_1;
		
		switch (type){
		case 1:
			res = R.drawable.pin_1;
			break;
		case 2:
			res = R.drawable.pin_2;
			break;
		case 3:
			res = R.drawable.pin_3;
			break;
		}

				
		return res; 
	}
	
}
