/*
 * Shows a Google map with a fire pin at the device's current location, and lets the user send
 * those coordinates by SMS or email through dialogs. onCreateView inflates the layout, registers
 * the fragment with the LocationManager and asks for the map asynchronously. onMapReady, onResume
 * and onLocationChanged then lead to showMarker, which either draws the pin or shows the
 * no-location dialog. updateProviders and onLocationChanged write latitude, longitude and
 * canShowMarker; showMarker and the send methods read them. getInstance hands out one shared
 * instance.
 */
package com.cytadex.oopt_lo.menu;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.FireDialogStates;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class FireFragment extends Fragment implements LocationListener
{
    /**
     * Created lazily by getInstance and kept in a static field, so the same fragment object is
     * returned for the rest of the process.
     */
    private static FireFragment instance;



    /**
     * Static, so the inflated layout outlives any one fragment instance; onCreateView detaches it
     * from its old parent before reusing or replacing it.
     */
    private static View view;
    private GoogleMap map;

    public final String LOG_TAG = "OOPT_FIRE";

    LocationManager locationManager;
    Location myLocation;

    double longitude;
    double latitude;

    public final String STANDRAT_SMS_NUMBER = "80000000000";
    public final String STANDRAT_EMAIL = "fire.reports@forestry.example";

    /**
     * Reused for every pin: showMarker overwrites its position and icon in place before each
     * addMarker call.
     */
    MarkerOptions marker = new MarkerOptions();

    /**
     * Starts at CAN_SHOW; showLocationInfoDialog sets it to CAN_NOT_SHOW and nothing here sets it
     * back, so the info dialog appears at most once per fragment instance.
     */
    FireDialogStates dialogStates = FireDialogStates.CAN_SHOW;
    /**
     * Kept in a field so onLocationChanged can close the dialog once a fix arrives, and so
     * showNoLocationDialog can see whether one is already up.
     */
    private Dialog errdlg;

    /**
     * True once a fix is known, from the last known location or a live update; showMarker draws
     * the pin only when it is set.
     */
    boolean canShowMarker;
    /**
     * Recomputed from the permission checks in onMapReady, onResume and updateProviders; it is
     * true when either fine or coarse location is granted.
     */
    private Boolean isMyLocationEnable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view can have only one parent. If inflation below throws, the exception is swallowed
        // and the old view is returned, so it must be detached from its earlier container first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fire_view, container, false);
        } catch (InflateException e) {

        }

        // The map fragment is a child declared inside fire_view. Its callback runs later, after
        // this method has returned, and only from then on is map non-null.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fireMap);
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                Context ctx = getActivity().getBaseContext();
                // Location counts as unavailable only when both fine and coarse permissions are
                // denied; either one grant is enough.
                if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED)
                {
                    isMyLocationEnable = false;
                }
                else
                {
                    isMyLocationEnable = true;
                }

                map.setMyLocationEnabled(isMyLocationEnable);
                map.getUiSettings().setZoomControlsEnabled(false);

                // Move the built-in "my location" button to the bottom right corner
                View locationButton = ((View) view.findViewById(1).getParent()).findViewById(2);
                // RelativeLayout.LayoutParams sizes are in pixels, so the button becomes 80x80 px
                // with 20 px right and bottom margins. It is hidden, not removed, when permission
                // is missing.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(80, 80);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.setMargins(0, 0, 20, 20);
                locationButton.setLayoutParams(rlp);
                locationButton.setVisibility(isMyLocationEnable ? View.VISIBLE : View.INVISIBLE);

                map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        // A non-null view from getInfoWindow replaces the whole default window
                        // frame, so getInfoContents is not consulted and can return null.
                        return getActivity().getLayoutInflater().inflate(R.layout.fire_marker_view, null);
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Tapping the pin's info window opens the send dialog, which reads the
                        // current latitude and longitude fields.
                        showSmsEmailDialog();
                    }
                });
                if (!isMyLocationEnable)
                {
                    // Without permission the camera goes to a fixed point at zoom 8 and the user
                    // is asked to enable location services.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(59.938491,30.281427), 8));
                    showNoLocationDialog();
                }
                else
                {
                    // The last known fix found by updateProviders below is placed now that the map exists.
                    showMarker();
                }
            }
        });

        // Must be set before updateProviders runs, because that method calls
        // requestLocationUpdates and getLastKnownLocation on it.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            // This usually runs before onMapReady, so map is still null. In that case showMarker
            // does nothing here and onMapReady places the marker.
            updateProviders();

        showMarker();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

            // Permission is read again on every resume, so a grant made while the fragment was
            // paused takes effect here. Nothing happens until the map is ready.
            Context ctx = getActivity();

            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                isMyLocationEnable = false;
            }
            else
            {
                isMyLocationEnable = true;
            }
            if(map != null) {
                map.setMyLocationEnabled(isMyLocationEnable);
                if (isMyLocationEnable) {
                    // Calling requestLocationUpdates again with the same listener replaces its
                    // earlier request rather than adding a second one. showMarker then redraws
                    // from any fresh last-known fix.
                    updateProviders();
                    showMarker();
                }
            }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView requests the updates again when the screen is shown next.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Adds nothing beyond the framework behaviour.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The fragment framework needs a public no-argument constructor to recreate the fragment.
     */
    public FireFragment() {

    }

    /**
     * Synchronized so two threads racing on the first call still get one instance.
     */
    public static synchronized FireFragment getInstance() {
        if (instance == null)
        {
            instance = new FireFragment();
        }
        return instance;
    }
    @Override
    public void onLocationChanged(Location location) {

        // Both the network and the GPS provider deliver here, each at most every 5000 ms or 30 m.
        // Every call redraws the pin at the newest fix, whichever provider sent it.
        myLocation = location;
        Log.i(LOG_TAG, "lat: " + myLocation.getLatitude() + "long: " + myLocation.getLongitude());
        Log.i(LOG_TAG, "lat: " + myLocation.getLatitude() + "long: " + myLocation.getLongitude());
        longitude = location.getLongitude();
        latitude = location.getLatitude();

        canShowMarker = true;
        showMarker();

        // Closes the no-location dialog, of which at most one shows.
        if(errdlg != null)
            errdlg.cancel();

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // These provider callbacks only print; disabling a provider leaves the current pin and
        // coordinates as they are.
        System.out.println("STATUS CHANGED");
    }

    @Override
    public void onProviderEnabled(String s) {
        System.out.println("PROVIDER ENABLED");
    }

    @Override
    public void onProviderDisabled(String s) {
        System.out.println("PROVIDER DISABLED");
    }

    private void showLocationInfoDialog()
    {

        // Only the first call per instance gets past this check.
        if (dialogStates == FireDialogStates.CAN_NOT_SHOW)
            return;

        final Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_location_info,null);
        dlg.setContentView(dialogLayout);

        TextView title = dialogLayout.findViewById(R.id.titleLocationInfo);
        if(title != null)
            title.setText("Функциональные \nособенности");

        TextView text = dialogLayout.findViewById(R.id.textLocationInfo);
        if(text != null)
            text.setText("Если функция определения местоположения активна, Вы можете отправить уведомление о пожаре, нажав на маркер краного цвета. В появившемся информационном окне нажмите кнопку отправить для того чтобы  проинформировать РПДУ о возникновении пожара в пределах вашего текущего местоположения.");

        Button btnOk = dialogLayout.findViewById(R.id.OkButton);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

        dlg.setCancelable(true);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The flag is set before show, so any later showMarker call made while this dialog is open
        // does not stack a second one.
        dialogStates = FireDialogStates.CAN_NOT_SHOW;
        dlg.show();
    }



    private void showSmsEmailDialog()
    {
        // %.6f rounds each coordinate to six decimals, for example 59.9384912 becomes 59.938491.
        // String.format uses the default locale, so the decimal separator can be a comma.
        String text = String.format("Ваши координаты %.6f; %.6f " +
                "\n Выберите способ отправки сообщения (оплата сообщения происходит в соответствии с тарифом вашего оператора)" +
                "\n" +
                "Указанные Вами координаты будут отправлены в региональный пункт диспетчерского управления (РПДУ) для принятия мер по устранению очага возгорания", latitude, longitude);

        final Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_sms_email,null);
        dlg.setContentView(dialogLayout);

        TextView title = dialogLayout.findViewById(R.id.titleSmsEmail);
        if(title != null)
            title.setText("Уведомление о пожаре");

        TextView textFire = dialogLayout.findViewById(R.id.textFire);
        if(textFire != null)
            textFire.setText(text);

        Button smsButton = dialogLayout.findViewById(R.id.smsButton);
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen app is launched before the dialog is dismissed; the message is only
                // prefilled, and the user still sends it there.
                sendSms(v);
                dlg.cancel();
            }
        });

        Button emailButton = dialogLayout.findViewById(R.id.emailButton);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail(v);
                dlg.cancel();
            }
        });


        dlg.setCancelable(true);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.show();
    }

    private void showNoLocationDialog()
    {
        // One dialog at a time: while errdlg shows on this activity, later calls leave it as it is.
        if (errdlg != null && errdlg.isShowing() && errdlg.getOwnerActivity() == getActivity())
            return;
        // Any earlier dialog that is hidden, or that belongs to another activity, is replaced. The
        // field now points at the new one, which onLocationChanged will cancel.
        errdlg = new Dialog(getActivity());
        // Sets the owner that the check above compares with the current activity.
        errdlg.setOwnerActivity(getActivity());
        errdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_location_err,null);
        errdlg.setContentView(dialogLayout);
        errdlg.setCancelable(true);

        TextView textLocationErr = dialogLayout.findViewById(R.id.textLocationError);
        if(textLocationErr != null)
            textLocationErr.setText("Включите Службы геолокации, чтобы разрешить программе \"ООПТ ЛО\" определять Вашу геопозицию");

        Button optButton = dialogLayout.findViewById(R.id.cancelErrDialog);
        optButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errdlg.cancel();
            }
        });

        optButton = dialogLayout.findViewById(R.id.locationOptions);
        optButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errdlg.cancel();
                // Dismisses the dialog, then opens the system location-source settings.
                openLocationOptions(v);
            }
        });

        errdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errdlg.show();
    }

    public void sendEmail(View view) {

        // ACTION_SEND with text/plain goes through a chooser so the user picks the mail app.
        // EXTRA_EMAIL must be a String array, here holding the single STANDRAT_EMAIL address.
        Intent emailSelectorIntent = new Intent(Intent.ACTION_SEND);
        emailSelectorIntent.setType("text/plain");
        emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{STANDRAT_EMAIL});
        emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT, "Сообщение о пожаре");
        emailSelectorIntent.putExtra(Intent.EXTRA_TEXT, String.format("Координаты: %.6f; %.6f", latitude, longitude));
        this.startActivity(Intent.createChooser(emailSelectorIntent, "Sending emails..."));

    }

    public void sendSms(View view) {

        String message = String.format("Сообщение о пожаре. Координаты: %.6f; %.6f", latitude, longitude);

        // ACTION_SENDTO with an smsto: URI targets messaging apps, and sms_body prefills the text.
        // If no app handles it, startActivity throws ActivityNotFoundException.
        Intent smsSelectorIntent = new Intent(Intent.ACTION_SENDTO);

        smsSelectorIntent.setData(Uri.parse("smsto:" + STANDRAT_SMS_NUMBER));
        smsSelectorIntent.putExtra("sms_body", message);
        this.startActivity(smsSelectorIntent);
    }

    public void openLocationOptions(View view) {
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void updateProviders()
    {
        // Uses the same either-permission rule as onMapReady and onResume.
        Context ctx = getActivity().getBaseContext();

        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            isMyLocationEnable = false;
        }
        else
        {
            isMyLocationEnable = true;
        }

        if(isMyLocationEnable)
        {
            // Both providers are registered, each with a 5000 ms minimum interval and a 30 m
            // minimum distance between updates.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 30, this);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 30, this);
            // A GPS last fix is preferred; the network fix is used only when GPS has none. If
            // neither exists, canShowMarker becomes false until onLocationChanged supplies a fix.
            myLocation =  locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if((myLocation) != null )
            {
                canShowMarker = true;
                // Copied into the shared fields that showMarker, sendSms and sendEmail read.
                latitude = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude();
                longitude = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude();
            }
            else
                if((myLocation =  locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)) != null)
                {
                    canShowMarker = true;
                    latitude = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLatitude();
                    longitude = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude();
                }
                else
                    canShowMarker = false;
        }
        else
        {
            // Without permission the pin is disabled. When the map already exists, this path uses
            // zoom 13; when map is null, onMapReady handles the same case at zoom 8.
            canShowMarker = false;
            if(map != null)
            {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(59.938491,30.281427), 13));
                showNoLocationDialog();
            }

        }

    }

    private void showMarker()
    {
        // Does nothing before onMapReady. Without a fix, even with permission granted, it shows
        // the no-location dialog instead of a pin.
        if(map != null)
        {
            // Clearing first removes the previous pin and anything else on the map, so at most one
            // fire pin is shown.
            map.clear();
            if(canShowMarker)
            {
                // Shown only the first time, because dialogStates is checked inside.
                showLocationInfoDialog();
                marker.position(new LatLng(latitude,longitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_fire));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 13));
                map.addMarker(marker);
            }
            else
                showNoLocationDialog();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing extra is saved; on return the coordinates are rebuilt from the location
        // providers.
        super.onSaveInstanceState(outState);
    }
}
