package com.cytadex.oopt_lo.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cytadex.oopt_lo.App;

/**
 * Moves App.zProgressDialog with the result UnzipService sends and dismisses it. The dialog's
 * dismiss listener installs the new database only at progress 100.
 */
public class UnzipReceiver extends ResultReceiver {

    public UnzipReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        App.zProgressDialog.setProgress(resultData.getInt("progress"));
        if (resultCode == UnzipService.UNZIP_FINISHED) {
            App.zProgressDialog.dismiss();
        }
    }
}
