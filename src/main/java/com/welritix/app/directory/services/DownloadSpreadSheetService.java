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
 * Same flow as DownloadPhotoService, but it writes data.csv and uses one-second timeouts.
 */
public class DownloadSpreadSheetService extends IntentService
{
    public static final int UPDATE_PROGRESS = 8344;
    /**
     * In milliseconds. Connecting and each read give up after 1000 ms.
     */
    public static final int CONNECTION_TIMEOUT = 1000;
    public static final int READ_TIMEOUT = 1000;

    public DownloadSpreadSheetService()
    {
        super("DownloadSpreadSheetService");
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
                // The path is fixed, so every download replaces the previous data.csv.
                String csvPath = String.format("%s/%s", this.getCacheDir().getAbsolutePath(), "data.csv");
                File f = new File(csvPath);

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
                            // The long product keeps total * 100 from overflowing. For example, 300
                            // of 1200 bytes reports 25.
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

            // Sent only once the try block has written all of data.csv, so 100 means it is
            // complete.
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
