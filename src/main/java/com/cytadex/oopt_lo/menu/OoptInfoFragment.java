/*
 * Builds the detail screen for one protected zone, which must be handed in through setOopt before
 * the host activity is created. onActivityCreated sets up a photo pager from the zone's images and
 * wires its author and zoom buttons. It then fills the text details, logos, three collapsible HTML
 * sections, the eco-route list and the downloads list, all found through the host activity's view
 * tree. Each HTML section loads into its own WebView; after loading, page JavaScript reports the
 * body height back through the "MyApp" bridge to resizeD, resizeO or resizeW. Those methods store
 * layout params that the section header's click listener applies when it expands.
 */
package com.cytadex.oopt_lo.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.EcoInformationInterface;
import com.cytadex.oopt_lo.MapActivity;
import com.cytadex.oopt_lo.MaterialDownloadsInterface;
import com.cytadex.oopt_lo.OoptInformationInterface;
import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.DownloadsFile;
import com.cytadex.oopt_lo.data.EcoRoute;
import com.cytadex.oopt_lo.data.ImageItem;
import com.cytadex.oopt_lo.data.Zone;
import com.cytadex.oopt_lo.utils.CirclePageIndicator;
import com.cytadex.oopt_lo.utils.OoptDownloadsListAdapter;
import com.cytadex.oopt_lo.utils.OoptEcoListAdapter;
import com.cytadex.oopt_lo.utils.RoundPageChangeListener;
import com.cytadex.oopt_lo.utils.Tools;
import com.cytadex.oopt_lo.utils.ViewPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * The host activity is cast to OoptInformationInterface, EcoInformationInterface and
 * MaterialDownloadsInterface, so it must implement all three or the casts throw
 * ClassCastException.
 */
public class OoptInfoFragment extends Fragment{

    /**
     * Read by every setup method, so it must be set through setOopt before onActivityCreated runs;
     * a null zone throws NullPointerException at the first pager line.
     */
    private Zone zone;
    /**
     * Index 0 holds the zone's first image and the photo images follow it; the same list goes to
     * the pager adapter and to the slide show.
     */
    private ArrayList<ImageItem> pagerImages;
    /**
     * Loaded per zone from the database in setupEcoRoutes; an empty result hides the whole
     * eco-route block.
     */
    private ArrayList<EcoRoute> ooptEcoArrayList;
    /**
     * Loaded per zone in setupDownloads; an empty result hides the downloads block.
     */
    private ArrayList<DownloadsFile> downloadsArrayList;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private CirclePageIndicator circlePageIndicator;
    private Button authorButton, zoomInButton, onMapButton;
    private Tools tools;
    private static OoptInfoFragment instance;
    /**
     * Pager position applied in onResume and setCurrentViewItem. The author button reads
     * pagerImages at position minus one, so the default position 1 maps to index 0, the zone's
     * first image.
     */
    private int currentViewItem = 1;

    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    /**
     * Each section page is assembled as htmlHeader + htmlStyle + htmlStyleWhite + section body +
     * htmlEnd, so this header leaves the body element open.
     */
    final String htmlHeader =
            "<!DOCTYPE html>" +
                    "<html lang=\"en\">" +
                    "<head>" +
                    "<meta charset=\"UTF-8\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    "<meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">" +
                    "</head>" +
                    "<body>";
    /**
     * Base typography at 14px. List markers are drawn by li::before at left -22px, which sits
     * inside the 24px left padding of ul, and the default bullets are switched off.
     */
    final String htmlStyle =
            "<style>" +
                    "html, body{font-family: -apple-system,Helvetica,Arial,sans-serif,Apple Color Emoji,Segoe UI Emoji; font-size: 14px; line-height: 1.48;}" +
                    "h3, p{font-size: 14px; margin: 0 0 14px;}" +
                    "ul{padding: 0 0 0 24px; list-style-type: none;}" +
                    "li{position: relative; margin-bottom: 5px;}" +
                    "li::before{content: '—'; position: absolute; left: -22px; margin-right: 5px; opacity: .5;}" +
                    "</style>";
    /**
     * Dark text on the default background; all three sections use this colour block.
     */
    final String htmlStyleWhite =
                    "<style>" +
                    "body{color: rgba(0, 0, 0, 0.8);}" +
                    "p, ul, ol{color: rgba(0, 0, 0, 0.8);}" +
                    "h2, h3, h4{color: #000}" +
                    "</style>";
    /**
     * White text on a teal background, with headings in pure white.
     */
    final String htmlStyleGreen =
                    "<style>" +
                    "body{background-color: rgba(77, 128, 129, 1.0); color: rgba(255, 255, 255, 0.85);}" +
                    "p, ul, ol{color: rgba(255, 255, 255, 0.85);}" +
                    "h2, h3, h4{color: #fff}" +
                    "</style>";
    /**
     * The same rules as htmlStyle with sizes doubled: 24px text, 48px list padding and the marker
     * at -44px.
     */
    final String htmlStyle_iPad =
            "<style>" +
                    "html, body{font-family: -apple-system,Helvetica,Arial,sans-serif,Apple Color Emoji,Segoe UI Emoji; font-size: 24px; line-height: 1.48;}" +
                    "h3, p{font-size: 24px; margin: 0 0 24px;}" +
                    "ul{padding: 0 0 0 48px; list-style-type: none;}" +
                    "li{position: relative; margin-bottom: 10px;}" +
                    "li::before{content: '—'; position: absolute; left: -44px; margin-right: 10px; opacity: .5;}" +
                    "</style>";
    final String htmlEnd = "</body></html>";

