/*
 * Runs the intro screen: a shuffled slideshow of images written out from the database, the app
 * version label, and a continue button that checks location permissions before opening
 * MenuActivity. A click runs checkPermissions, then either go() or setupPermission; the system
 * reply arrives in onRequestPermissionsResult, and both the granted and denied paths end in go().
 * The flags requestPermissions and runGoOnce are shared by these steps and cleared in onPause, so
 * the flow can run again after the user comes back. Holding the second button for more than five
 * seconds runs updateDev, which shows a download dialog and starts DownloadService. Dismissing
 * that dialog at 100% progress leads to showUnzipDialog and UnzipService, and a complete unzip
 * ends with doResume.
 */
package com.cytadex.oopt_lo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cytadex.oopt_lo.ar.AugmentedImageActivity;
import com.cytadex.oopt_lo.utils.DownloadReceiver;
import com.cytadex.oopt_lo.utils.DownloadService;
import com.cytadex.oopt_lo.utils.Tools;
import com.cytadex.oopt_lo.utils.UnzipReceiver;
import com.cytadex.oopt_lo.utils.UnzipService;
import com.cytadex.oopt_lo.utils.ViewFlipperAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;

public class OOPT_LO extends Activity {



    private AdapterViewFlipper introFlipper;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<String> introImages;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so only
     * replies to this request are handled.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1997;
    private Button go;
    private Button updateDevButton;
    /**
     * Set only when both coarse and fine location are granted; doResume resets it to false so the
     * next click checks again.
     */
    private Boolean permitted = false;
    /**
     * True while a click's permission flow is running; a further click does nothing until the
     * reply arrives or the activity pauses.
     */
    private Boolean requestPermissions = false;
    private Tools tools;
    /**
     * Lets go() start MenuActivity at most once between pauses.
     */
    private Boolean runGoOnce = false;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;
    private Boolean updateNotAnswered = true;

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);
        setContentView(R.layout.intro_view);
        this.go = (Button) findViewById(R.id.continueButton);
        this.updateDevButton = (Button) findViewById(R.id.updateDevButton);
        tools = new Tools(getBaseContext());
        tools.makeDirs();
        go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Disabled at once. Each branch below re-enables it, either directly or through
                // go(), which enables it in both of its cases.
                go.setEnabled(false);
                if (!requestPermissions) {
                    requestPermissions = true;
                    checkPermissions();
                    // Not granted yet: the button is tinted and setupPermission asks the system.
                    // The button is re-enabled here because the reply comes later in
                    // onRequestPermissionsResult.
                    if (!permitted) {
                        v.getBackground().setColorFilter(1996488704, PorterDuff.Mode.SRC_ATOP);
                        setupPermission();
                        go.setEnabled(true);
                    } else {
                        go();
                    }
                }
            }
        });


        // One-element array, because the anonymous listener may only capture effectively final
        // locals but must still store the press time.
        final long[] startClickTime = new long[1];
        // holding the button longer than 5 s starts the development database update
        this.updateDevButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startClickTime[0] = System.currentTimeMillis();
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: a press at t and a release at t+6000 give 6000 > 5000, so the
                    // update starts and the UP is consumed. A 3000 ms hold falls through to return
                    // false.
                    Long clickDuration = System.currentTimeMillis() - startClickTime[0];
                    if (clickDuration > 5000) {
                        updateDev();
                        return true;
                    }
                }
                return false;
            }

        });

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a permission flow or launch interrupted by leaving the screen does not
        // block the continue button on return.
        requestPermissions = false;
        runGoOnce = false;
    }

    @Override
    protected void onResume(){
        super.onResume();
        doResume();
    }

    /**
     * Runs on every resume and again after a completed database update, so the slideshow, version
     * label and html files match the current database.
     */
    void doResume(){
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.getApplicationContext()));
        this.InitIntro();

        permitted = false;

        setupVersion();
        // The html files are written on a background thread. The login images in InitIntro are
        // written on the calling thread, because the adapter needs the returned list at once.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ((App)getApplicationContext()).dbh.makeFilesFromDb("html_files", "html");
            }
        });
}


    private void setupVersion(){
        TextView version = (TextView) findViewById(R.id.versionLabel);
        // Cleared first, so the label stays empty if the package lookup fails.
        version.setText("");
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Example: versionName "1.2" and versionCode 5 end the label with "1.2  (5)".
            version.setText("Версия приложения:  " + versionName + "  (" + String.valueOf(packageInfo.versionCode) + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void InitIntro(){

        introFlipper = (AdapterViewFlipper) this.findViewById(R.id.intro_flipper);
        App application = (App)this.getApplicationContext();
        // Writes the login images from the database and returns their list, which is shuffled so
        // each resume shows them in a new random order.
        this.introImages = application.dbh.makeFilesFromDb("login_images", "html/loginImages");
        Collections.shuffle(this.introImages);


        ViewFlipperAdapter adapter = new ViewFlipperAdapter(getApplicationContext(), this.introImages);
        introFlipper.setAdapter(adapter);
        Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(1000);

        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setInterpolator(new AccelerateInterpolator());
        out.setDuration(1000);
        // The fade animations come from resources, so they are what the flipper uses.
        introFlipper.setInAnimation(getApplicationContext(), R.animator.fade_in);
        introFlipper.setOutAnimation(getApplicationContext(), R.animator.fade_out);
        // Each image shows for 3000 ms before the flipper fades to the next.
        introFlipper.setFlipInterval(3000);
        introFlipper.startFlipping();
    }

    private void setFlipperImage(int res) {
        Log.i("Set Filpper Called", res+"");
        ImageView image = new ImageView(this);
        image.setBackgroundResource(res);
        introFlipper.addView(image);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens AugmentedImageActivity; the View argument is not read.
     */
    public void arShow(View v){
        Intent intent = new Intent(OOPT_LO.this, AugmentedImageActivity.class);
        startActivity(intent);
    }

    /**
     * Starts MenuActivity only on the first call since the last pause; later calls just re-enable
     * the button. Callers disable the button before calling, and this method always leaves it
     * enabled.
     */
    private void go(){

        synchronized (runGoOnce){
            if(!runGoOnce){
                runGoOnce = true;
                Log.e("ERR", "go");
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                go.setEnabled(true);
            } else {
                go.setEnabled(true);
            }
        }
    }

    /**
     * Unlike checkPermissions, this method acts on the result. If both permissions are granted it
     * proceeds to go(); otherwise it requests only the missing ones.
     */
    private void setupPermission(){
        int hasCoarsePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasFinePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);

        if ((hasCoarsePermission == PackageManager.PERMISSION_GRANTED) && (hasFinePermission == PackageManager.PERMISSION_GRANTED)) {
            permitted = true;
            go.setEnabled(false);
            go();
        } else {
            permitted = false;
            ArrayList<String> permissionList = new ArrayList<String>();
            // Each missing permission is added whatever the rationale check returns. Example:
            // coarse granted and fine denied means only fine is requested.
            if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED){
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION))
                    permissionList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                else {
                    permissionList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
            if (hasFinePermission != PackageManager.PERMISSION_GRANTED){
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
                    permissionList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                else {
                    permissionList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            if (permissionList.size() > 0) {
                // Copied into an array, because requestPermissions takes a String[].
                String[] permissions = new String[permissionList.size()];
                for(int i = 0; i < permissionList.size(); i++) {
                    permissions[i] = permissionList.get(i);
                }
                ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST);
            }
        }
    }

    /**
     * Only updates permitted; it shows no dialog and starts nothing.
     */
    private void checkPermissions(){
        int hasCoarsePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasFinePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);

        if ((hasCoarsePermission == PackageManager.PERMISSION_GRANTED) && (hasFinePermission == PackageManager.PERMISSION_GRANTED)) {
            permitted = true;
        } else {
            permitted = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:{

                // Only the first result is read. checkPermissions then re-reads both permissions,
                // so the menu opens without a toast only when both are granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissions();
                    if(permitted) {
                        go.setEnabled(false);
                        go();
                    } else {
                        // The toast path also calls go(), so the user reaches the menu even
                        // without location access.
                        showToast();
                    }


                } else {
                    if (!permitted) {
                        showToast();
                    }
                }
                // Lets the next click start a new flow and removes the tint set on click.
                requestPermissions = false;
                go.getBackground().clearColorFilter();


            }
        }
    }

    /**
     * Shows a long message pointing to the system settings, then proceeds to the menu anyway.
     */
    private void showToast(){
        Toast.makeText(this, "Доступ к геопозиции запрещен. Разрешите доступ в системных настройках приложения", Toast.LENGTH_LONG).show();
        go.setEnabled(false);
        go();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * Clears the cache and closes the database before the download starts. Every path that does
     * not finish the update reopens it with getReadableDatabase.
     */
    void updateDev(){

        Log.e("updateSegue", "yes");
        updateNotAnswered = false;
        final App app = (App)App.getAppContext();
        app.dbh.clearCache();
        app.dbh.close();
        SharedPreferences settings = this.getSharedPreferences("settings", MODE_PRIVATE);
        settings.getInt(Tools.networkVersionKey, 0);
        // This file name is appended to MenuActivity.urlString to form the download address.
        String updateFileName = "db.ios.dev.zip";

        String urlToDownload = MenuActivity.urlString + updateFileName;
            // Kept in a static field of App rather than a local, so code outside this method can
            // reach it. It cannot be cancelled with the back button.
            App.mProgressDialog = new ProgressDialog(this);
            App.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            App.mProgressDialog.setCancelable(false);
            App.mProgressDialog.setTitle("Загрузка обновления");
            App.mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.e("s1", String.valueOf(App.mProgressDialog.getProgress()));
                    // A dismissal at 100 means the download finished, which leads to the unzip
                    // step. Any lower value reopens the existing database.
                    if (App.mProgressDialog.getProgress() == 100){
                        showUnzipDialog();
                    }else {
                        app.dbh.getReadableDatabase();
                    }
                }
            });
            App.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    app.dbh.getReadableDatabase();
                }
            });
            App.mProgressDialog.show();

        Intent downloadIntent = new Intent(this, DownloadService.class);
        downloadIntent.putExtra("url", urlToDownload);
        downloadIntent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(downloadIntent);
    }

    /**
     * Second stage of the update. It follows the same pattern as updateDev, with a progress dialog
     * in a static App field and UnzipService started with its own receiver.
     */
    private void showUnzipDialog(){
        final App app = (App)App.getAppContext();

        App.zProgressDialog = new ProgressDialog(this);
        App.zProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        App.zProgressDialog.setCancelable(false);
        App.zProgressDialog.setTitle("Установка обновления");
        App.zProgressDialog.setMessage("Пожалуйста подождите");
        App.zProgressDialog.show();
        App.zProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("s2", String.valueOf(App.zProgressDialog.getProgress()));
                if (App.zProgressDialog.getProgress() == 100){
                    // Reopening the database and rebuilding the screen through doResume happen
                    // only when setUpdatedLocalVersionOfDB returns true.
                    if(Tools.setUpdatedLocalVersionOfDB()) {
                        app.dbh.getReadableDatabase();
                        doResume();
                    }
                }else {
                    app.dbh.getReadableDatabase();
                }
            }
        });
        App.zProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                app.dbh.getReadableDatabase();
            }
        });
        Intent unzipIntent = new Intent(this, UnzipService.class);
        unzipIntent.putExtra("receiver", new UnzipReceiver(new Handler()));
        startService(unzipIntent);
    }


}
