package com.welritix.app.directory;

import com.welritix.app.directory.util.DataContainer;

import org.junit.Test;

/**
 * Starts the app the way this machine can, under Robolectric, and prints what its first screen
 * shows once start-up loading is done. Run by `mvn test -Dtest=AppLauncher`; its name keeps it out
 * of the test suite.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() {
        start();
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            tabs.append(i > 0 ? ", " : "").append(activity.tabLayout.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + tabs);
        System.out.println("Showing: " + activity.tabLayout.getTabAt(activity.mPager.getCurrentItem()).getText());
        System.out.println("People loaded: " + DataContainer.getInstance().getAll().size());
        System.out.println("Calendar entries loaded: " + DataContainer.getInstance().getCalendar().size());
    }
}
