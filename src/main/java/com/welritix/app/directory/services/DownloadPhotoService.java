/*
 * Background IntentService whose only work, done for each queued intent, is to call
 * CacheDownload.run with that intent, a photos.zip file in the app cache directory, 6000 for both
 * timeouts and progress code 8344.
 */
package com.welritix.app.directory.services;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

public class DownloadPhotoService extends IntentService
{
    public static final int UPDATE_PROGRESS = 8344;
    public static final int CONNECTION_TIMEOUT = 6000;
    public static final int READ_TIMEOUT = 6000;

    public DownloadPhotoService()
    {
        super("DownloadPhotoService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        CacheDownload.run(intent, new File(getCacheDir(), "photos.zip"), CONNECTION_TIMEOUT, READ_TIMEOUT,
                UPDATE_PROGRESS);
    }
}
