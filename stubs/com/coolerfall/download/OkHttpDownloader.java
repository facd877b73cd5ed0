/*
 * Stand-in for the com.coolerfall.download library, which no registry serves: written from the
 * app's calls in HomeViewController, it hands each download on to OkHttp.
 */
package com.coolerfall.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a request's URL with OkHttp into its destination directory, under the last segment of
 * the URL's path.
 */
public final class OkHttpDownloader {
    /**
     * Says how far a download has come.
     */
    interface Progress {
        void onStart(long totalBytes);

        void onProgress(long bytesWritten, long totalBytes);
    }

    /**
     * Thrown for an answer other than 2xx, with its status code.
     */
    static final class HttpException extends IOException {
        final int statusCode;

        HttpException(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }

    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }

    /**
     * Returns the path of the downloaded file.
     */
    String download(DownloadRequest request, Progress progress) throws IOException {
        HttpUrl url = HttpUrl.get(request.url);
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            progress.onStart(total);
            String name = url.pathSegments().get(url.pathSize() - 1);
            File file = new File(request.destinationDirectory, name);
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long written = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    written += count;
                    progress.onProgress(written, total);
                }
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } finally {
            response.close();
        }
    }
}
