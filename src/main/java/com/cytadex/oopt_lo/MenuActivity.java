/*
 * Hosts the app's main screen: a full-screen activity with five tabs in a FragmentTabHost, where
 * each tab holds a BaseContainerFragment with its own back stack. Detail screens such as zone
 * info, eco route info and slide shows are pushed into the current tab's container, which hides
 * the tab bar. onBackPressed pops them, restores portrait and shows the tab bar again once the
 * stack is empty. Gaining window focus starts a background update check; accepting the prompt
 * closes the database, downloads a zip through DownloadService, then unpacks it through
 * UnzipService, and the dismiss listeners of two progress dialogs chain these steps. A popup menu
 * opens contacts, a stored privacy PDF, a manual update check or the AR tab.
 */
package com.cytadex.oopt_lo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TabHost;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.cytadex.oopt_lo.data.DownloadsFile;
import com.cytadex.oopt_lo.data.EcoRoute;
import com.cytadex.oopt_lo.data.ImageItem;
import com.cytadex.oopt_lo.data.MenuItems;
import com.cytadex.oopt_lo.data.OoptImages;
import com.cytadex.oopt_lo.data.Zone;
import com.cytadex.oopt_lo.menu.EcoInfoFragment;
import com.cytadex.oopt_lo.menu.MapFragment;
import com.cytadex.oopt_lo.menu.OoptInfoFragment;
import com.cytadex.oopt_lo.menu.SlideShowFragment;
import com.cytadex.oopt_lo.menu.TabAr;
import com.cytadex.oopt_lo.menu.TabEco;
import com.cytadex.oopt_lo.menu.TabFire;
import com.cytadex.oopt_lo.menu.TabMap;
import com.cytadex.oopt_lo.menu.TabOopt;
import com.cytadex.oopt_lo.menu.WebViewActivity;
import com.cytadex.oopt_lo.utils.DownloadReceiver;
import com.cytadex.oopt_lo.utils.DownloadService;
import com.cytadex.oopt_lo.utils.Tools;
import com.cytadex.oopt_lo.utils.UnzipReceiver;
import com.cytadex.oopt_lo.utils.UnzipService;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Implements the info, eco and downloads callback interfaces so fragments can ask the activity to
 * push screens, and listens to clicks on its own popup menu.
 */
