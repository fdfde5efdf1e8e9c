/*
 * Shows the detail screen for one eco route: a photo slider with author and zoom buttons, text
 * details, a collapsible HTML description, and sections for linked routes, downloads, audio guides
 * and start-point map links. The route must be handed in with setEcoRoute before
 * onActivityCreated, which reads it and runs the setup methods one after another. Each setup
 * method finds its views on the hosting activity, and the section builders hide their layout when
 * they have nothing to show. The description page reports its measured height back through the
 * JavaScript bridge method resizeD, which stores the layout used when the header is tapped. List
 * sections are sized by setListViewHeightBasedOnChildren so they are fully expanded inside the
 * scrolling screen.
 */
package com.cytadex.oopt_lo.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.EcoInformationInterface;
import com.cytadex.oopt_lo.MapActivity;
import com.cytadex.oopt_lo.MaterialDownloadsInterface;
import com.cytadex.oopt_lo.R;
import com.cytadex.oopt_lo.data.AudioFile;
import com.cytadex.oopt_lo.data.DownloadsFile;
import com.cytadex.oopt_lo.data.EcoRoute;
import com.cytadex.oopt_lo.data.EkoTypeStruct;
import com.cytadex.oopt_lo.data.ImageItem;
import com.cytadex.oopt_lo.utils.CirclePageIndicator;
import com.cytadex.oopt_lo.utils.DBHelper;
import com.cytadex.oopt_lo.utils.EcoAudiosListAdapter;
import com.cytadex.oopt_lo.utils.EcoDownloadsListAdapter;
import com.cytadex.oopt_lo.utils.EcoOtherRoutesRecyclerAdapter;
import com.cytadex.oopt_lo.utils.EcoRoutesPointListAdapter;
import com.cytadex.oopt_lo.utils.RoundPageChangeListener;
import com.cytadex.oopt_lo.utils.RoutesPoint;
import com.cytadex.oopt_lo.utils.StartPointType;
import com.cytadex.oopt_lo.utils.Tools;
import com.cytadex.oopt_lo.utils.ViewPagerAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class EcoInfoFragment extends Fragment {

    /**
     * Single shared fragment created lazily by getInstance, so a route or page set by one caller
     * stays in place for the next one.
     */
    private static EcoInfoFragment instance;
    /**
     * Pager position to show. It starts at 1 because the author button subtracts one from the
     * pager position, so page 1 maps to the first photo. onResume applies it without animation.
     */
    private int currentViewItem = 1;

    /**
     * Route whose data fills every section; it is dereferenced throughout onActivityCreated, so
     * setEcoRoute must be called first.
     */
    private EcoRoute ecoRoute;

    private ArrayList<ImageItem> pagerImages;
    private ViewPager viewPager;
    private Button authorButton;
    private Button zoomInButton;
    private Button onMapButton;
    private ViewPagerAdapter viewPagerAdapter;
    private CirclePageIndicator circlePageIndicator;

    /**
     * Data behind the linked-route, download and audio sections, filled by their setup methods.
     */
    private ArrayList<DBHelper.OtherRoute> otherRoutesArrayList;
    private ArrayList<DownloadsFile> downloadsArrayList;
    private ArrayList<AudioFile> audiosArrayList;

    //Web HTML Settings --------------------------------------------------------------------------------
    private Tools tools;

    /**
     * MIME type and text encoding passed with the assembled page to loadDataWithBaseURL.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";

    /**
     * Opening markup of each description page; setupWebViews appends style blocks, the route's
     * HTML and htmlEnd to it.
     */
    final String htmlHeader = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
            "<meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\"></head><body>";

    /**
     * Base typography: 14px text and list items that show a faded dash in place of a bullet.
     */
    final String htmlStyle = "<style>html, body{font-family: -apple-system,Helvetica,Arial,sans-serif,Apple Color Emoji,Segoe UI Emoji;" +
            " font-size: 14px; line-height: 1.48;}h3, p{font-size: 14px; margin: 0 0 14px;}ul{padding: 0 0 0 24px; list-style-type: none;}" +
            "li{position: relative; margin-bottom: 5px;}li::before{content: '—'; position: absolute; left: -22px; margin-right: 5px; opacity: .5;}</style>";

    /**
     * Dark text colours for a light page background.
     */
    final String htmlStyleWhite = "<style>body{color: rgba(0, 0, 0, 0.8);}p, ul, ol{color: rgba(0, 0, 0, 0.8);}h2, h3, h4{color: #000}</style>";

    /**
     * Green background with light text; this is the palette setupWebViews applies to the
     * description.
     */
    final String htmlStyleGreen = "<style>body{background-color: rgba(77, 128, 129, 1.0); color: rgba(255, 255, 255, 0.85);}" +
            "p, ul, ol{color: rgba(255, 255, 255, 0.85);}h2, h3, h4{color: #fff}</style>";

    /**
     * Same rules as htmlStyle at a larger scale, with 24px text and doubled list indents and
     * spacing.
     */
    final String htmlStyle_iPad = "<style>html, body{font-family: -apple-system,Helvetica,Arial,sans-serif,Apple Color Emoji,Segoe UI Emoji;" +
            " font-size: 24px; line-height: 1.48;}h3, p{font-size: 24px; margin: 0 0 24px;}ul{padding: 0 0 0 48px; list-style-type: none;}" +
            "li{position: relative; margin-bottom: 10px;}li::before{content: '—'; position: absolute; left: -44px; margin-right: 10px; opacity: .5;}</style>";

    final String htmlEnd = "</body></html>";
    //--------------------------------------------------------------------------------------------------

    // Переменные для управления отображением описаний
    private ViewGroup.LayoutParams webViewLPD = null;
    /**
     * Whether the description is expanded. The header click flips it, and resizeD resets it to
     * false when it collapses the view.
     */
    private Boolean webViewDVisible = false;

    private int otherRoutesHeight = 0;

    /**
     * Stores the page for onResume and, when the pager already exists, moves it at once.
     */
    public void setCurrentViewItem(int currentViewItem) {
        this.currentViewItem = currentViewItem;
        if (viewPager != null)
            viewPager.setCurrentItem(currentViewItem);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.eco_info_view, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tools = new Tools(this.getContext());

        int ecoID = this.ecoRoute.id;

        // Формирование списка фотографий
        pagerImages = ecoRoute.getPhotoImages();

        // Настройка слайдера
        viewPager = this.getActivity().findViewById(R.id.eco_pager);
        // The adapter gets the activity's assets and the route photos, and runs in the SMALL_SHOW
        // mode of the slide show.
        viewPagerAdapter = new ViewPagerAdapter(getActivity().getBaseContext(), pagerImages, getActivity().getAssets(), SlideShowFragment.ShowType.SMALL_SHOW);
        viewPager.setAdapter(viewPagerAdapter);

        // Индикаторы
        circlePageIndicator = this.getActivity().findViewById(R.id.eco_pager_indicator);
        // The indicator is bound to the pager with cycling on, and RoundPageChangeListener
        // receives both pager and adapter to handle page changes.
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setCycling(true);

        // Обработчик смены страниц слайдера
        circlePageIndicator.setOnPageChangeListener(new RoundPageChangeListener(viewPager, viewPagerAdapter));

        // Обработчик нажатия на кнопку "Автор фотографии"
        authorButton = this.getActivity().findViewById(R.id.eco_btnAuthor);
        authorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pager position is one ahead of the photo list: position 1 reads
                // pagerImages[0], position 3 reads pagerImages[2].
                ImageItem item = pagerImages.get(viewPager.getCurrentItem() - 1);
                String author = item.getAuthor();
                showAuthorInfoDialog(author);
            }
        });

        // Обработчик нажатия на кнопку "Увеличение фотографии"
        zoomInButton = this.getActivity().findViewById(R.id.eco_btnZoomIn);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EcoInformationInterface) getActivity()).showEcoSlideShow(pagerImages, viewPager.getCurrentItem());
            }
        });

        // Скрываем панель вкладок
        ((EcoInformationInterface) getActivity()).hideEcoTabWidget();

        // Фиксируем ориентацию в портретном режиме
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The setup methods look up views through getActivity(), so they can only run once the
        // fragment's layout is attached to the activity, which is the case here.
        setupDetails();
        setupWebViews();
        setupOtherRoutes();
        setupDownloads();
        setupAudios();
        setupRoutesPoint();

    }

    /**
     * Writes the string to the absolute path fileName with the platform default charset. Failures
     * are only logged, and the caller gets no sign of them.
     */
    private void writeToFile(String data, Context context, String fileName) {
        // Save the HTML content to a file
        try {
            FileOutputStream fos = new FileOutputStream(new File(fileName));
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public void setEcoRoute(EcoRoute ecoRoute) {
        this.ecoRoute = ecoRoute;
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized EcoInfoFragment getInstance() {
        if (instance == null) {
            instance = new EcoInfoFragment();
        }
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored page without a scroll animation each time the screen returns to the
        // foreground.
        viewPager.setCurrentItem(currentViewItem, false);
    }

    // Метод отображения авторских прав текущей фотографии
    public void showAuthorInfoDialog(String text) {
        final Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_location_info, null);
        view.setMinimumWidth(dpToPx(300));
        view.setMinimumHeight(dpToPx(100));
        dlg.setContentView(view);

        TextView textViewTitle = (TextView) view.findViewById(R.id.titleLocationInfo);
        if (textViewTitle != null) textViewTitle.setText("Авторские права");

        TextView textViewInfo = (TextView) view.findViewById(R.id.textLocationInfo);
        if (textViewInfo != null) textViewInfo.setText(text);

        Button btnOkay = (Button) view.findViewById(R.id.OkButton);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
            }
        });

        dlg.setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.show();
    }

    /**
     * Converts dp to pixels with the logical density. Example: density 2 and 300 dp give 600 px.
     */
    public int dpToPx(int dp) {
        Context context = getActivity().getBaseContext();
        Resources r = context.getResources();
        return Math.round(dp * r.getDisplayMetrics().density);
    }

    //Настройка деталей ЭКО-троп --------------------------------------------------------------------------------------------------------------------------------
    private void setupDetails() {
        ((TextView) getActivity().findViewById(R.id.ecoNameText)).setText(this.ecoRoute.name);
        ((TextView) getActivity().findViewById(R.id.ecoSubtitleText)).setText(this.ecoRoute.ecoType());
        ((TextView) getActivity().findViewById(R.id.complicationText)).setText(this.ecoRoute.df_name);
        // Supplies the route type string shown in the details.
        EkoTypeStruct ekoTypeStruct = this.ecoRoute.getEkoType();

        // Настраиваем детали
        ((TextView) getActivity().findViewById(R.id.typeText)).setText(ekoTypeStruct.type);
        ((TextView) getActivity().findViewById(R.id.lengthText)).setText(String.valueOf(this.ecoRoute.length) + " км.");

        // Рассчитываем время пребывания на маршруте
        double avg_speed = 5.0d;
        // Minutes at a walking pace of 5 km/h. Example: 7.5 km gives 7.5 / 5 × 60 = 90 minutes.
        double time = this.ecoRoute.length / avg_speed * 60.0d;
        // Whole hours and leftover minutes, both truncated: 90 minutes becomes "1 ч. 30 мин.", and
        // 0.3 km (3.6 minutes) becomes "0 ч. 3 мин.".
        String time_str = String.valueOf((int) (time / 60)) + " ч. " + String.valueOf((int) (time % 60)) + " мин.";

        ((TextView) getActivity().findViewById(R.id.timeText)).setText(time_str);
        ((LinearLayout) getActivity().findViewById(R.id.mainDetailRow2)).setVisibility((this.ecoRoute.eco_marked == 1) ? View.VISIBLE : View.GONE);

        // Открыть маршрут на карте
        ((Button) this.getActivity().findViewById(R.id.ecoOpenOnTheMap)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the map screen for this route with "oopt" set to false and the route
                // passed under "ecoRoute" as a Parcelable.
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("oopt", false);
                intent.putExtra("ecoRoute", (Parcelable) ecoRoute);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing beyond the default state is saved; the route and page live in the shared
        // instance instead.
        super.onSaveInstanceState(outState);
    }

    //Настройка описаний ---------------------------------------------------------------------------------------------------------------------------
    private void setupWebViews() {
        // Fills descriptionHtml, which the following lines read.
        ecoRoute.setupDescriptions();

        // A null or empty description hides the whole description section and skips loading the
        // page.
        Boolean fullDHidden = ((this.ecoRoute.descriptionHtml == null || this.ecoRoute.descriptionHtml.length() == 0));

        LinearLayout layoutD = (LinearLayout) getActivity().findViewById(R.id.eco_layoutDescription);
        layoutD.setVisibility((fullDHidden ? View.GONE : View.VISIBLE));

        ImageView downUpDescriptionImage = (ImageView) getActivity().findViewById(R.id.eco_downUpDescriptionImage);
        WebView webViewDescription = (WebView) getActivity().findViewById(R.id.eco_webViewDescription);

        Resources res = getActivity().getResources();
        // Up and down arrows swapped by the header toggle to show the expanded or collapsed state.
        Drawable iconUpArrowD = res.getDrawable(R.drawable.keyboard_arrow_up_24px_white);
        Drawable iconDownArrowD = res.getDrawable(R.drawable.keyboard_arrow_down_24px_white);

        // Tapping the header toggles the description. Expanding applies the height that resizeD
        // stored in webViewLPD, once it has. Collapsing only hides the view.
        layoutD.setOnClickListener((view -> {
            if (!webViewDVisible) {
                webViewDescription.setVisibility(View.VISIBLE);
                if (webViewLPD != null) webViewDescription.setLayoutParams(webViewLPD);
                webViewDescription.requestLayout();

                downUpDescriptionImage.setImageDrawable(iconUpArrowD);
            } else {
                webViewDescription.setVisibility(View.GONE);
                webViewDescription.requestLayout();

                downUpDescriptionImage.setImageDrawable(iconDownArrowD);
            }
            // The flag flips after either branch, so each tap alternates between expanding and
            // collapsing.
            webViewDVisible = !webViewDVisible;
        }));

        if (!fullDHidden) {
            // Page order is header, base style, green palette, route HTML, closing tags.
            String fullDString = htmlHeader + htmlStyle + htmlStyleGreen + this.ecoRoute.descriptionHtml + htmlEnd;

            // After loading, JavaScript is switched on and a javascript: URL passes the body
            // height, in CSS pixels, to MyApp.resizeD.
            webViewDescription.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    webViewDescription.getSettings().setJavaScriptEnabled(true);
                    webViewDescription.loadUrl("javascript:MyApp.resizeD(document.body.getBoundingClientRect().height)");
                    super.onPageFinished(view, url);
                }
            });
            // Exposes this fragment to the page under the name MyApp; only methods marked
            // @JavascriptInterface, here resizeD, can be called from it.
            webViewDescription.addJavascriptInterface(this, "MyApp");

            Context context = getActivity().getApplicationContext();
            File directory = context.getFilesDir();
            // Base URL is the "html" folder inside the app's files directory, with a trailing
            // slash, so relative images and links in the description resolve to files in that
            // folder.
            String fileName = directory.getPath() + "/html";

            webViewDescription.loadDataWithBaseURL("file://" + new File(fileName).getPath() + "/", fullDString, mimeType, encoding, null);
        }
    }

    @JavascriptInterface
    public void resizeD(final float height) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                WebView webViewDescription = (WebView) getActivity().findViewById(R.id.eco_webViewDescription);
                int currentWidth = webViewDescription.getLayoutParams().width;
                int newHeight = (int) ((height + 50) * getResources().getDisplayMetrics().density);
                webViewLPD = new LinearLayout.LayoutParams(currentWidth, newHeight);

                webViewDescription.setVisibility(View.GONE);
                webViewDescription.requestLayout();

                webViewDVisible = false;
            }
        });
    }
