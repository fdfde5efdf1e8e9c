/*
 * Shows the contacts page: it sets the shared page title and loads an HTML file from the app's
 * internal files directory into a WebView with JavaScript enabled.
 */
package com.cytadex.oopt_lo.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytadex.oopt_lo.R;

import java.util.Objects;

/**
 * Class provides a contacts page view using WebView
 */

public class ContactsFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contacts_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView pageTitle = getActivity().findViewById(R.id.pageTitle);
        pageTitle.setText("Контакты");

        WebView webView = getActivity().findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(
                "file://" +
                        Objects.requireNonNull(getContext()).getFilesDir().getPath() +
                        "/html/contacts/index.html");
    }

    /**
     * Only delegates to the superclass, so nothing extra is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
