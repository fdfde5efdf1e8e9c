package com.cytadex.oopt_lo.common.helpers;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows messages to the user. It may be called off the UI thread: the message is posted to it.
 */
public class SnackbarHelper {
    private static final SnackbarHelper INSTANCE = new SnackbarHelper();

    public static SnackbarHelper getInstance() {
        return INSTANCE;
    }

    public void showError(final Activity activity, final String errorMessage) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