//------------------------------------------------------------------------------------------------------------------------------------------------------

    // Настройка связанных маршрутов
    private void setupOtherRoutes() {
        // Routes linked to this one, read from the database by route id.
        otherRoutesArrayList = ((App) App.getAppContext()).dbh.getEkoRouteOtherRoutes(this.ecoRoute.id);
        int otherRoutesCount = otherRoutesArrayList.size();

        int visibility = View.GONE;
        if (otherRoutesCount > 0)
            visibility = View.VISIBLE;

        LinearLayout layoutEcoOtherRoutes = (LinearLayout) getActivity().findViewById(R.id.layoutEcoOtherRoutes);
        layoutEcoOtherRoutes.setVisibility(visibility);

        if (otherRoutesArrayList.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.ecoOtherRoutesRecyclerView);

            // Динамически меняем высоту RecyclerView
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(flowLayoutManager);
            recyclerView.setAdapter(new EcoOtherRoutesRecyclerAdapter(getActivity().getApplicationContext(), otherRoutesArrayList));
            layoutEcoOtherRoutes.setVisibility(View.VISIBLE);

        } else layoutEcoOtherRoutes.setVisibility(View.GONE);
    }

    // Настройка списка материалов для скачивания
    private void setupDownloads() {
        // Downloadable materials for this route, read from the database by route id.
        downloadsArrayList = ((App) App.getAppContext()).dbh.getDownloadsForEco(this.ecoRoute.id);
        int downloadsCount = downloadsArrayList.size();

        int visibility = View.GONE;
        if (downloadsCount > 0)
            visibility = View.VISIBLE;

        LinearLayout layoutEcoDownloads = (LinearLayout) getActivity().findViewById(R.id.layoutEcoDownloads);
        layoutEcoDownloads.setVisibility(visibility);

        if (downloadsArrayList.size() > 0) {
            ListView downloadListView = (ListView) getActivity().findViewById(R.id.ecoDownloadListView);
            EcoDownloadsListAdapter adapter = new EcoDownloadsListAdapter(getActivity().getApplicationContext(), downloadsArrayList);
            downloadListView.setAdapter(adapter);

            // Вычисляем высоту ListView материалов
            setListViewHeightBasedOnChildren(downloadListView, layoutEcoDownloads, 66, 0, 0);

            downloadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg) {
                    // The selected file goes to the host activity, which must implement
                    // MaterialDownloadsInterface.
                    DownloadsFile selectedFile = (DownloadsFile) adapter.getItem(index);
                    ((MaterialDownloadsInterface) getActivity()).showMaterialDownloads(selectedFile, true);
                }
            });
        }
    }

    // Настройка аудио-гидов
    private void setupAudios() {
        App app = (App) App.getAppContext();
        audiosArrayList = this.ecoRoute.getAudiosArrayList();
        // Keeps only the audio files whose eco_route_id matches this route and sorts them by their
        // order value.
        List<AudioFile> filtredAudiosArrayList = audiosArrayList.stream().filter(audioFile -> (audioFile.eco_route_id == ecoRoute.id)).sorted(Comparator.comparing(AudioFile::getOrder)).collect(Collectors.toList());

        int visibility = View.GONE;
        if (filtredAudiosArrayList.size() > 0) visibility = View.VISIBLE;

        LinearLayout layoutEcoAudios = (LinearLayout) getActivity().findViewById(R.id.layoutEcoAudios);
        layoutEcoAudios.setVisibility(visibility);

        if (filtredAudiosArrayList.size() > 0) {
            ListView audioListView = (ListView) getActivity().findViewById(R.id.ecoAudioListView);
            EcoAudiosListAdapter adapter = new EcoAudiosListAdapter(getActivity().getApplicationContext(), (ArrayList<AudioFile>) filtredAudiosArrayList);
            audioListView.setAdapter(adapter);

            // Вычисляем высоту ListView
            setListViewHeightBasedOnChildren(audioListView, layoutEcoAudios, 44, 0, 0);

            audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg) {
                    AudioFile selectedFile = (AudioFile) adapter.getItem(index);

                    // Opens the audio URL with ACTION_VIEW, leaving playback to whatever app
                    // handles that link.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedFile.url));
                    startActivity(intent);
                }
            });
        }
    }

    // Настройка отображения точек маршрута
    private void setupRoutesPoint() {
        App app = (App) App.getAppContext();
        LatLng startPoint = this.ecoRoute.start_point;
        // The start point counts as missing if either coordinate is exactly 0.0, so (59.9, 0.0)
        // hides the section.
        Boolean emptyStartPoint = (startPoint.latitude == 0.0D || startPoint.longitude == 0.0D);

        int visibility = (emptyStartPoint) ? View.GONE : View.VISIBLE;
        LinearLayout layoutEcoRoutePoint = (LinearLayout) getActivity().findViewById(R.id.layoutEcoRoutePoint);
        layoutEcoRoutePoint.setVisibility(visibility);

        if (!emptyStartPoint) {
            // Two rows for the same point: one opens Google Maps, the other Yandex Maps.
            ArrayList<RoutesPoint> routesPoints = new ArrayList<>();
            RoutesPoint routesPoint = new RoutesPoint();
            routesPoint.pointType = StartPointType.GOOGLE;
            routesPoint.startPoint = startPoint;
            routesPoints.add(routesPoint);

            routesPoint = new RoutesPoint();
            routesPoint.pointType = StartPointType.YANDEX;
            routesPoint.startPoint = startPoint;
            routesPoints.add(routesPoint);

            ListView routesPointListView = (ListView) getActivity().findViewById(R.id.ecoRoutePointListView);
            EcoRoutesPointListAdapter adapter = new EcoRoutesPointListAdapter(getActivity().getApplicationContext(), routesPoints);
            routesPointListView.setAdapter(adapter);

            // Вычисляем высоту ListView
            setListViewHeightBasedOnChildren(routesPointListView, layoutEcoRoutePoint, 44, 0, 0);

            routesPointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg) {
                    RoutesPoint selectedPoint = (RoutesPoint) adapter.getItem(index);
                    String latitude = String.valueOf(selectedPoint.startPoint.latitude);
                    String longitude = String.valueOf(selectedPoint.startPoint.longitude);
                    String coordinates = latitude + "," + longitude;
                    String url;
                    if (selectedPoint.pointType.equals(StartPointType.GOOGLE)) {
                        url = "https://www.google.ru/maps/dir//" + coordinates + "/@" + coordinates + ",12z";
                    } else {
                        // Yandex takes longitude first in ll and sll, with %2C as an encoded
                        // comma, while the text search gets latitude first.
                        url = "https://yandex.ru/maps/?ll=" + longitude + "%2C" + latitude + "&mode=search&sll=" + longitude + "%2C" + latitude + "&text=" + latitude + "%2C" + longitude + "&z=13.29";
                    }
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(webIntent);
                }
            });
        }
    }

    // Метод правильного отображения лейаутов при помощи ListView
    // Возвращает итоговую высоту LinearLayout
    public int setListViewHeightBasedOnChildren(ListView listView, LinearLayout layout, int oneItemSize, int sumLVSize, int sumLLSize) {
        // Sets the list height from a fixed row size in dp instead of measuring rows: count ×
        // (oneItemSize + divider height) × density + sumLVSize × density, truncated to int.
        // Example: 3 rows of 66 with divider 2 at density 2 give 3 × 68 × 2 = 408 px. The layout
        // gets that height plus sumLLSize × density; every call here passes 0 for both extras, so
        // layout and list end up the same height.
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to count, so no layout is changed.
        if (listAdapter == null)
            // pre-condition
            return 0;

        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (listAdapter.getCount() * (oneItemSize + listView.getDividerHeight()) * scale + sumLVSize * scale);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = dpAsPixels;
        listView.setLayoutParams(params);
        listView.requestLayout();

        // Определяем высоту основного лейаута
        ViewGroup.LayoutParams lLParams = layout.getLayoutParams();
        lLParams.height = (int) (dpAsPixels + sumLLSize * scale);
        layout.setLayoutParams(lLParams);
        layout.requestLayout();

        // The scroll view is re-laid out so it picks up the new section heights.
        ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.ecoRoutesScrollView);
        scrollView.requestLayout();

        // Передаем дальше высоту LinearLayout
        return lLParams.height;
    }

}
