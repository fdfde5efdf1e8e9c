package com.cytadex.oopt_lo.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cytadex.oopt_lo.App;

/**
 * Moves App.mProgressDialog with the progress DownloadService sends and dismisses it when the
 * download ends. The dialog's dismiss listener goes on to unpacking only at progress 100.
 */
public class DownloadReceiver extends ResultReceiver {

    public DownloadReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        App.mProgressDialog.setProgress(resultData.getInt("progress"));
        if (resultCode == DownloadService.DOWNLOAD_FINISHED) {
            App.mProgressDialog.dismiss();
        }
    }
}
