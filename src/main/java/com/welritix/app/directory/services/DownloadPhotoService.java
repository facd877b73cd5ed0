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
 * Background service that downloads the file named by the "url" extra into the app cache as
 * photos.zip and reports percent progress to the ResultReceiver in the "receiver" extra.
 */
public class DownloadPhotoService extends IntentService
{
    /**
     * Result code sent with every progress message. The spreadsheet service uses the same value.
     */
    public static final int UPDATE_PROGRESS = 8344;
    /**
     * Both timeouts are in milliseconds, so connecting and each read give up after six seconds.
     */
    public static final int CONNECTION_TIMEOUT = 6000;
    public static final int READ_TIMEOUT = 6000;

    public DownloadPhotoService()
    {
        super("DownloadPhotoService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        String urlToDownload = intent.getStringExtra("url");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        try
        {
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
                // The path is fixed, so each run overwrites the zip left by the previous one.
                String zipPath = String.format("%s/%s", this.getCacheDir().getAbsolutePath(),"photos.zip");


                File f = new File(zipPath);

                OutputStream output = new FileOutputStream(f.getAbsolutePath());
                try {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Without a length (-1) or with 0 there is no percentage to publish.
                        if (fileLength > 0) {
                            // publishing the progress....
                            Bundle resultData = new Bundle();
                            // total is a long, so total * 100 is computed without int overflow. For
                            // example, 512000 of 1024000 bytes gives 50.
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

            // Sent only once the whole zip is written, so an IOException that ends the download
            // early sends no 100.
            Bundle resultData = new Bundle();
            resultData.putInt("progress" ,100);
            receiver.send(UPDATE_PROGRESS, resultData);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
