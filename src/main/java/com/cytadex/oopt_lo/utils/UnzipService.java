package com.cytadex.oopt_lo.utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Unpacks the downloaded update with Tools.unzipNetworkUpdate and reports progress 100 on
 * success, 0 on failure, to the "receiver" extra.
 */
public class UnzipService extends IntentService {
    public static final int UNZIP_FINISHED = 1;

    public UnzipService() {
        super("UnzipService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");

        Bundle resultData = new Bundle();
        resultData.putInt("progress", Tools.unzipNetworkUpdate() ? 100 : 0);
        receiver.send(UNZIP_FINISHED, resultData);
    }
}
