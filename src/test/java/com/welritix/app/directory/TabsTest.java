/*
 * Moves through the Calendar, Outages and About tabs with the pager and checks what each one
 * shows. It checks the calendar rows with formatted dates, the outage web page with its link
 * handling and back button, and the view intents of the About links. It also checks the membership
 * and map screens that About pushes onto its own child fragment manager. Those screens are reached
 * through aboutScreens, and the tests check that back leaves that manager's back stack empty.
 */
package com.welritix.app.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;

/**
 * The Calendar, Outages and About tabs, and the membership and map screens About opens.
 */
public class TabsTest extends AppTestBase {

    /**
     * About is tab 1. The screens it opens go onto its child fragment manager, not the activity's.
     */
    private FragmentManager aboutScreens() {
        return tab(1).getChildFragmentManager();
    }

    @Test
    public void selectingTheCalendarShowsTheEventsWithTheirDates() {
        start();
        // The Calendar page is selected before its view is read.
        activity.mPager.setCurrentItem(2);
        ListView events = tab(2).getView().findViewById(R.id.listview);
        assertEquals(3, events.getAdapter().getCount());
        // getView with a null convertView builds a new row each time, so the date and details come
        // from two rows for the same first event.
        TextView date = events.getAdapter().getView(0, null, events).findViewById(R.id.dateLabel);
        TextView details = events.getAdapter().getView(0, null, events).findViewById(R.id.detailsLabel);
        // The leading space is part of the date text as the row sets it.
        assertEquals(" Thursday, January 14, 2027", date.getText().toString());
        assertEquals("Board of Trustees meeting", details.getText().toString());
    }

    @Test
    public void theOutagePageKeepsItsLinksAndBackReturnsToTheLastTab() {
        start();
        // Visiting About first makes it the last tab, which the back button must return to.
        activity.mPager.setCurrentItem(1);
        activity.mPager.setCurrentItem(3);
        WebView page = tab(3).getView().findViewById(R.id.webview);
        assertEquals("https://outages.utility.example/outages/maps", shadowOf(page).getLastLoadedUrl());
        // Returning true means the client handles the link itself, and the last loaded URL shows
        // it loads the link in the same WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://outages.utility.example/area/7"));
        assertEquals("https://outages.utility.example/area/7", shadowOf(page).getLastLoadedUrl());

        click(tab(3).getView(), R.id.backbutton);
        // Back returns the pager to the tab shown before Outages.
        assertEquals(1, activity.mPager.getCurrentItem());
    }

    @Test
    public void theAboutLinksOpenTheirAddresses() {
        start();
        click(tab(1).getView(), R.id.website_button);
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        // Each About link starts an ACTION_VIEW intent for its address.
        assertEquals("http://www.directory-home.example", website.getDataString());
        click(tab(1).getView(), R.id.other_link_button);
        assertEquals("http://www.directory-campaign.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void membershipListsTheCoopMembersAndBackPopsIt() {
        start();
        activity.mPager.setCurrentItem(1);
        click(tab(1).getView(), R.id.membership_button);
        // Membership is shown in About's container and sits on About's back stack.
        MemberShipViewController membership = shown(aboutScreens(), R.id.about_fragment, MemberShipViewController.class);
        click(membership.getView(), R.id.coopMemberButton);
        // The co-op member list is pushed onto the membership screen's own child fragment manager,
        // one level deeper.
        PeopleListActivity list = shown(membership.getChildFragmentManager(), R.id.main_Activity_11, PeopleListActivity.class);
        assertEquals(2, list.listView.getAdapter().getCount());
        assertEquals("Co-op Member", ((TextView) list.getView().findViewById(R.id.headerlistView)).getText().toString());

        // The membership back button pops it from About's back stack, leaving it empty.
        click(membership.getView(), R.id.backbutton);
        assertEquals(0, aboutScreens().getBackStackEntryCount());
    }

    @Test
    public void theMapShowsTheKmlLayersAndMovesTheCamera() {
        start();
        activity.mPager.setCurrentItem(1);
        click(tab(1).getView(), R.id.map_button);
        MapViewController map = shown(aboutScreens(), R.id.about_fragment, MapViewController.class);
        // The map and its camera are ready only after an asynchronous callback, so both are
        // awaited.
        waitFor(() -> map.currentGoogleMap != null && map.currentGoogleMap.getCameraPosition() != null);
        GoogleMap googleMap = map.currentGoogleMap;
        assertTrue(googleMap.getUiSettings().isCompassEnabled());
        assertTrue(googleMap.getUiSettings().isZoomControlsEnabled());
        // Polygon, marker and polyline counts are the layers drawn from the KML.
        assertEquals(2, googleMap.polygons.size());
        assertEquals(3, googleMap.markers.size());
        assertEquals(2, googleMap.polylines.size());
        // The camera target must match exactly, within 1e-9, and the zoom with no tolerance.
        assertEquals(35.07, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-98.23, googleMap.getCameraPosition().target.longitude, 1e-9);
        assertEquals(10f, googleMap.getCameraPosition().zoom, 0f);

        // System back pops the map screen, and the pop is waited for because it is not immediate.
        activity.onBackPressed();
        waitFor(() -> aboutScreens().getBackStackEntryCount() == 0);
    }
}
