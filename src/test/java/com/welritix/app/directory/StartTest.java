package com.welritix.app.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welritix.app.directory.util.DataContainer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

public class StartTest extends AppTestBase {

    @Test
    public void showsTheFourTabsWithTheirIcons() {
        start();
        String[] titles = {"Home", "About", "Calendar", "Outages"};
        assertEquals(4, activity.tabLayout.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], activity.tabLayout.getTabAt(i).getText());
            assertNotNull(activity.tabLayout.getTabAt(i).getIcon());
        }
        assertTrue(tab(0) instanceof HomeViewController);
        assertTrue(tab(1) instanceof AboutViewController);
    }

    @Test
    public void reselectingATabPopsItsNestedScreens() {
        start();
        click(tab(0).getView(), R.id.directorybutton);
        assertEquals(1, tab(0).getChildFragmentManager().getBackStackEntryCount());
        activity.tabLayout.getTabAt(0).select();
        waitFor(() -> tab(0).getChildFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void offlineStartLoadsTheBundledDirectoryCalendarAndPhotos() {
        start();
        File cache = activity.getExternalCacheDir();
        assertEquals(10, DataContainer.getInstance().getAll().size());
        assertEquals(2, DataContainer.getInstance().getTrustees().size());
        assertEquals(2, DataContainer.getInstance().getTrusteeCommittees().size());
        assertEquals(1, DataContainer.getInstance().getAdHocCommittees().size());
        assertEquals(3, DataContainer.getInstance().getCalendar().size());
        assertTrue(new File(cache, "p01.jpg").exists());
    }

    @Test
    public void offlineStartPrefersThePreviousDownload() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        FileWriter writer = new FileWriter(new File(cache, "previousdata.csv"));
        writer.write("Type,Sort Order,Last Name,First Name,Committee,Cooperative Name\nTrustee,1,Backup,Bo,,Backup Co-op\n");
        writer.close();
        start();
        assertEquals(1, DataContainer.getInstance().getAll().size());
        assertEquals("Backup", ((Map) DataContainer.getInstance().getTrustees().get(0)).get("Last Name"));
    }
}
