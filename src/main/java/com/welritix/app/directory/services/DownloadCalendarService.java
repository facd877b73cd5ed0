package com.welritix.app.directory.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the file at the "url" extra to calendar.csv in the cache directory and reports
 * progress to the "receiver" extra. Both extras are required.
 */
public class DownloadCalendarService extends IntentService {

    public static final int UPDATE_PROGRESS = 8344;
    /**
     * Both timeouts are in milliseconds, so each is 6 seconds.
     */
    public static final int CONNECTION_TIMEOUT = 6 * 1000;
    public static final int READ_TIMEOUT = 6 * 1000;


    public DownloadCalendarService() {
        super("DownloadCalendarService");
    }

    /**
     * IntentService calls this on a worker thread, handling one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String urlToDownload = intent.getStringExtra("url");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        try {
            URL url = new URL(urlToDownload);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();


            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream());
            try {
                // A fixed name, so each download replaces the previous file.
                String targetFileName = "calendar.csv";

                String targetPath = String.format("%s/%s", this.getCacheDir().getAbsolutePath(), targetFileName);

                File targetCacheFile = new File(targetPath);
                OutputStream output = new FileOutputStream(targetCacheFile.getAbsolutePath());
                try {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // getContentLength returns -1 when the server sends no length, and then
                        // (or with 0) there is no percentage to publish.
                        if (fileLength > 0) {
                            // publishing the progress....
                            Bundle resultData = new Bundle();
                            // total is a long, so total * 100 can't overflow an int; 512 of 2048
                            // bytes gives 25.
                            resultData.putInt("progress" ,(int) (total * 100 / fileLength));
                            receiver.send(UPDATE_PROGRESS, resultData);
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }

            // Sent only after the download succeeded, so a final 100 means the file is complete.
            Bundle resultData = new Bundle();
            resultData.putInt("progress" ,100);
            receiver.send(UPDATE_PROGRESS, resultData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
