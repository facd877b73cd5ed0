package com.welritix.app.directory.services;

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
 * The download the three download services share: the file at the "url" extra is written to
 * target, and percent progress goes to the "receiver" extra under resultCode. Both extras are
 * required.
 */
final class CacheDownload {

    private CacheDownload() {
    }

    static void run(Intent intent, File target, int connectionTimeout, int readTimeout, int resultCode) {
        String urlToDownload = intent.getStringExtra("url");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        try {
            URL url = new URL(urlToDownload);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(readTimeout);
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream());
            try {
                OutputStream output = new FileOutputStream(target);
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
                            receiver.send(resultCode, resultData);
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
            receiver.send(resultCode, resultData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
