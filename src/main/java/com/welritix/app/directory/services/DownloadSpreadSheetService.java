/*
 * Each queued intent is passed to CacheDownload.run with data.csv in the app cache directory as
 * the target file, 1000 for both the connection and read timeouts, and progress code 8344, which
 * is the same code DownloadPhotoService passes.
 */
package com.welritix.app.directory.services;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

public class DownloadSpreadSheetService extends IntentService
{
    public static final int UPDATE_PROGRESS = 8344;
    public static final int CONNECTION_TIMEOUT = 1000;
    public static final int READ_TIMEOUT = 1000;

    public DownloadSpreadSheetService()
    {
        super("DownloadSpreadSheetService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        CacheDownload.run(intent, new File(getCacheDir(), "data.csv"), CONNECTION_TIMEOUT, READ_TIMEOUT,
                UPDATE_PROGRESS);
    }
}
