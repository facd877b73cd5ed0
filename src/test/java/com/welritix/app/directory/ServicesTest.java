/*
 * Runs each of three download services under Robolectric as a caller would: it sends a URL and a
 * ResultReceiver in the intent, serves the file from a local MockWebServer, and checks the
 * progress values sent back and the file left in the application cache directory. The download
 * helper starts the service and returns only after the service has stopped itself, so every report
 * is already in. Each service gets a plain response, a chunked response and a 404. A last test
 * checks that opening a KML file first asks for storage permission, and afterwards starts a view
 * intent through a content URI when an activity can take it.
 */
package com.welritix.app.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.welritix.app.directory.services.DownloadCalendarService;
import com.welritix.app.directory.services.DownloadPhotoService;
import com.welritix.app.directory.services.DownloadSpreadSheetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The three download services as a caller starts them, and opening a KML file in another app.
 */
public class ServicesTest extends AppTestBase {

    /**
     * 3000 'x' characters: a new char array holds only '\0', and replace turns each one into 'x'.
     * The first test needs a first progress value under 100, so the body is sent in more than one
     * progress step.
     */
    private static final String BODY = new String(new char[3000]).replace('\0', 'x');

    /**
     * Each row pairs a service class with the cache file it should write. The same name is used as
     * the request path. The casts where rows are read depend on this Class, String shape.
     */
    private static final Object[][] SERVICES = {{DownloadSpreadSheetService.class, "data.csv"},
            {DownloadCalendarService.class, "calendar.csv"}, {DownloadPhotoService.class, "photos.zip"}};

    /**
     * Starts the declared service on the URL and returns the progress it sent, once it has stopped.
     */
    private static List<Integer> download(Class<? extends IntentService> service, String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Throws NameNotFoundException if the service is not declared in the manifest, so an
        // undeclared service fails here rather than later.
        app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0);
        // The ResultReceiver is built with a null Handler, so send calls onReceiveResult directly
        // on the service's worker thread while this test thread reads the list.
        final List<Integer> progress = new CopyOnWriteArrayList<>();
        Intent intent = new Intent(app, service).putExtra("url", url).putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Each report adds its "progress" value. A bundle without that key would add 0.
                progress.add(resultData.getInt("progress"));
            }
        });
        // startCommand hands the intent to the IntentService's own worker thread, so the download
        // does not run on the test thread.
        IntentService started = Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
        // IntentService calls stopSelf once the intent has been handled, so this wait covers the
        // whole download and every report.
        waitFor(() -> shadowOf(started).isStoppedBySelf());
        return progress;
    }

    @Test
    public void eachServiceDownloadsItsFileIntoTheCacheWithProgress() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 picks a free port. server.url builds addresses against it.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        for (Object[] service : SERVICES) {
            // MockWebServer serves queued responses in order, one per download.
            server.enqueue(new MockResponse().setBody(BODY));
            List<Integer> progress = download((Class<? extends IntentService>) service[0], server.url("/" + service[1]).toString());
            // A plain body has a Content-Length, so a partial percentage can come before the final
            // 100.
            assertTrue(progress.get(0) < 100);
            assertEquals(100, (int) progress.get(progress.size() - 1));
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), (String) service[1]);
            assertEquals(BODY, new String(Files.readAllBytes(file.toPath())));

            // Sent in chunks, with no length: no percentage until the end.
            file.delete();
            // 3000 characters in 1000-byte chunks gives three chunks. Deleting the file first
            // means the check below sees a file written again.
            server.enqueue(new MockResponse().setChunkedBody(BODY, 1000));
            assertEquals(List.of(100), download((Class<? extends IntentService>) service[0], server.url("/" + service[1]).toString()));
            assertEquals(BODY, new String(Files.readAllBytes(file.toPath())));
        }
        server.shutdown();
    }

    @Test
    public void aFailedDownloadSendsNo100() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        for (Object[] service : SERVICES) {
            server.enqueue(new MockResponse().setResponseCode(404));
            // An error response gives no progress at all, and no file is left in the cache.
            assertEquals(List.of(), download((Class<? extends IntentService>) service[0], server.url("/" + service[1]).toString()));
            assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), (String) service[1]).exists());
        }
        server.shutdown();
    }

    @Test
    public void aKmlFileOpensThroughTheFileProviderOnceStorageIsAllowed() throws Exception {
        // start() from the base class sets activity, which the rest of this test uses.
        start();
        File kml = new File(activity.getExternalCacheDir(), "coopareas.kml");
        Files.write(kml.toPath(), "<kml/>".getBytes());

        // Storage is not yet granted, so the open call must ask for it instead of opening the
        // file.
        assertFalse(activity.isWriteStoragePermissionGranted());
        activity.openKmlInGoogleEarth(kml.getAbsolutePath());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records a permission request as a started activity with this action. The
        // next check shows no view intent followed it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Grants read as well as write, so both permission checks in the activity pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(activity.isReadStoragePermissionGranted());
        // With no app for KML, nothing opens and the app goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.openKmlInGoogleEarth(kml.getAbsolutePath());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Off again, intents are recorded without being resolved, so the view intent can be read.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.openKmlInGoogleEarth(kml.getAbsolutePath());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URI maps the file to the provider's external_cache path, which matches the external
        // cache directory the file was written in.
        assertEquals("content://com.welritix.app.directory.provider/external_cache/coopareas.kml", view.getDataString());
        // The read grant lets the receiving app open the content URI without a storage permission
        // of its own.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