    /**
     * Stores the index so onResume can reapply it, and moves the pager at once if it already
     * exists; before onActivityCreated only the stored value changes.
     */
    public void setCurrentViewItem(int currentViewItem) { this.currentViewItem = currentViewItem;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentViewItem);
        }
    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment; the zone is not
     * restored that way and must be set again.
     */
    public OoptInfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated views are later found through getActivity().findViewById, so those lookups
        // succeed only once this view is attached to the activity's hierarchy.
        return inflater.inflate(R.layout.oopt_info_view, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tools = new Tools(getContext());
        pagerImages = new ArrayList<>();

        // The first image must come before the photos, because the author lookup and the slide
        // show index into this same list.
        pagerImages.add(zone.getFirstOoptImage());
        pagerImages.addAll(zone.getPhotoImages());

        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        // The SMALL_SHOW type passes the pager's display mode to the shared adapter.
        viewPagerAdapter = new ViewPagerAdapter(this.getActivity().getBaseContext(),
                pagerImages, getActivity().getAssets(), SlideShowFragment.ShowType.SMALL_SHOW);
        viewPager.setAdapter(viewPagerAdapter);

        circlePageIndicator = (CirclePageIndicator) getActivity().findViewById(R.id.pager_indicator);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setCycling(true);
        // Cycling is enabled, and the page change listener gets both the pager and the adapter so
        // it can act on pager positions.
        circlePageIndicator.setOnPageChangeListener(new RoundPageChangeListener(viewPager, viewPagerAdapter));

        authorButton = (Button)getActivity().findViewById(R.id.btnAuthor);
        authorButton.setOnClickListener(view -> {
            // With the pager on position 3, this reads pagerImages index 2, the second photo after
            // the first image.
            String author = pagerImages.get(viewPager.getCurrentItem() - 1).getAuthor();
            showAuthorInfoDialog(author);
        });

        zoomInButton = (Button)getActivity().findViewById(R.id.btnZoomIn);
        // Passes the whole image list and the raw pager position; the slide show works out which
        // image that position means.
        zoomInButton.setOnClickListener(view -> {
            ((OoptInformationInterface)getActivity()).showOoptSlideShow(pagerImages, viewPager.getCurrentItem());
        });

        ((OoptInformationInterface)getActivity()).hideTabWidget();
        // Locks the host activity to portrait while this screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Each setup step reads zone and looks its views up in the activity, so all of them need
        // the layout to be attached already.
        setupDetails();
        setupLogos();
        setupWebViews();
        setupEcoRoutes();
        setupDownloads();
    }

    /**
     * Overwrites the file at path with data, using the platform default charset. On IOException it
     * logs the error and returns without rethrowing.
     */
    private void writeToFile(String data, Context context, String path) {
        try {
            File file = new File(path);

            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.write(data);

            myOutWriter.close();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public void setOopt(Zone zone) {
        this.zone = zone;
    }

    /**
     * Creates the shared instance lazily on first call; synchronized so two threads calling at
     * once cannot each create an instance.
     */
    public static synchronized OoptInfoFragment getInstance() {
        if (instance == null) {
            instance = new OoptInfoFragment();
        }
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated runs before onResume, so viewPager is set here; the jump is not
        // animated.
        viewPager.setCurrentItem(currentViewItem, false);
    }

    // Show information of slide's photographer
    public void showAuthorInfoDialog (String author) {
        // A plain dialog with no title bar, reusing the location-info layout to show the
        // photographer's name.
        Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View v = inflater.inflate(R.layout.dialog_location_info, null);
        // Minimum size is 300 by 100 dp; at density 2 that is 600 by 200 px.
        v.setMinimumWidth(dpToPx(300));
        v.setMinimumHeight(dpToPx(100));
        dlg.setContentView(v);
        TextView titleTextView = (TextView) v.findViewById(R.id.titleLocationInfo);
        // The title gets fixed text and the body gets the author string; a missing text view is
        // skipped.
        if (titleTextView != null) titleTextView.setText("Авторские права");
        TextView authorTextView = (TextView) v.findViewById(R.id.textLocationInfo);
        if (authorTextView != null) authorTextView.setText(author);
        Button buttonClose = (Button)v.findViewById(R.id.OkButton);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
            }
        });
        dlg.setCancelable(true);
        // A transparent window background lets the layout's own background and shape show.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.show();
    }

    // Convert dp to px
    public int dpToPx(int dp) {
        // Math.round sends half values up: at density 1.5, 101 dp gives 151.5 and so 152 px.
        DisplayMetrics displayMetrics = this.getActivity().getBaseContext().getResources().getDisplayMetrics();
        // At density 2, 300 dp becomes 600 px.
        return Math.round(dp * displayMetrics.density);
    }

    // Setup eco routes
    private void setupEcoRoutes() {
        // The database helper is reached through the application object, not through this
        // fragment's context.
        App app = ((App)App.getAppContext());
        ooptEcoArrayList = app.dbh.getEcoRoutesForZone(zone.zone_id);
        // When the zone has no routes the block is GONE and no adapter or listener is set.
        boolean isEcoRoutes = ooptEcoArrayList.size() > 0;
        int visibility = (isEcoRoutes) ? View.VISIBLE : View.GONE;
        LinearLayout ecoLayout = (LinearLayout)getActivity().findViewById(R.id.layoutEkoRoutes);
        ecoLayout.setVisibility(visibility);

        if (ooptEcoArrayList.size() > 0) {
            ListView ecoListView = (ListView) getActivity().findViewById(R.id.ooptEcoListView);
            OoptEcoListAdapter adapter = new OoptEcoListAdapter(getActivity().getApplicationContext(), ooptEcoArrayList);
            ecoListView.setAdapter(adapter);

            // Each row counts as 135 dp; the outer layout gets 20 dp more than the list.
            setListViewHeightBasedOnChildren(ecoListView, ecoLayout, 135, 0, 20);

            ecoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    EcoRoute ecoRoute = (EcoRoute)adapter.getItem(position);
                    int ecoRouteId = ecoRoute.id;
                    // The full route is fetched again by id instead of using the list item, and
                    // the host is called with a true flag.
                    EcoRoute ecoOnItemClick = app.dbh.getEcoRouteById(ecoRouteId);
                    ((EcoInformationInterface)getActivity()).showEcoInformation(ecoOnItemClick, true);
                }
            });
        }
    }

    // Setup downloads
    private void setupDownloads() {
        App app = ((App)App.getAppContext());
        downloadsArrayList = app.dbh.getDownloadsForZone(zone.zone_id);
        boolean isDownloads = downloadsArrayList.size() > 0;
        int visibility = (isDownloads) ? View.VISIBLE : View.GONE;
        LinearLayout downloadsLayout = (LinearLayout)getActivity().findViewById(R.id.layoutOoptDownloads);
        downloadsLayout.setVisibility(visibility);

        if (downloadsArrayList.size() > 0) {
            ListView downloadsListView = (ListView) getActivity().findViewById(R.id.ooptDownloadListView);
            OoptDownloadsListAdapter adapter = new OoptDownloadsListAdapter(getActivity().getApplicationContext(), downloadsArrayList);
            downloadsListView.setAdapter(adapter);

            // Download rows count as 66 dp, with no extra list height and no layout padding.
            setListViewHeightBasedOnChildren(downloadsListView, downloadsLayout, 66, 0, 0);

            downloadsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Unlike eco routes, the list item is passed to the host as it is, without a
                    // second lookup.
                    DownloadsFile downloadsFile = (DownloadsFile)adapter.getItem(position);
                    ((MaterialDownloadsInterface)getActivity()).showMaterialDownloads(downloadsFile, true);
                }
            });
        }
    }

    /**
     * Gives the list a fixed height so it can sit inside the outer ScrollView without scrolling
     * itself. extraListHeight is in dp and is added as given.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, LinearLayout layout, int itemHeight, int extraListHeight, int layoutPadding) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the list and its layout keep their current heights.
        if (listAdapter == null) return;

        float displayDensity = getResources().getDisplayMetrics().density;

        Log.e("DM", String.valueOf(App.app.getResources().getDisplayMetrics()));

        int divider = listView.getDividerHeight();
        Log.e("DM", "divider: " + String.valueOf(divider));

        // The divider height, read in pixels, is added to each row's height before scaling. With 3
        // rows of 66 and a divider of 2 this gives 204.
        int totalHeight = listAdapter.getCount() * (itemHeight + divider);
        Log.e("DM", "totalHeight: " + String.valueOf(totalHeight));

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Scales by density and truncates: 204 at density 2 gives 408 px, with extraListHeight 0
        // adding nothing.
        params.height = (int) ((totalHeight * displayDensity) + (extraListHeight * displayDensity));
        Log.e("DM", "params.height: " + String.valueOf(params.height));
        listView.setLayoutParams(params);
        listView.requestLayout();

        ViewGroup.LayoutParams paramsLayout = layout.getLayoutParams();
        // The container gets the list height plus the padding scaled: 408 px plus 20 dp at density
        // 2 is 448 px.
        paramsLayout.height = (int) (params.height + (layoutPadding * displayDensity));
        layout.setLayoutParams(paramsLayout);
        // Both views request layout, and the outer ScrollView is relaid out too so it picks up the
        // new heights.
        layout.requestLayout();

        ((ScrollView)getActivity().findViewById(R.id.ooptEcoRoutesScrollView)).requestLayout();
    }

    // Setup details
    private void setupDetails() {
        ((TextView)getActivity().findViewById(R.id.zoneNameText)).setText(zone.name);
        ((TextView)getActivity().findViewById(R.id.squareText)).setText(zone.square + " Га");
        ((TextView)getActivity().findViewById(R.id.yearText)).setText(zone.creation_date);
        ((TextView)getActivity().findViewById(R.id.typeText)).setText(zone.category_name);
        ((TextView)getActivity().findViewById(R.id.subordinationText)).setText(zone.importance_name);

        ((Button)getActivity().findViewById(R.id.ooptOpenOnTheMap)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zone goes into the intent as a Parcelable, so the Zone object must implement
                // Parcelable or the cast fails on click.
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("oopt", true);
                intent.putExtra("zone", (Parcelable) zone);
                startActivity(intent);
            }
        });
    }

    // Setup logos
    private void setupLogos() {
        // The logo bytes decide whether the main emblem is shown; null or zero-length data hides
        // it.
        byte[] logoData = zone.getZoneLogo().data;

        // Each flag is true only when its field equals exactly 1; any other value hides that logo.
        boolean isUnesco = (zone.unesco == 1) ? true : false;
        boolean isHelcom = (zone.balt_area == 1) ? true : false;
        boolean isRamsar = (zone.water_march == 1) ? true : false;
        boolean isMainEmblem = logoData != null && logoData.length > 0;

        int mainEmblemVisibility = (isMainEmblem) ? View.VISIBLE : View.GONE;
        ImageButton mainBtn = (ImageButton) getActivity().findViewById(R.id.mainLogoImageButton);
        if (isMainEmblem)
            mainBtn.setImageBitmap(BitmapFactory.decodeByteArray(logoData, 0, logoData.length));
        mainBtn.setVisibility(mainEmblemVisibility);

        int helcomVisibility = (isHelcom) ? View.VISIBLE : View.GONE;
        ((ImageButton) getActivity().findViewById(R.id.helcomLogoImageButton)).setVisibility(helcomVisibility);
        int ramsarVisibility = (isRamsar) ? View.VISIBLE : View.GONE;
        ((ImageButton) getActivity().findViewById(R.id.ramsarLogoImageButton)).setVisibility(ramsarVisibility);
        int unescoVisibility = (isUnesco) ? View.VISIBLE : View.GONE;
        ((ImageButton) getActivity().findViewById(R.id.unescoLogoImageButton)).setVisibility(unescoVisibility);

        // The row is shown when any one of the four logos is visible; only balt_area equal to 1,
        // for example, is enough.
        int secondRowVisibility =
                (isUnesco || isHelcom || isRamsar || isMainEmblem) ?
                        View.VISIBLE : View.GONE;
        ((LinearLayout) getActivity().findViewById(R.id.logosRow2)).setVisibility(secondRowVisibility);

    }

    // Setup description, objects, work mode in WebViews
    private void setupWebViews() {
        // Must run before the three HTML fields are read; a null field hides its section and skips
        // its page load.
        zone.setupDescriptions();
        boolean isDescription = (zone.descriptionHtml != null);
        boolean isObjects = (zone.objectsHtml != null);
        boolean isWorkMode = (zone.workModeHtml != null);

        int descVisibility = (isDescription) ? View.VISIBLE : View.GONE;
        int objectsVisibility = (isObjects) ? View.VISIBLE : View.GONE;
        int workModeVisibility = (isWorkMode) ? View.VISIBLE : View.GONE;

        LinearLayout layoutWebViewDescription = (LinearLayout)getActivity().findViewById(R.id.layoutDescription);
        layoutWebViewDescription.setVisibility(descVisibility);
        LinearLayout layoutWebViewObjects = (LinearLayout)getActivity().findViewById(R.id.layoutObjects);
        layoutWebViewObjects.setVisibility(objectsVisibility);
        LinearLayout layoutWebViewWorkMode = (LinearLayout)getActivity().findViewById(R.id.layoutWorkMode);
        layoutWebViewWorkMode.setVisibility(workModeVisibility);

        // Held in final locals so the click listeners and page callbacks below can capture them.
        final WebView webViewDescription = (WebView) getActivity().findViewById(R.id.webViewDescription);
        final ImageView downUpDescriptionImage = (ImageView) getActivity().findViewById(R.id.downUpDescriptionImage);
        final WebView webViewObjects = (WebView) getActivity().findViewById(R.id.webViewObjects);
        final ImageView downUpObjectsImage = (ImageView) getActivity().findViewById(R.id.downUpObjectsImage);
        final WebView webViewWorkMode = (WebView) getActivity().findViewById(R.id.webViewWorkMode);
        final ImageView downUpWorkModeImage = (ImageView) getActivity().findViewById(R.id.downUpWorkModeImage);

        Resources res = getActivity().getResources();
        final Drawable drawableUp = res.getDrawable(R.drawable.keyboard_arrow_up_24px);
        final Drawable drawableDown = res.getDrawable(R.drawable.keyboard_arrow_down_24px);

        layoutWebViewDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // webViewLPD stays null until resizeD has run for the loaded page; until then the
                // view expands at its own size. The first tap after each resize expands the view to
                // the measured height, because resizeD resets the flag to false.
                if (!webViewDVisible) {
                    webViewDescription.setVisibility(View.VISIBLE);
                    if (webViewLPD != null) webViewDescription.setLayoutParams(webViewLPD);
                    webViewDescription.requestLayout();
                    downUpDescriptionImage.setImageDrawable(drawableUp);
                } else {
                    webViewDescription.setVisibility(View.GONE);
                    webViewDescription.requestLayout();
                    downUpDescriptionImage.setImageDrawable(drawableDown);
                }
                webViewDVisible = !webViewDVisible;
            }
        });

        // Same toggle as the description section, using webViewLPO and webViewOVisible, which
        // resizeO sets.
        layoutWebViewObjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!webViewOVisible) {
                    webViewObjects.setVisibility(View.VISIBLE);
                    if (webViewLPO != null) webViewObjects.setLayoutParams(webViewLPO);
                    webViewObjects.requestLayout();
                    downUpObjectsImage.setImageDrawable(drawableUp);
                } else {
                    webViewObjects.setVisibility(View.GONE);
                    webViewObjects.requestLayout();
                    downUpObjectsImage.setImageDrawable(drawableDown);
                }
                webViewOVisible = !webViewOVisible;
            }
        });

        // Same toggle again for work mode, using webViewLPW and webViewWVisible, which resizeW
        // sets.
        layoutWebViewWorkMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!webViewWVisible) {
                    webViewWorkMode.setVisibility(View.VISIBLE);
                    if (webViewLPW != null) webViewWorkMode.setLayoutParams(webViewLPW);
                    webViewWorkMode.requestLayout();
                    downUpWorkModeImage.setImageDrawable(drawableUp);
                } else {
                    webViewWorkMode.setVisibility(View.GONE);
                    webViewWorkMode.requestLayout();
                    downUpWorkModeImage.setImageDrawable(drawableDown);
                }
                webViewWVisible = !webViewWVisible;
            }
        });

        if (isDescription) {
            // Every section uses the white style block between the shared header and the closing
            // tags.
            String descriptionHtml = htmlHeader + htmlStyle + htmlStyleWhite + zone.descriptionHtml + htmlEnd;

            webViewDescription.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // JavaScript is switched on after the page has loaded; then a javascript: URL
                    // reads the rendered body height and passes it to resizeD through the MyApp
                    // bridge.
                    webViewDescription.getSettings().setJavaScriptEnabled(true);
                    webViewDescription.loadUrl("javascript:MyApp.resizeD(document.body.getBoundingClientRect().height)");
                    super.onPageFinished(view, url);
                }
            });

            // Registered before the load call so the bridge exists in the page that later calls
            // it. All three views register this same fragment, but each page calls only its own
            // resize method.
            webViewDescription.addJavascriptInterface(this, "MyApp");

            Context context = this.getActivity().getApplicationContext();
            // Relative references in the section HTML resolve against the html folder in app
            // files; "img/a.png" becomes a file URL under filesDir/html/img/a.png.
            String baseUrl = "file://" + (new File(context.getFilesDir().getPath() + "/html")).getPath() + "/";
            webViewDescription.loadDataWithBaseURL(baseUrl, descriptionHtml, mimeType, encoding, null);
        }

        if (isObjects) {
            // Built and loaded the same way as the description, with resizeO as the height
            // callback.
            String objectsHtml = htmlHeader + htmlStyle + htmlStyleWhite + zone.objectsHtml + htmlEnd;

            webViewObjects.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webViewObjects.getSettings().setJavaScriptEnabled(true);
                    webViewObjects.loadUrl("javascript:MyApp.resizeO(document.body.getBoundingClientRect().height)");
                    super.onPageFinished(view, url);
                }
            });

            webViewObjects.addJavascriptInterface(this, "MyApp");

            Context context = this.getActivity().getApplicationContext();
            String baseUrl = "file://" + (new File(context.getFilesDir().getPath() + "/html")).getPath() + "/";
            webViewObjects.loadDataWithBaseURL(baseUrl, objectsHtml, mimeType, encoding, null);
        }

        if (isWorkMode) {
            // Built and loaded the same way as the description, with resizeW as the height
            // callback.
            String workModeHtml = htmlHeader + htmlStyle + htmlStyleWhite + zone.workModeHtml + htmlEnd;

            webViewWorkMode.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webViewWorkMode.getSettings().setJavaScriptEnabled(true);
                    webViewWorkMode.loadUrl("javascript:MyApp.resizeW(document.body.getBoundingClientRect().height)");
                    super.onPageFinished(view, url);
                }
            });

            webViewWorkMode.addJavascriptInterface(this, "MyApp");

            Context context = this.getActivity().getApplicationContext();
            String baseUrl = "file://" + (new File(context.getFilesDir().getPath() + "/html")).getPath() + "/";
            webViewWorkMode.loadDataWithBaseURL(baseUrl, workModeHtml, mimeType, encoding, null);
        }


    }

    // Resize WebView description height with js code
    @JavascriptInterface
    public void resizeD(final float contentHeight){ // contentHeight in dp
        // Bridge methods are called on a WebView background thread, so the view changes are posted
        // to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = (WebView) getActivity().findViewById(R.id.webViewDescription);
                // Keeps whatever width the view already has, which may be a layout constant such
                // as MATCH_PARENT.
                int width = webView.getLayoutParams().width;
                // Adds a 50 dp margin to the reported height, then converts to pixels and
                // truncates: 400 at density 2 gives 900 px.
                int height = (int) ((contentHeight + 50) * getResources().getDisplayMetrics().density);
                // The params are only stored here; the header click listener applies them when the
                // section next expands.
                webViewLPD = new LinearLayout.LayoutParams(width, height);
                // Collapsing the view and resetting the flag leaves the section closed after
                // measuring, so the next tap opens it at the new height.
                webView.setVisibility(View.GONE);
                webView.requestLayout();
                webViewDVisible = false;
            }
        });
    }

    /**
     * Stays null until resizeD has run; the description listener then expands the view at its
     * existing size.
     */
    private ViewGroup.LayoutParams webViewLPD = null;
    /**
     * Shared by the description click listener and resizeD, both of which run on the UI thread.
     */
    private Boolean webViewDVisible = false;

    // Resize WebView objects height with js code
    @JavascriptInterface
    public void resizeO(final float contentHeight) { // contentHeight in dp
        // Same as resizeD, for the objects WebView and its webViewLPO and webViewOVisible fields.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = (WebView) getActivity().findViewById(R.id.webViewObjects);
                int width = webView.getLayoutParams().width;
                // The same 50 dp margin and density scaling as the description section.
                int height = (int) ((contentHeight + 50) * getResources().getDisplayMetrics().density);
                webViewLPO = new LinearLayout.LayoutParams(width, height);
                webView.setVisibility(View.GONE);
                webView.requestLayout();
                webViewOVisible = false;
            }
        });
    }

    /**
     * Stays null until resizeO has run for the loaded objects page.
     */
    private ViewGroup.LayoutParams webViewLPO = null;
    /**
     * Toggled by the objects click listener and reset to false by resizeO.
     */
    private Boolean webViewOVisible = false;

    // Resize WebView work mode height with js code
    @JavascriptInterface
    public void resizeW(final float contentHeight){ // contentHeight in dp
        // Same as resizeD, for the work-mode WebView and its webViewLPW and webViewWVisible
        // fields.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = (WebView) getActivity().findViewById(R.id.webViewWorkMode);
                int width = webView.getLayoutParams().width;
                // The same 50 dp margin and density scaling; 200 at density 3 gives 750 px.
                int height = (int) ((contentHeight + 50) * getResources().getDisplayMetrics().density);
                webViewLPW = new LinearLayout.LayoutParams(width, height);
                webView.setVisibility(View.GONE);
                webView.requestLayout();
                webViewWVisible = false;
            }
        });
    }

    /**
     * Stays null until resizeW has run for the loaded work-mode page.
     */
    private ViewGroup.LayoutParams webViewLPW = null;
    /**
     * Toggled by the work-mode click listener and reset to false by resizeW.
     */
    private Boolean webViewWVisible = false;

}
