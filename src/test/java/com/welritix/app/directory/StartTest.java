/*
 * Starts the tabbed main activity under Robolectric and checks the tabs it builds, and that
 * reselecting a tab clears the screens pushed onto it. It also checks what the shared
 * DataContainer singleton holds after start(): the bundled records, or a previousdata.csv placed
 * in the external cache beforehand. The last test sends all HTTP through a local proxy that holds
 * the downloads until the activity is destroyed. It checks that leaving mid-download leaves the
 * container empty and that a later start still loads the bundled data.
 */
package com.welritix.app.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welritix.app.directory.util.DataContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The activity and controller fields, and the start, tab, click and waitFor helpers, come from
 * AppTestBase.
 */
public class StartTest extends AppTestBase {

    @Test
    public void showsTheFourTabsWithTheirIcons() {
        start();
        // Expected titles in tab order, one per tab, so the loop below checks every tab.
        String[] titles = {"Home", "About", "Calendar", "Outages"};
        assertEquals(4, activity.tabLayout.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], activity.tabLayout.getTabAt(i).getText());
            assertNotNull(activity.tabLayout.getTabAt(i).getIcon());
        }
        // The first two tab pages must be the home and about controllers.
        assertTrue(tab(0) instanceof HomeViewController);
        assertTrue(tab(1) instanceof AboutViewController);
    }

    @Test
    public void reselectingATabPopsItsNestedScreens() {
        start();
        // The directory button pushes one screen onto the home tab's child fragment manager.
        click(tab(0).getView(), R.id.directorybutton);
        assertEquals(1, tab(0).getChildFragmentManager().getBackStackEntryCount());
        // Selecting the tab that is already selected counts as a reselection. The pop that follows
        // is not immediate, hence the wait.
        activity.tabLayout.getTabAt(0).select();
        waitFor(() -> tab(0).getChildFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void offlineStartLoadsTheBundledDirectoryCalendarAndPhotos() {
        start();
        File cache = activity.getExternalCacheDir();
        // The counts come from the bundled data: the full list, its trustee and committee subsets,
        // and the calendar events.
        assertEquals(10, DataContainer.getInstance().getAll().size());
        assertEquals(2, DataContainer.getInstance().getTrustees().size());
        assertEquals(2, DataContainer.getInstance().getTrusteeCommittees().size());
        assertEquals(1, DataContainer.getInstance().getAdHocCommittees().size());
        assertEquals(3, DataContainer.getInstance().getCalendar().size());
        // One of the bundled photos must be present in the external cache after start.
        assertTrue(new File(cache, "p01.jpg").exists());
    }

    @Test
    public void offlineStartPrefersThePreviousDownload() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // Written before start() so startup finds it. A header row plus one trustee row means the
        // full list shrinks from ten to one.
        FileWriter writer = new FileWriter(new File(cache, "previousdata.csv"));
        writer.write("Type,Sort Order,Last Name,First Name,Committee,Cooperative Name\nTrustee,1,Backup,Bo,,Backup Co-op\n");
        writer.close();
        start();
        assertEquals(1, DataContainer.getInstance().getAll().size());
        // Each record is a Map keyed by the CSV header names.
        assertEquals("Backup", ((Map) DataContainer.getInstance().getTrustees().get(0)).get("Last Name"));
    }

    @Test
    public void leavingWhileTheDownloadsRunEndsThemAndTheNextStartLoads() throws Exception {
        // A proxy that holds each download until the app has been left.
        final CountDownLatch left = new CountDownLatch(1);
        MockWebServer proxy = new MockWebServer();
        // Each request blocks on the latch and only gets a 404 once the app has been left, so the
        // downloads are still in flight when the activity is destroyed.
        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                left.await();
                return new MockResponse().setResponseCode(404);
            }
        });
        proxy.start(InetAddress.getByName("127.0.0.1"), 0);
        // The default selector is saved here and restored in the finally block, so other tests
        // connect directly again.
        ProxySelector system = ProxySelector.getDefault();
        // OkHttp asks ProxySelector.getDefault when no proxy is set, so every download now goes to
        // the local server.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", proxy.getPort())));
        try {
            // setup() runs create, start and resume, which starts the downloads.
            controller = Robolectric.buildActivity(TabBarViewController.class).setup();
            // Waits up to ten seconds for each of three requests, so the downloads are held at the
            // proxy before the activity is left.
            for (int i = 0; i < 3; i++) {
                proxy.takeRequest(10, TimeUnit.SECONDS);
            }
            controller.pause().stop().destroy();
            // Destroying the activity must also leave its dialog hidden.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Frees the held requests, which now answer 404 after the activity is gone.
            left.countDown();
            long end = System.currentTimeMillis() + 2000;
            // For two seconds the main looper is run every 20 ms, so any callback posted after the
            // downloads end gets its chance to run.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Nothing the ended downloads might report may fill the container.
            assertTrue(DataContainer.getInstance().getAll().isEmpty());

            // A fresh start after that still loads all ten bundled records.
            start();
            assertEquals(10, DataContainer.getInstance().getAll().size());
            proxy.shutdown();
        } finally {
            ProxySelector.setDefault(system);
        }
    }
}
