/*
 * Downloads one file per intent on the IntentService worker thread. It streams the file in 4 KB
 * chunks to files/networks_update.zip and sends UPDATE_PROGRESS each time the whole-number
 * percentage changes. Every run ends with a single DOWNLOAD_FINISHED message, so the receiver can
 * close its dialog in every case.
 */
package com.cytadex.oopt_lo.utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the "url" extra into files/networks_update.zip, the archive Tools.unzipNetworkUpdate
 * reads, and reports the progress 0..100 to the "receiver" extra. A failed download ends with
 * DOWNLOAD_FINISHED and progress 0.
 */
public class DownloadService extends IntentService {
    public static final int UPDATE_PROGRESS = 1;
    public static final int DOWNLOAD_FINISHED = 2;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String urlToDownload = intent.getStringExtra("url");
        // Both extras are required; send calls this receiver directly.
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        int progress = 0;

        try {
            URL url = new URL(urlToDownload);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // -1 when the server sends no length; then only the final 100 is reported.
            int fileLength = connection.getContentLength();

            // getInputStream throws for an error status such as 404.
            InputStream input = connection.getInputStream();
            // Replaces any earlier archive with the same name.
            OutputStream output = new FileOutputStream(new File(getFilesDir(), "networks_update.zip"));

            byte[] data = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
                // A whole-number percentage, for example 2048 of 8192 bytes gives 25; it is
                // computed in long so that total*100 cannot overflow an int for large files.
                if (fileLength > 0 && (int) (total * 100 / fileLength) != progress) {
                    progress = (int) (total * 100 / fileLength);
                    send(receiver, UPDATE_PROGRESS, progress);
                }
            }

            output.flush();
            output.close();
            input.close();
            // Set only after the loop completes, so the finish message reports 100 even when the
            // last chunk has already sent it.
            progress = 100;
        } catch (IOException e) {
            Log.e("DownloadService", "download failed: " + e.toString());
            progress = 0;
        }

        send(receiver, DOWNLOAD_FINISHED, progress);
    }

    private void send(ResultReceiver receiver, int resultCode, int progress) {
        Bundle resultData = new Bundle();
        resultData.putInt("progress", progress);
        receiver.send(resultCode, resultData);
    }
}