public class MenuActivity extends FragmentActivity implements
        OoptInformationInterface, EcoInformationInterface,
        MaterialDownloadsInterface, Serializable,  PopupMenu.OnMenuItemClickListener {
    /**
     * Set up once in InitView. Each navigation method finds the current tab's container through
     * the current tab tag, which is the MenuItems name used when the tab was added.
     */
    private FragmentTabHost mTabHost;
    /**
     * Public static base for the update download; needUpdateShow appends db.ios.<version>.zip to
     * it. showMaterialDownloads declares a local with the same name and does not use this field.
     */
    public static String urlString = "https://parks.example/mobile.v4/";

    /*
           ### this flag is true when we do not answer on updates
                                                                   */

    private Boolean updateNotAnswered = true;


    /*
           ### first startup create
                                      */

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("ERR", "onCreate");
        // requestWindowFeature must run before setContentView or the framework throws; together
        // with the fullscreen flag it removes both the title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.menu);
        // The returned instance is discarded, so only the side effect of getInstance matters here.
        OoptImages.getInstance();

        // InitView must come after setContentView because it looks up the tab host in that layout.
        InitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("Info", "Configuration changed");
    }


    /*
           ### init  menu
                            */
    private void InitView() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);


        // setup must run before any addTab; realtabcontent is the view each tab's fragment is
        // placed into.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // One empty Bundle is shared as the arguments of all five tabs.
        Bundle bundle = new Bundle();
        // The order of these calls fixes the tab indices used elsewhere: MAP is 0 for
        // showOoptOnMap and AR is 3 for showAR.
        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(MenuItems.MAP.getName()),
                        R.drawable.menu_img1,
                        MenuItems.MAP.getName()),
                TabMap.class, bundle);
        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(MenuItems.OOPT.getName()),
                        R.drawable.menu_img2,
                        MenuItems.OOPT.getName()),
                TabOopt.class, bundle);
        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(MenuItems.ECO.getName()),
                        R.drawable.menu_img3,
                        MenuItems.ECO.getName()),
                TabEco.class, bundle);
        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(MenuItems.AR.getName()),
                        R.drawable.menu_img4,
                        MenuItems.AR.getName()),
                TabAr.class, bundle);
        mTabHost.addTab(setIndicator(this,
                        mTabHost.newTabSpec(MenuItems.FIRE.getName()),
                        R.drawable.menu_img5,
                        MenuItems.FIRE.getName()),
                TabFire.class, bundle);
    }


    /* ## this code about after update and update query */

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is regained on every return to the window, so while the flag stays true each
        // return starts a new check. The check runs on AsyncTask's shared background executor, and
        // checkUpdates posts any dialog back to the UI thread.
        if (hasFocus && (updateNotAnswered == true)) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Log.i("MenuActivity", "Check Updates");
                    checkUpdates();
                }
            });
        }
    }


    /*
           ### back press  in fragment
                                          */
    @Override
    public void onBackPressed() {

        // popFragment reports whether the container had something to pop. If nothing was popped,
        // the activity finishes instead of calling super.
        String currentTag = mTabHost.getCurrentTabTag();

        boolean requiresSuper = false;

        // When no MenuItems name matches the current tag, requiresSuper stays false and the
        // activity finishes.
        for (MenuItems item : MenuItems.values()) {
            if (currentTag.equals(item.getName())) {
                BaseContainerFragment fragment = (BaseContainerFragment) getSupportFragmentManager()
                        .findFragmentByTag(item.getName());

                requiresSuper = fragment.popFragment();

                // Every back press resets to portrait, which undoes the reverse landscape set when
                // a slide show opens.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // The tab bar returns only when the container is back at its root. Leaving a slide
                // show that sits over an info page keeps the bar hidden.
                if (fragment.isStackEmpty()) {
                    mTabHost.getTabWidget().setVisibility(View.VISIBLE);
                }
            }
        }

        if (!requiresSuper) {
            finish();
        }
    }

    /*
           ### init tab  icons  menu
                                       */
    private TabHost.TabSpec setIndicator(Context ctx, TabHost.TabSpec spec, int resid, String stag) {
        // Inflated with a null parent; the tab's indicator is this custom view, with the given
        // icon set as the image's background.
        View v = LayoutInflater.from(ctx).inflate(R.layout.tab_item, null);

        v.setBackgroundResource(R.color.topBar);

        ImageView img = (ImageView) v.findViewById(R.id.img_tabtxt);
        img.setBackgroundResource(resid);
        return spec.setIndicator(v);
    }

    /*
           ###  slideshow events
                                     */
    public void backSSButtonClicked(View v) {
        // Both info fragments are shared instances, so the page is written to both, even the one
        // not on screen.
        OoptInfoFragment ooptFragment = OoptInfoFragment.getInstance();
        SlideShowFragment ssFragment = SlideShowFragment.getInstance();

        // Only the small show reports its page back to the zone and route pages, so going back
        // keeps the same image selected; the full show is not synced.
        if (ssFragment.getShowType() == SlideShowFragment.ShowType.SMALL_SHOW) {
            ooptFragment.setCurrentViewItem(ssFragment.getCurrentViewItem());
            EcoInfoFragment.getInstance().setCurrentViewItem(ssFragment.getCurrentViewItem());
        }

        onBackPressed();
    }

    /**
     * Click handler for a back button view; it acts exactly like the hardware back key.
     */
    public void onBackButtonPressed(View callerView) {
        onBackPressed();
    }


    /*
           ### Key Board hide helper
                                       */

    public static void hideSoftKeyboard(Activity activity) {
        // Static so any activity can pass itself. When no view has focus there is no window token,
        // so nothing is hidden; any exception is printed and swallowed.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        try {
            View view = activity.getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
           ### Show AR
                          */
    public void showAR() {
        Log.i("Error", "Show AR");
        // The keyboard is hidden before the tab is switched.
        hideSoftKeyboard(MenuActivity.this);

        // Tab 3 is AR; its container holds its own ArFragment.
        mTabHost.setCurrentTab(3);
    }


    /*
           ### Show Information
                                  */
    @Override
    public void showOoptInformation(Zone item, boolean addToStack) {
        // Pushes the shared zone info fragment into whichever tab is current, not a fixed tab,
        // with replaceFragment(ooptInfo, true, false).
        Log.i("Error", "OOPT Info" + item.name);
        hideSoftKeyboard(MenuActivity.this);

        OoptInfoFragment ooptInfo = OoptInfoFragment.getInstance();
        ooptInfo.setOopt(item);
        // Each newly shown zone starts at view item 1, replacing any page left in the shared
        // instance.
        ooptInfo.setCurrentViewItem(1);

        String currentTag = mTabHost.getCurrentTabTag();
        BaseContainerFragment fragment = (BaseContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(currentTag);
        fragment.replaceFragment(ooptInfo, true, false);

        // Stays hidden until onBackPressed empties this container's stack or showTabWidget is
        // called.
        mTabHost.getTabWidget().setVisibility(View.GONE);
    }

    //SlideShow

    @Override
    public void showOoptSlideShow(ArrayList<ImageItem> items, int selectedPage) {
        SlideShowFragment ssFragment = SlideShowFragment.getInstance();
        ssFragment.setSourceImages(items);
        ssFragment.setCurrentItem(selectedPage);
        // SMALL_SHOW is the type that lets backSSButtonClicked copy the final page back to the
        // info pages.
        ssFragment.setShowType(SlideShowFragment.ShowType.SMALL_SHOW);

        String currentTag = mTabHost.getCurrentTabTag();
        BaseContainerFragment fragment = (BaseContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(currentTag);
        fragment.replaceFragment(ssFragment, true, false);

        // Reverse landscape lasts until onBackPressed or a show-tab-widget call restores portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    @Override
    public void showOoptSlideShowFull(ArrayList<ImageItem> imageItems) {

        SlideShowFragment ssFragment = SlideShowFragment.getInstance();
        ssFragment.setSourceImages(imageItems);
        // Unlike the small show, no starting page is set here.
        ssFragment.setShowType(SlideShowFragment.ShowType.FULL_SHOW);

        String currentTag = mTabHost.getCurrentTabTag();
        BaseContainerFragment fragment = (BaseContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(currentTag);
        fragment.replaceFragment(ssFragment, true, false);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    @Override
    public void showOoptOnMap(Zone oopt) {
        // Two back presses unwind two levels of the current container's stack. Any press that
        // finds nothing to pop calls finish(). The map tab, index 0, is then selected and the
        // shared MapFragment is given the zone.
        onBackPressed();
        onBackPressed();

        mTabHost.setCurrentTab(0);
        MapFragment.getInstance().showSelectedOopt(oopt);
    }

    @Override
    public void showEcoInformation(EcoRoute item, boolean addToStack) {
        Log.i("Error", "EcoRoute Info" + item.name);
        hideSoftKeyboard(MenuActivity.this);

        // Mirrors showOoptInformation, but uses the shared EcoInfoFragment and starts it at view
        // item 1.
        EcoInfoFragment ecoInfo = EcoInfoFragment.getInstance();
        ecoInfo.setEcoRoute(item);
        ecoInfo.setCurrentViewItem(1);

        String currentTag = mTabHost.getCurrentTabTag();
        BaseContainerFragment fragment = (BaseContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(currentTag);
        fragment.replaceFragment(ecoInfo, true, false);

        mTabHost.getTabWidget().setVisibility(View.GONE);
    }

    @Override
    public void showEcoSlideShow(ArrayList<ImageItem> items, int selectedPage) {
        // Zone and eco slide shows use one SlideShowFragment instance, so opening either one
        // replaces the images of the other.
        SlideShowFragment ssFragment = SlideShowFragment.getInstance();
        ssFragment.setSourceImages(items);
        ssFragment.setCurrentItem(selectedPage);
        ssFragment.setShowType(SlideShowFragment.ShowType.SMALL_SHOW);

        String currentTag = mTabHost.getCurrentTabTag();
        BaseContainerFragment fragment = (BaseContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(currentTag);
        fragment.replaceFragment(ssFragment, true, false);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    @Override
    public void showEcoSlideShowFull(ArrayList<ImageItem> imageItems) {

        SlideShowFragment ssFragment = SlideShowFragment.getInstance();
        ssFragment.setSourceImages(imageItems);
        ssFragment.setShowType(SlideShowFragment.ShowType.FULL_SHOW);

        String currentTag = mTabHost.getCurrentTabTag();
        BaseContainerFragment fragment = (BaseContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(currentTag);
        fragment.replaceFragment(ssFragment, true, false);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    public void showMaterialDownloads(DownloadsFile downloadsFile, boolean addToStack) {
        // A null url gives no action. Otherwise a relative path is turned into an absolute link
        // and handed to any app that handles ACTION_VIEW for it.
        if (downloadsFile.url == null) return;

        Log.i("Error", "showMaterialDownloads" + downloadsFile.url);

        // let make full url from our struct
        String[] pathSegments = downloadsFile.url.split("/");
        String encodedPath = "/";
        for (int i = 0; i< pathSegments.length-1; i++) {
            // encode string to url
            String segment = pathSegments[i];
            // Empty segments from a leading or doubled slash are skipped: /a//b splits into "", a,
            // "", b and gives /a/b.
            if (segment.equals("")) continue;

            try {
                // URLEncoder does form encoding and turns spaces into '+', which the next line
                // changes to %20 for a path. A literal '+' in a name is already encoded as %2B, so
                // that change leaves it alone.
                segment = URLEncoder.encode(segment, StandardCharsets.UTF_8.toString());
                segment = segment.replace("+", "%20");
                segment = segment.replace(" ", "%20");
            }
            catch (Exception e) {
                // If encoding fails, the raw segment is used as it stands.
                e.printStackTrace();
            }

            encodedPath += segment + "/";
        }

        // split drops trailing empty strings. A url made only of slashes therefore gives zero
        // segments and the path stays "/", and a/b/ gives /a/b with no trailing slash.
        if (pathSegments.length > 0) {
            try {
                String lastSegment = URLEncoder.encode(pathSegments[pathSegments.length - 1], StandardCharsets.UTF_8.toString());
                lastSegment = lastSegment.replace("+", "%20");
                lastSegment = lastSegment.replace(" ", "%20");
                encodedPath += lastSegment;
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Unlike the loop, a failure on the last segment abandons the whole call.
                return;
            }
        }

        // The link is built on App.main_site_url; this local hides the static update base of the
        // same name.
        String urlString = App.main_site_url + encodedPath;

        Uri webpage = Uri.parse(urlString);

        Log.e("E", "download file url via browser: " + urlString);

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // NEW_TASK opens the viewer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void hideEcoTabWidget() {
        mTabHost.getTabWidget().setVisibility(View.GONE);
    }

    @Override
    public void showEcoTabWidget() {
        mTabHost.getTabWidget().setVisibility(View.VISIBLE);
        // Both show methods reset to portrait, as onBackPressed does.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void hideTabWidget() {
        mTabHost.getTabWidget().setVisibility(View.GONE);
    }

    @Override
    public void showTabWidget() {
        mTabHost.getTabWidget().setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
           #### start full slide show of all images
                                                         */

    public void onSlideShowStart(View v) {
        // The shared list is rebuilt before each start. It is then shown as a FULL_SHOW, which
        // backSSButtonClicked does not copy back.
        OoptImages allImages = OoptImages.getInstance();
        allImages.InitAllImages();

        showOoptSlideShowFull(allImages.getAllImages());
    }


    /* ### USUAL UPDATES   */


    /* ============ update checker ============ */

    private void checkUpdates() {
        // Callers run this on a background thread, so the prompt is posted to the UI thread. When
        // no update is needed, nothing is shown.
        if (Tools.isNeedUpdates()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    needUpdateShow();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /* ============ update question ============ */

    private void needUpdateShow() {

        // Both buttons clear updateNotAnswered, so either answer stops the focus-driven checks for
        // this activity instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        builder.setTitle("Доступно обновление").
                setMessage("Предлагаем Вам обновить данные в приложении").
                setPositiveButton("Обновить", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("updateSegue", "yes");
                        updateNotAnswered = false;

                        // start download and install new updates

                        final App app = (App) App.getAppContext();
                        // The database stays closed through the download and the unpack. The
                        // listeners below reopen it with getReadableDatabase, except when
                        // unpacking reaches 100 and setUpdatedLocalVersionOfDB returns false.
                        app.dbh.clearCache();
                        app.dbh.close();

                        SharedPreferences sPref = getSharedPreferences("settings", MODE_PRIVATE);
                        // Reads the version saved under Tools.networkVersionKey, which defaults to
                        // 0. For example, 7 gives urlString followed by db.ios.7.zip.
                        int newVersion = sPref.getInt(Tools.networkVersionKey, 0);

                        String urlParam = urlString + "db.ios." + String.valueOf(newVersion) + ".zip";
                        // Kept in a static App field, not a local; the listeners below read it
                        // back from there.
                        App.mProgressDialog = new ProgressDialog(MenuActivity.this);
                        App.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // Back and outside taps cannot close it, so it ends only when code
                        // dismisses or cancels it.
                        App.mProgressDialog.setCancelable(false);
                        App.mProgressDialog.setTitle("Загрузка обновления");
                        App.mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Log.e("s1", String.valueOf(App.mProgressDialog.getProgress()));
                                // Progress of exactly 100 counts as a finished download and chains
                                // into unpacking. Any other value, such as a dismissal part way
                                // through, reopens the database and stops.
                                if (App.mProgressDialog.getProgress() == 100) {
                                    showUnzipDialog();
                                } else {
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

                        Intent intent = new Intent(MenuActivity.this, DownloadService.class);
                        intent.putExtra("url", urlParam);
                        // The Handler is created inside a click listener on the UI thread, so it
                        // is bound to the main looper.
                        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                        startService(intent);
                    }
                }).setNegativeButton("Отмена", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                updateNotAnswered = false;
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    private void showUnzipDialog() {
        // Second stage of the update, reached only from the download dialog's dismiss listener at
        // progress 100.
        final App app = (App) App.getAppContext();

        App.zProgressDialog = new ProgressDialog(this);
        App.zProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        App.zProgressDialog.setCancelable(false);
        App.zProgressDialog.setTitle("Установка обновления");
        App.zProgressDialog.setMessage("Пожалуйста подождите");

        // Shown before its listeners are set, which still works because they fire only when the
        // dialog later closes.
        App.zProgressDialog.show();

        App.zProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("s2", String.valueOf(App.zProgressDialog.getProgress()));

                if (App.zProgressDialog.getProgress() == 100) {
                    // The database is reopened, the map refreshed and back pressed only after the
                    // new local version is recorded.
                    if (Tools.setUpdatedLocalVersionOfDB()) {
                        app.dbh.getReadableDatabase();
                        MapFragment mapFragment = MapFragment.getInstance();
                        // The null check covers MapFragment.getInstance returning null.
                        if (mapFragment != null) {
                            mapFragment.updateInstance();
                        }
                        // This back press pops the current container or, when its stack is empty,
                        // finishes the activity.
                        onBackPressed();
                    }
                } else {
                    app.dbh.getReadableDatabase();
                }
            }
        });

        App.zProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface zProgressDialog) {
                app.dbh.getReadableDatabase();
            }
        });

        // запускаем распаковку БД
        Intent intent = new Intent(this, UnzipService.class);

        // Only the receiver is passed, with no url or file extra; its Handler is bound to the
        // looper of the calling thread.
        intent.putExtra("receiver", new UnzipReceiver(new Handler()));

        startService(intent);
    }

    /* ###  usual updates end   */


    /* ### optional menu */

    public void showPopup(View v) {
        // Anchored to the tapped view; item clicks come back to onMenuItemClick on this activity.
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_menu, popup.getMenu());

        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks a click as handled, and any other id returns false.
        switch (item.getItemId()) {
            case R.id.contactsMenuItem: {
                showWebView("contacts");
                return true;
            }
            case R.id.politicsMenuItem:
                showPolitics();
                return true;
            case R.id.updateMenuItem:
                checkUpdatesWithAlert();
                return true;
            case R.id.arMenuItem: {
                showAR();
                return true;
            }
        }

        return false;
    }

    public void checkUpdatesWithAlert() {
        // A manual check that ignores updateNotAnswered, so the update prompt can appear again
        // after an earlier answer.
        final MenuActivity refMA = this;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("MenuActivity", "Check Updates");
                if (Tools.isNeedUpdates()) {
                    // When an update is needed, checkUpdates calls isNeedUpdates a second time
                    // before posting the prompt.
                    checkUpdates();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(refMA,
                            android.R.style.Theme_Material_Dialog_Alert);
                    builder
                            .setTitle("Обновления отсутствуют")
                            .setNegativeButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        // No action; the OK button only closes the dialog.
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_info);

                    // Posted with runOnUiThread because this code runs on the background executor.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            builder.show();
                        }
                    });
                }
            }
        });
    }

    public void showWebView(String type) {
        Log.i("Error", "Show Contacts");
        hideSoftKeyboard(MenuActivity.this);

        Intent intent = new Intent(this, WebViewActivity.class);
        // type selects what WebViewActivity shows; the popup menu passes contacts.
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void showPolitics() {
        App app = (App) App.getAppContext();
        // The privacy policy blob stored under this page name is cached as a PDF in the app's
        // external downloads directory.
        String typicalPageName = "politika-konfidenczialnosti-oopt";

        byte[] doc_bytes = app.dbh.getTypicalPagesBlobContent(typicalPageName);

        File docsDir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File docFile = new File(docsDir.getPath() + "/" + typicalPageName + ".pdf");
        // Written only when the file is absent, so later calls reuse the cached file.
        if (!docFile.exists()) {
            Tools.writeToFile(doc_bytes, docFile.getPath());
        }

        // Checked again so that nothing is opened if the write produced no file.
        if (docFile.exists()) {
            Uri documentUri;
            try {
                // getUriForFile throws IllegalArgumentException when no FileProvider with this
                // authority covers the file's directory.
                documentUri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", docFile);
            } catch (Exception e) {
                // A failure whose message mentions the provider metadata is rethrown as an Error
                // with a clearer message; any other failure is rethrown as it is.
                if(e.getMessage().contains("ProviderInfo.loadXmlMetaData")) throw new Error("FileProvider doesn't exist or has no permissions");
                throw e;
            }

            if (documentUri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Read and write access goes to every package matching a plain ACTION_VIEW intent,
                // resolved here before the data and type are set.
                for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
                    grantUriPermission(info.activityInfo.packageName, documentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION  | Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setDataAndType(documentUri, "application/pdf");
                startActivityForResult(intent, 100);
            }
        }
    }

}
