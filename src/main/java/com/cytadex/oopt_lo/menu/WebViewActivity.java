/*
 * Shows HTML content from the app database in a WebView, picked by the "type" extra of the
 * launching intent. For "contacts" it sets the page title and wraps the stored page content in a
 * fixed header, the base style and the dark-on-white style, then closes the body. The result is
 * loaded with a base URL pointing at the html folder under the app's files directory, so relative
 * links resolve there. Any other type leaves the title unset and the WebView empty.
 */
package com.cytadex.oopt_lo.menu;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cytadex.oopt_lo.App;
import com.cytadex.oopt_lo.R;

import java.io.File;

public class WebViewActivity extends FragmentActivity {
    String mimeType = "text/html";
    final String encoding = "UTF-8";

    /**
     * Declares UTF-8 and a device-width viewport, so the page scales to the screen width.
     */
    final String htmlHeader = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\"></head><body>";
    /**
     * Base typography at 14px. List markers are removed and each item gets a faded dash drawn 22px
     * to its left through ::before.
     */
    final String htmlStyle = "<style>html, body{font-family: -apple-system,Helvetica,Arial,sans-serif,Apple Color Emoji,Segoe UI Emoji; font-size: 14px; line-height: 1.48;}h3, p{font-size: 14px; margin: 0 0 14px;}ul{padding: 0 0 0 24px; list-style-type: none;}li{position: relative; margin-bottom: 5px;}li::before{content: '—'; position: absolute; left: -22px; margin-right: 5px; opacity: .5;}</style>";
    /**
     * Colour layer for a white page: body and text blocks at 80% black, headings solid black.
     */
    final String htmlStyleWhite = "<style>body{color: rgba(0, 0, 0, 0.8);}p, ul, ol{color: rgba(0, 0, 0, 0.8);}h2, h3, h4{color: #000}</style>";
    final String htmlStyleGreen = "<style>body{background-color: rgba(77, 128, 129, 1.0); color: rgba(255, 255, 255, 0.85);}p, ul, ol{color: rgba(255, 255, 255, 0.85);}h2, h3, h4{color: #fff}</style>";
    final String htmlStyle_iPad = "<style>html, body{font-family: -apple-system,Helvetica,Arial,sans-serif,Apple Color Emoji,Segoe UI Emoji; font-size: 24px; line-height: 1.48;}h3, p{font-size: 24px; margin: 0 0 24px;}ul{padding: 0 0 0 48px; list-style-type: none;}li{position: relative; margin-bottom: 10px;}li::before{content: '—'; position: absolute; left: -44px; margin-right: 10px; opacity: .5;}</style>";
    final String htmlEnd = "</body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Window window = getWindow();
        // These calls clear the translucent status bar, let the window paint its own bar
        // background, and request dark status bar icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        TextView pageTitle = findViewById(R.id.pageTitle);

        // The intent must carry extras with a "type" string. Otherwise this line or the equals
        // below throws NullPointerException.
        String sType = getIntent().getExtras().getString("type");

        WebView webView = findViewById(R.id.webViewContent);
        webView.getSettings().setJavaScriptEnabled(true);

        String contentToDisplay = "";

        App app = (App)App.getAppContext();

        // Only "contacts" is handled, and it is matched by exact, case-sensitive text.
        if(sType.equals("contacts")) {
            pageTitle.setText("Контакты");
            contentToDisplay = htmlHeader +
                    htmlStyle +
                    htmlStyleWhite +
                    app.dbh.getTypicalPagesStringContent("kontaktyi") +
                    htmlEnd;

            mimeType = "text/html";

            ContextWrapper cw = new ContextWrapper(this.getApplicationContext());

            File directory = cw.getFilesDir();

            directory = new File(directory.getPath() + "/html");
            String baseURL="file://"+directory.getPath()+"/";
            // The history URL is null, and the charset matches the one declared in htmlHeader.
            webView.loadDataWithBaseURL(baseURL, contentToDisplay, mimeType, encoding, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only delegates to the superclass, so no page state is saved here.
        super.onSaveInstanceState(outState);
    }
}
