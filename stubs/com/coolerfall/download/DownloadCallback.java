/*
 * Stand-in for the com.coolerfall.download library, which no registry serves: written from the
 * app's calls in HomeViewController, it hands each download on to OkHttp.
 */
package com.coolerfall.download;

/**
 * What a download reports, on the main thread.
 */
public interface DownloadCallback {
    void onStart(int downloadId, long totalBytes);

    void onRetry(int downloadId);

    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    void onSuccess(int downloadId, String filePath);

    void onFailure(int downloadId, int statusCode, String errMsg);
}
