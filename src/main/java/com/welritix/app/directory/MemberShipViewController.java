/*
 * Shows a membership screen with a back button that pops the fragment manager holding this
 * fragment, and a co-op member button that opens a people list. That button builds list sections
 * from the shared DataContainer's co-op members and stores the first one back in DataContainer. It
 * then swaps a new PeopleListActivity into this fragment's own main_Activity_11 container through
 * the child fragment manager, so the list can read the section stored just before it is shown.
 */
package com.welritix.app.directory;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.util.DataContainer;

import java.util.ArrayList;
import java.util.List;

public class MemberShipViewController extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing view when there is one, so returning through the back stack keeps
        // the earlier view and its listeners instead of inflating a fresh layout.
        if (getView() == null) {
            return inflater.inflate(R.layout.membershipviewcontroller, container, false);
        } else {
            return getView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The buttons are looked up inside main_Activity_11, the same container that
        // changeFragment uses as the target for child fragments.
        View main = view.findViewById(R.id.main_Activity_11);

        final AppCompatButton backbutton = main.findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the fragment manager that added this fragment, not the child one, so this
                // pops the transaction that showed this screen rather than a list opened from it.
                getFragmentManager().popBackStackImmediate();
            }
        });
        final AppCompatButton coopMemberButton = main.findViewById(R.id.coopMemberButton);
        coopMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coopMemberButtonPressed();
            }
        });
    }

    public void coopMemberButtonPressed() {
        List<String> sectionNames = new ArrayList<String>();
        sectionNames.add("Co-op Member");
        // Builds sections keyed by "Type" with the single name "Co-op Member"; only the first
        // returned section is kept, and get(0) throws if buildSectionsFrom returns an empty list.
        List<ListSection> listSections = ListSection.buildSectionsFrom(DataContainer.getInstance().getCoopMembers(),
                "Type", null, sectionNames, false);
        DataContainer.getInstance().setListSection(listSections.get(0));
        // The section must be stored before the swap, because PeopleListActivity takes
        // DataContainer's list section when its view is first created.
        changeFragment(new PeopleListActivity());
    }

    protected void changeFragment(Fragment targetFragment) {
        String tag = targetFragment.getClass().getName();

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Replaces whatever child fragment sits in main_Activity_11 and records the change on the
        // child back stack under the target's class name.
        transaction.replace(R.id.main_Activity_11,
                targetFragment).addToBackStack(tag);
        transaction.commit();
    }

    protected AssetManager getAssets() {
        return getActivity().getAssets();
    }
}
