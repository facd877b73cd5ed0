/*
 * Robolectric UI tests built on AppTestBase. Each test starts the app, clicks through the Home
 * tab's screens and waits with shown or waitFor for each fragment to appear in its container. It
 * then reads the result back through adapter.getView: names for list rows, cellCodes and name for
 * a person's cells. Expected names and codes match the app's start-up data. Several tests also use
 * leaveWhileLoading to leave a screen mid-load before checking that it opens normally.
 */
package com.welritix.app.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welritix.app.directory.widget.SearchListView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab's screens, from its buttons down to a person and the person's photo.
 */
public class DirectoryTest extends AppTestBase {

    /**
     * The Home tab's screens live in tab 0's child fragment manager, not in the activity's.
     */
    private FragmentManager homeScreens() {
        return tab(0).getChildFragmentManager();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView inflates a fresh row each time, so the result does not
            // depend on which rows the ListView has laid out.
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.nameLabel)).getText().toString());
        }
        return names;
    }

    private static String header(View screen) {
        return ((TextView) screen.findViewById(R.id.headerlistView)).getText().toString();
    }

    private PeopleListActivity openFromHome(int button) {
        start();
        click(tab(0).getView(), button);
        return shown(homeScreens(), R.id.home_fragment, PeopleListActivity.class);
    }

    private StateViewController openDirectory() {
        start();
        click(tab(0).getView(), R.id.directorybutton);
        return shown(homeScreens(), R.id.home_fragment, StateViewController.class);
    }

    private PersonActivity openPerson(PeopleListActivity list, int row) {
        // The row's own click listener opens the person. PersonActivity appears in the activity's
        // home_fragment, and its adapter is set only after loading, hence the extra wait.
        list.adapter.getView(row, null, list.listView).performClick();
        PersonActivity person = shown(activity.getSupportFragmentManager(), R.id.home_fragment, PersonActivity.class);
        waitFor(() -> person.listView.getAdapter() != null);
        return person;
    }

    private static List<String> cellCodes(ListView cells) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            // PersonAdapter's items are its code strings, so this returns the kind of each cell in
            // order.
            codes.add((String) cells.getAdapter().getItem(i));
        }
        return codes;
    }

    private static String name(PersonActivity person) {
        // Row 0 is the header cell, whose nameLabel holds "First Last".
        View header = person.listView.getAdapter().getView(0, null, person.listView);
        return ((TextView) header.findViewById(R.id.nameLabel)).getText().toString();
    }

    @Test
    public void homeButtonsOpenTheListsTheyBuild() {
        PeopleListActivity list = openFromHome(R.id.statewide_staff_button);
        assertEquals(List.of("Casey Irwin"), names(list.listView));
        assertEquals("Support Staff", header(list.getView()));

        // The Home tab's buttons can still be clicked while a list is shown. The new list takes
        // the old one's place in home_fragment.
        click(tab(0).getView(), R.id.member_systems_button);
        list = shown(homeScreens(), R.id.home_fragment, PeopleListActivity.class);
        assertEquals(List.of("Maria Ortiz", "Sam Nguyen"), names(list.listView));
    }

    @Test
    public void directoryButtonsOpenPeopleAndCommitteeLists() {
        StateViewController directory = openDirectory();
        FragmentManager screens = directory.getChildFragmentManager();
        click(directory.getView(), R.id.directory_directors_button);
        // Directory lists open inside StateViewController's own main_Activity_13 container.
        PeopleListActivity list = shown(screens, R.id.main_Activity_13, PeopleListActivity.class);
        assertEquals(List.of("Avery Grant", "Kim Hughes"), names(list.listView));
        assertEquals("Director", header(list.getView()));

        click(directory.getView(), R.id.directory_managers_button);
        list = shown(screens, R.id.main_Activity_13, PeopleListActivity.class);
        assertEquals(List.of("Lee Baker"), names(list.listView));

        click(directory.getView(), R.id.directory_Committees_button);
        CommitteeListActivity committees = shown(screens, R.id.main_Activity_13, CommitteeListActivity.class);
        ListView rows = committees.getView().findViewById(R.id.id_4);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Committee rows are TextViews themselves. Section headers "Committee" and "Ad Hoc
            // Committees" sit between the names that DataRulesTest's rules produce.
            texts.add(((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString());
        }
        assertEquals(List.of("Committee", "BUDGET, FINANCE & AUDIT COMMITTEE", "FINANCE", "Ad Hoc Committees",
                "OKLAHOMA ENERGY TRAILS FOUNDATION TRUSTEES"), texts);
    }

    @Test
    public void searchFiltersOnEnterAndCancelShowsAllAgain() {
        PeopleListActivity list = openFromHome(R.id.member_systems_button);
        EditText search = list.getView().findViewById(R.id.drawer_search);
        search.setText("red river");
        // Typing alone shows the cancel button, but the rows are filtered only when Enter is
        // pressed.
        assertEquals(View.VISIBLE, list.cancelButton.getVisibility());
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(List.of("Sam Nguyen"), names(list.listView));

        // Cancel must empty the field, hide itself and bring back both rows.
        click(list.getView(), R.id.cancelButton);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, list.cancelButton.getVisibility());
        assertEquals(2, list.listView.getAdapter().getCount());
    }

    @Test
    public void pullingDownRereadsTheSection() {
        PeopleListActivity list = openFromHome(R.id.member_systems_button);
        // Narrowing to one row first means a count of 2 afterwards proves the pull re-read the
        // section.
        list.adapter.buildDisplaySectionsWithFilterType("Ortiz");
        SearchListView view = list.listView;
        long now = SystemClock.uptimeMillis();
        // The press starts at y=10 with the list at its top. The release at y=300 is 290 pixels
        // lower, past PULL_DISTANCE.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
        // Three seconds of main-looper time let any delayed refresh work finish before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, view.getAdapter().getCount());
    }

    @Test
    public void backFromAListShowsTheDirectory() {
        PeopleListActivity list = openFromHome(R.id.member_systems_button);
        // Back from a list opened on Home shows the directory screen in the activity's
        // home_fragment.
        click(list.getView(), R.id.backbutton);
        shown(activity.getSupportFragmentManager(), R.id.home_fragment, StateViewController.class);
    }

    @Test
    public void aCommitteeListsItsMembers() {
        StateViewController directory = openDirectory();
        click(directory.getView(), R.id.directory_Committees_button);
        CommitteeListActivity committees = shown(directory.getChildFragmentManager(), R.id.main_Activity_13, CommitteeListActivity.class);
        ListView tapped = committees.getView().findViewById(R.id.id_4);
        View committeesView = committees.getView();
        // Row 2 is FINANCE: row 0 is the "Committee" header and row 1 the merged committee. The
        // first tap's loading is held until the list has been left, and it must end quietly before
        // the real tap below.
        leaveWhileLoading(() -> tapped.performItemClick(null, 2, 0), () -> click(committeesView, R.id.backbutton));
        click(directory.getView(), R.id.directory_Committees_button);
        committees = shown(directory.getChildFragmentManager(), R.id.main_Activity_13, CommitteeListActivity.class);
        ListView rows = committees.getView().findViewById(R.id.id_4);
        rows.performItemClick(null, 2, 0);
        // Members open in the committee list's child manager, in its own container.
        PeopleListActivity members = shown(committees.getChildFragmentManager(), R.id.main_Activity_CommitteeListView_iPhone_3, PeopleListActivity.class);
        assertEquals(List.of("Dana Carter", "Pat Ellis"), names(members.listView));
        assertEquals("FINANCE", header(members.getView()));
        // The first member's title label shows that member's committee title rather than a
        // leadership title.
        assertEquals("Chair", ((TextView) members.adapter.getView(0, null, members.listView).findViewById(R.id.titleLabel)).getText().toString());

        // Dana Carter > BUDGET > Pat Ellis > FINANCE, then Back: each page comes back as it was left.
        PersonActivity dana = openPerson(members, 0);
        // Cell 5 of Dana's page is the committee row for BUDGET.
        dana.listView.performItemClick(null, 5, 0);
        PeopleListActivity budget = shown(activity.getSupportFragmentManager(), R.id.home_fragment, PeopleListActivity.class);
        PersonActivity pat = openPerson(budget, 1);
        // The first code "7" marks Pat's committee row, here the one for FINANCE.
        pat.listView.performItemClick(null, cellCodes(pat.listView).indexOf("7"), 0);
        // Four entries are expected on the back stack: Dana, the BUDGET list, Pat and the FINANCE
        // list.
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 4);
        // Each Back pops one entry, and the test checks that the page beneath rebuilt its adapter
        // as it was left.
        activity.onBackPressed();
        waitFor(() -> pat.listView.getAdapter() != null);
        assertEquals("Pat Ellis", name(pat));
        activity.onBackPressed();
        budget = shown(activity.getSupportFragmentManager(), R.id.home_fragment, PeopleListActivity.class);
        assertEquals("BUDGET, FINANCE & AUDIT COMMITTEE", header(budget.getView()));
        assertEquals(List.of("Dana Carter", "Pat Ellis"), names(budget.listView));
        activity.onBackPressed();
        waitFor(() -> dana.listView.getAdapter() != null);
        assertEquals("Dana Carter", name(dana));
        activity.onBackPressed();

        // Finally the committee list's own back button closes it, leaving main_Activity_13 empty.
        click(committees.getView(), R.id.backbutton);
        waitFor(() -> directory.getChildFragmentManager().findFragmentById(R.id.main_Activity_13) == null);
    }

    @Test
    public void aPersonShowsACellForEachOfTheirDetails() {
        PeopleListActivity list = openFromHome(R.id.member_systems_button);
        // Person row 1 is opened with its loading held and left by Back, then row 0 is opened
        // normally.
        leaveWhileLoading(() -> {
            list.adapter.getView(1, null, list.listView).performClick();
            shown(activity.getSupportFragmentManager(), R.id.home_fragment, PersonActivity.class);
        }, activity::onBackPressed);

        PersonActivity person = openPerson(list, 0);
        ListView cells = person.listView;
        // In order: header, co-op facts, co-op board, counties, bio, two address cards with their
        // "5" rows, a "4" row, the committees header, one committee, the directors header and two
        // directors.
        assertEquals(List.of("0", "2", "9", "1", "8", "3", "5", "5", "3", "4", "6", "7", "10", "11", "11"), cellCodes(cells));
        assertEquals("Maria Ortiz", name(person));
        assertTrue(!cells.getAdapter().isEnabled(0));
        // Cell 5 is the first address card. Its room-number line is absent because the room number
        // is empty.
        String card = ((TextView) cells.getAdapter().getView(5, null, cells).findViewById(R.id.valueLabel)).getText().toString();
        assertEquals("100 Main St\nAnadarko, OK 73005\n405-555-0103 (Office)\nmortiz@prairie.example", card);
        String toll = ((TextView) cells.getAdapter().getView(6, null, cells).findViewById(R.id.valueLabel)).getText().toString();
        assertEquals("800-555-0101", toll);

        // Cell 4 is the bio cell, and its button opens an AlertDialog holding the bio.
        cells.getAdapter().getView(4, null, cells).findViewById(R.id.bioButton).performClick();
        assertEquals("Maria has served on the board for twelve years.",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aPersonsCommitteeListsItsMembersAndADirectorOpens() {
        PersonActivity person = openPerson(openFromHome(R.id.member_systems_button), 0);
        // Cell 11 is the single committee row, here the foundation committee.
        person.listView.performItemClick(null, 11, 0);
        PeopleListActivity members = shown(activity.getSupportFragmentManager(), R.id.home_fragment, PeopleListActivity.class);
        assertTrue(names(members.listView).contains("Maria Ortiz"));
        assertEquals("OKLAHOMA ENERGY TRAILS FOUNDATION TRUSTEES", header(members.getView()));

        // popBackStackImmediate brings back the person page at once, but its adapter is rebuilt
        // later, hence the wait.
        activity.getSupportFragmentManager().popBackStackImmediate();
        person = shown(activity.getSupportFragmentManager(), R.id.home_fragment, PersonActivity.class);
        PersonActivity shownPerson = person;
        waitFor(() -> shownPerson.listView.getAdapter() != null);
        List<String> codes = cellCodes(person.listView);
        // Cell 13 is the first director row, code "11".
        person.listView.performItemClick(null, 13, 0);
        PersonActivity director = shown(activity.getSupportFragmentManager(), R.id.home_fragment, PersonActivity.class);
        // The wait holds until a different PersonActivity instance, not the one just shown, has
        // loaded.
        waitFor(() -> director != shownPerson && director.listView.getAdapter() != null);
        assertEquals("Avery Grant", name(director));

        click(director.getView(), R.id.backbutton);
        // The back button must restore the same PersonActivity instance with the same cells.
        assertEquals(shownPerson, activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment));
        waitFor(() -> shownPerson.listView.getAdapter() != null);
        assertEquals("Maria Ortiz", name(shownPerson));
        assertEquals(codes, cellCodes(shownPerson.listView));
        shownPerson.listView.getAdapter().getView(0, null, shownPerson.listView).findViewById(R.id.photo).performClick();
        FullScreenFragment full = shown(activity.getSupportFragmentManager(), R.id.home_fragment, FullScreenFragment.class);
        // The path ends in the person's photo name, whether it came from the cache or from the
        // assets.
        assertTrue(full.image_File_Path.endsWith("p03.jpg"));
    }

    @Test
    public void thePhotoOpensFullScreenAndCloses() {
        PersonActivity person = openPerson(openFromHome(R.id.member_systems_button), 0);
        View header = person.listView.getAdapter().getView(0, null, person.listView);
        header.findViewById(R.id.photo).performClick();
        FullScreenFragment full = shown(activity.getSupportFragmentManager(), R.id.home_fragment, FullScreenFragment.class);
        assertTrue(full.image_File_Path.endsWith("p03.jpg"));
        // Closing the full-screen photo returns home_fragment to the person page.
        click(full.getView(), R.id.closebutton);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment) instanceof PersonActivity);
    }
}
