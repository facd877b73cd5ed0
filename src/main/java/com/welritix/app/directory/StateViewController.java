/*
 * Directory home screen with five image buttons. Each button builds data from DataContainer,
 * stores the result back into DataContainer, and then opens a list screen in this fragment's own
 * container through changeFragment. The person buttons filter a source list by its "Type" key with
 * ListSection.buildSectionsFrom and keep only the first section built, for PeopleListActivity. The
 * committees button collects up to two committee sections for CommitteeListActivity.
 */
package com.welritix.app.directory;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.util.DataContainer;

import java.util.ArrayList;
import java.util.List;

public class StateViewController extends Fragment {

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // If the fragment already has a view, that view is returned instead of inflating the
        // layout again.
        View view = null;
        if ( getView() == null ) {
            view = inflater.inflate( R.layout.stateviewcontroller, container, false );
        } else {
            view = getView();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after each onCreateView, so the listeners are set again on the view that was
        // returned.
        AppCompatImageButton button;
        button = view.findViewById( R.id.directory_membersystems_button );
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberSystemsButtonPressed();
            }

        } );

        button = view.findViewById( R.id.directory_boardoftrustees_button );
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trusteeButtonPressed();
            }

        } );

        button = view.findViewById( R.id.directory_directors_button );
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directorsButtonPressed();
            }

        } );

        button = view.findViewById( R.id.directory_Committees_button );
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trusteeCommitteesButtonPressed();
            }

        } );

        button = view.findViewById( R.id.directory_managers_button );
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coopManagerButtonPressed();
            }

        } );
    }



    /**
     * Pops the most recent back stack entry with the same class name and every entry above it,
     * then pushes the new screen. Uses the child fragment manager, so these entries are separate
     * from the activity's stack. commit() throws if called after the state is saved.
     */
    protected void changeFragment( Fragment targetFragment ){
        String name = targetFragment.getClass().getName();
        // Popping by name first keeps at most one entry per class: with the stack
        // [PeopleListActivity, CommitteeListActivity], opening PeopleListActivity pops both
        // entries and then pushes one.
        getChildFragmentManager().popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getChildFragmentManager().beginTransaction()
                .replace( R.id.main_Activity_13, targetFragment )
                .addToBackStack( name )
                .commit();
    }

    protected AssetManager getAssets()
    {
        // getActivity() is null once the fragment is detached, so this needs an attached fragment.
        return getActivity().getAssets();
    }

    public void coopManagerButtonPressed(){

        List<String> types = new ArrayList<String>();
        types.add("Co-op Manager" );
        // Only the first built section is used. If none is built, the list screen does not open.
        List<ListSection> sections = ListSection.buildSectionsFrom( DataContainer.getInstance().getCoopManagers(), "Type", null, types, false );

        if ( sections.size() > 0 ) {
            DataContainer.getInstance().setListSection( sections.get( 0 ) );
            PeopleListActivity fragment = new PeopleListActivity();
            changeFragment( fragment );
        }
    }

    public void directorsButtonPressed(){

        List<String> types = new ArrayList<String>();
        types.add("Director" );
        // Reads the full people list, not a per-type list, and relies on the "Director" type
        // filter to pick the directors.
        List<ListSection> sections = ListSection.buildSectionsFrom( DataContainer.getInstance().getAll(), "Type", null, types, false );

        if ( sections.size() > 0 ) {
            DataContainer.getInstance().setListSection( sections.get( 0 ) );
            PeopleListActivity fragment = new PeopleListActivity();
            changeFragment( fragment );
        }
    }

    private void trusteeButtonPressed() {

        List<String> types = new ArrayList<String>();
        types.add("Trustee" );

        // Same pattern as the other person buttons, with the trustee list as the source.
        List<ListSection> sections = ListSection.buildSectionsFrom( DataContainer.getInstance().getTrustees(), "Type", null, types, false );

        if ( sections.size() > 0 ) {
            DataContainer.getInstance().setListSection( sections.get( 0 ) );
            PeopleListActivity fragment = new PeopleListActivity();
            changeFragment( fragment );
        }
    }

    private void memberSystemsButtonPressed() {

        List<String> types = new ArrayList<String>();
        types.add("Member System" );
        types.add("Co-op Member" );

        // Both types are passed in one call, but only the first section built is shown.
        List<ListSection> sections = ListSection.buildSectionsFrom( DataContainer.getInstance().getAll(), "Type", null, types, false );

        if ( sections.size() > 0 ) {
            DataContainer.getInstance().setListSection( sections.get( 0 ) );
            PeopleListActivity fragment = new PeopleListActivity();
            changeFragment( fragment );
        }
    }

    public void alternateTrusteeButtonPressed() {
        List<String> types = new ArrayList<String>();
        types.add("Alternate Trustee" );
        List<ListSection> sections = ListSection.buildSectionsFrom( DataContainer.getInstance().getAlternateTrustees(), "Type", null, types, false );

        if ( sections.size() > 0 ) {
            DataContainer.getInstance().setListSection( sections.get( 0 ) );
            PeopleListActivity fragment = new PeopleListActivity();
            changeFragment( fragment );
        }
    }

    public void judiciaryButtonPressed(){

        List<String> types = new ArrayList<String>();
        types.add("Wyoming Supreme Court" );
        // Only "Wyoming Supreme Court" is passed as a type, with the first judiciary list as the
        // source.
        List<ListSection> sections = ListSection.buildSectionsFrom( DataContainer.getInstance().getJudiciary1(), "Type", null, types, false );

        if ( sections.size() > 0 ) {
            DataContainer.getInstance().setListSection( sections.get( 0 ) );
            PeopleListActivity fragment = new PeopleListActivity();
            changeFragment( fragment );
        }
    }

    public void trusteeCommitteesButtonPressed(){

        List<ListSection> committeeContainer = new ArrayList<ListSection>();
        ListSection tmp = null;
        ListSection tmp2 = null;

        // Each committee section is only added when its source list is non-null and non-empty.
        if (DataContainer.getInstance().getTrusteeCommittees()!=null &&  DataContainer.getInstance().getTrusteeCommittees().size() > 0){
            tmp = new ListSection();
            tmp.setTitle( "Committee" );
            tmp.setChildren( DataContainer.getInstance().getTrusteeCommittees() );
            committeeContainer.add( tmp );
        }

        if (DataContainer.getInstance().getAdHocCommittees()!=null &&  DataContainer.getInstance().getAdHocCommittees().size() > 0){
            tmp2 = new ListSection();
            tmp2.setTitle( "Ad Hoc Committees" );
            tmp2.setChildren( DataContainer.getInstance().getAdHocCommittees() );
            committeeContainer.add( tmp2 );
        }

        // && binds tighter than ||, so the screen opens when at least one section has children.
        // Example: no trustee committees and three ad hoc committees give one "Ad Hoc Committees"
        // section, and the screen opens.
        if (tmp != null && tmp.getChildren()!= null && tmp.getChildren().size() > 0 || tmp2 != null && tmp2.getChildren()!= null && tmp2.getChildren().size() > 0){
            // CommitteeListActivity takes the whole list of sections, not one section.
            DataContainer.getInstance().setListSections( committeeContainer );

            CommitteeListActivity comFragment = new CommitteeListActivity();
            changeFragment( comFragment );
        }
    }

    public void supportStaffButtonPressed() {

        List<String> types = new ArrayList<String>();
        types.add("Support Staff" );
        // Same pattern as the other person buttons, with the support staff list as the source.
        List<ListSection> sections = ListSection.buildSectionsFrom( DataContainer.getInstance().getSupportStaff(), "Type", null, types, false );

        if ( sections.size() > 0 ) {
            DataContainer.getInstance().setListSection( sections.get( 0 ) );
            PeopleListActivity fragment = new PeopleListActivity();
            changeFragment( fragment );
        }
    }

    public void affiliateButtonPressed() {

        List<String> types = new ArrayList<String>();
        types.add("Affiliate" );
        // Same pattern as the other person buttons, with the affiliate list as the source.
        List<ListSection> sections = ListSection.buildSectionsFrom( DataContainer.getInstance().getAffiliate(), "Type", null, types, false );

        if ( sections.size() > 0 ) {
            DataContainer.getInstance().setListSection( sections.get( 0 ) );
            PeopleListActivity fragment = new PeopleListActivity();
            changeFragment( fragment );
        }
    }
}
