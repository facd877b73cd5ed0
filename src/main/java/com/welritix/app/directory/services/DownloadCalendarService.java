/*
 * Background IntentService that passes each received intent to CacheDownload.run, with a
 * calendar.csv file in the app's internal cache directory, six-second connection and read
 * timeouts, and UPDATE_PROGRESS.
 */
package com.welritix.app.directory.services;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

public class DownloadCalendarService extends IntentService {

    public static final int UPDATE_PROGRESS = 8344;
    public static final int CONNECTION_TIMEOUT = 6 * 1000;
    public static final int READ_TIMEOUT = 6 * 1000;


    public DownloadCalendarService() {
        super("DownloadCalendarService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CacheDownload.run(intent, new File(getCacheDir(), "calendar.csv"), CONNECTION_TIMEOUT, READ_TIMEOUT,
                UPDATE_PROGRESS);
    }
}
