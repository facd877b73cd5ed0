/*
 * Builds the About tab's view and wires its four buttons. The two link buttons call
 * DataContainer's link methods. The map and membership buttons each pass a new screen instance to
 * changeFragment.
 */
package com.welritix.app.directory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritix.app.directory.util.DataContainer;

/**
 * The About tab: the association's two web links, and the map and membership screens, which
 * open in about_fragment over the buttons.
 */
public class AboutViewController extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout is inflated only when the fragment holds no view yet. Otherwise the view it
        // already has is handed back.
        if (getView() == null) {
            return inflater.inflate(R.layout.aboutviewcontroller, container, false);
        }
        return getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The listeners are set on every onViewCreated, so a view handed back again gets fresh
        // listeners, each of which does its work only when tapped.
        view.findViewById(R.id.website_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataContainer.getInstance().weblink();
            }
        });
        view.findViewById(R.id.other_link_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataContainer.getInstance().otherLink1();
            }
        });
        view.findViewById(R.id.map_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap makes a new MapViewController instance, and the same holds for the
                // membership screen below.
                changeFragment(new MapViewController());
            }
        });
        view.findViewById(R.id.membership_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new MemberShipViewController());
            }
        });
    }
}
