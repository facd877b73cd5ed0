/*
 * Shows one directory person as a list of cells. onCreateView takes the person map and a list
 * section from the shared DataContainer singleton and starts DataGetOperation. That task turns the
 * person into titled ListSections (initializeData) on a background thread, then into cell type
 * codes and cell values (setUpCells). onPostExecute hands these to PersonAdapter and installs a
 * click listener that opens a committee list or another person's page. Every navigation writes the
 * next screen's input into DataContainer before creating the fragment, and the new fragment reads
 * it when its view is created.
 */
package com.welritix.app.directory;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welritix.app.directory.adapter.PersonAdapter;
import com.welritix.app.directory.models.Address;
import com.welritix.app.directory.models.Committee;
import com.welritix.app.directory.models.CommitteeMember;
import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.models.People;
import com.welritix.app.directory.util.DataContainer;
import com.welritix.app.directory.util.SortedArrayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <h3>Person Activity</h3>
 * <p>Displays detailed information about a directory person</p>
 *
 */
public class PersonActivity extends Fragment {

    /**
     * setUpCells picks cell types by comparing section titles to these exact strings, so
     * initializeData must title its sections with these constants.
     */
    public static String SECTION_COOP_PROFILE = "Co-op Profile";
    public static String SECTION_COUNTIES = "Counties";
    public static String SECTION_COOP_BOARD = "Coop Board";
    public static String SECTION_ADDRESSES = "Addresses";
    public static String SECTION_COMMITTEE = "Committee";
    public static String SECTION_DIRECTOR = "Section Director";
    public static String SECTION_BIO = "Bio Button";
    public static String SECTION_NOTES = "Notes";

    /**
     * These labels are the first element of each two-item [label, value] row in the Addresses
     * section, and the suffix of formatted card phones; setUpCells compares that first element
     * with them to choose a phone cell or an assistant cell.
     */
    public static String HOME_PHONE = "Home";
    public static String OFFICE_PHONE = "Office";
    public static String TOLL_FREE_PHONE = "Toll Free";
    public static String CELL_PHONE = "Mobile";
    public static String ASSISTANT = "Assistant";

    ListView listView;

    /**
     * Kept across view recreation, so returning to this page shows the same person even after the
     * next page has overwritten DataContainer.
     */
    Map person;
    private ListSection section;
    /**
     * The task started for the current view; onDestroyView cancels it and dismisses its dialog.
     */
    private DataGetOperation dataGetOperation;

    public ListSection getSection() {
        return section;
    }

    public void setSection(ListSection section) {
        this.section = section;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // If the fragment already has a view, that view is returned and nothing is read or started
        // again; otherwise the layout is inflated, the data is loaded and the listeners are set.
        View view = null;
        if ( getView() == null ) {
            view = inflater.inflate( R.layout.personactivity, container, false );
            // The person (the first entry of the shared array, which must hold one) and the section
            // are taken once, so Back to this page shows them again.
            if ( person == null ) {
                person = DataContainer.getInstance().getPersonData()[0];
                setSection( DataContainer.getInstance().getListSection() );
            }

            // onPostExecute runs on the main thread after this method returns, so listView is
            // assigned before the adapter is set.
            dataGetOperation = new PersonActivity.DataGetOperation();
            dataGetOperation.execute();

            listView = view.findViewById( R.id.id_4 );

            // Positions here index the kept list section directly, with no header offset.
            // onPostExecute replaces this listener once the cells are built.
            listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

                // A row value is either a CommitteeMember, whose person map is used, or a raw
                // person map.
                public void onItemClick( AdapterView<?> parent, final View view, int position, long id ) {
                    Map dict;

                    if ( getSection().getChildren().get( position ) instanceof CommitteeMember ){
                        dict = ((CommitteeMember)getSection().getChildren().get( position )).getPerson();
                    } else {
                        dict = (Map)getSection().getChildren().get( position );
                    }

                    // The next PersonActivity reads entry 0 of the shared array, so the single map
                    // is wrapped in a one-element array.
                    Map[] dicts = {dict};

                    DataContainer.getInstance().setPersonData( dicts );
                    changeFragment(new PersonActivity());

                }
            } );


            AppCompatButton button = view.findViewById( R.id.backbutton );
            button.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Pops the host activity's back stack at once, returning to the previous
                    // screen.
                    getFragmentManager().popBackStackImmediate();
                }
            } );
        } else {
            view = getView();
        }
        return view;
    }

    /**
     * onCreateView starts the task again with the next view, so the task and its dialog end with
     * this one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataGetOperation.cancel( false );
        dataGetOperation.progressDialog.dismiss();
    }

    protected void changeFragment( final Fragment targetFragment ){
        // The Handler is bound to the looper of the calling thread, which is the main thread for
        // the click handlers here, so the transaction runs after the current click callback
        // returns.
        Handler handler = new Handler();
        handler.post( new Runnable() {
            @Override
            public void run() {
                String backStateName = targetFragment.getClass().getName();
                // Replaces the content of home_fragment and names the back stack entry after the
                // target class; commitAllowingStateLoss does not throw after the state is saved,
                // but the change may then be lost if the activity is restored.
                if ( getActivity().getSupportFragmentManager() != null ) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace( R.id.home_fragment, targetFragment ).addToBackStack(backStateName);
                    ft.commitAllowingStateLoss();
                }
            }
        } );
    }





    protected AssetManager getAssets()
    {
        // getActivity() is null once the fragment is detached, so this needs an attached fragment.
        return getActivity().getAssets();
    }

    /**
     * Returns the sections array, the cell type codes (starting with the header "0")
     * and the values shown by each non-header cell.
     */
    private List setUpCells( List<ListSection> sections){
        // cellTitleArray holds one more entry than cellValuesArray, because its entry 0 is the
        // header; the code at index n+1 describes the value at index n. Example: a Counties
        // section and an Addresses section holding an office card and a Mobile row give codes
        // ["0","1","3","5"] and values [countiesSection, card, [Mobile, number]].
        ListSection[] fullSection = new ListSection[sections.size()];
        List cellTitleArray = new ArrayList();
        List cellValuesArray = new ArrayList(  );
        List res = new ArrayList(  );

        // The array keeps the input order and is passed to PersonAdapter as is.
        for ( int i = 0; i < sections.size(); i++ ) {
            fullSection[i] = sections.get(i);
        }

        cellTitleArray.add( "0" );
        // Sections are visited in list order, so cells appear in the order initializeData added
        // the sections.
        for ( int i = 0; i < fullSection.length ; i++ ) {
            if ( fullSection[i].getTitle() != null && fullSection[i].getTitle().equals( SECTION_COUNTIES ) ) {
                cellTitleArray.add( "1" );
                cellValuesArray.add( fullSection[i] );
            }

            if ( fullSection[i].getTitle() != null && fullSection[i].getTitle().equals( SECTION_DIRECTOR )) {
                // The director header is only added when there is at least one director; an empty
                // director section adds no cells at all.
                if ( fullSection[i]!= null && fullSection[i].getChildren().size() > 0 ) {
                    cellTitleArray.add( "10" );
                    cellValuesArray.add( fullSection[i] );
                }

                for (Object director: fullSection[i].getChildren()){
                    cellTitleArray.add( "11" );
                    cellValuesArray.add( director );

                }
            }


            if ( fullSection[i].getTitle() != null && fullSection[i].getTitle().equals( SECTION_COOP_PROFILE )) {
                // One "2" cell per child, and each cell's value is the whole section;
                // initializeData gives the profile section one child, so one cell.
                for ( Object obj:fullSection[i].getChildren() ) {
                    cellTitleArray.add( "2" );
                    cellValuesArray.add( fullSection[i] );
                }
            }
            if ( fullSection[i].getTitle() != null && fullSection[i].getTitle().equals( SECTION_ADDRESSES )) {
                for ( Object obj:fullSection[i].getChildren() ) {
                    // Address objects become "3" cards, rows labelled with one of the four phone
                    // labels become "5", Assistant rows become "4", and any other child gets no
                    // cell. The get(0) calls expect non-empty lists, which initializeData always
                    // builds with two items.
                    if ( obj instanceof Address ) {
                        cellTitleArray.add( "3" );
                        cellValuesArray.add( obj );
                    } else if ( obj instanceof List && (((List)obj).get( 0 ).equals( HOME_PHONE ) || ((List)obj).get( 0 ).equals( CELL_PHONE ) || ((List)obj).get( 0 ).equals( TOLL_FREE_PHONE )  || ((List)obj).get( 0 ).equals( OFFICE_PHONE ) )) {
                        cellTitleArray.add( "5" );
                        cellValuesArray.add( obj );
                    } else if ( obj instanceof List && ((List)obj).get( 0 ).equals( ASSISTANT )) {
                        cellTitleArray.add( "4" );
                        cellValuesArray.add( obj );
                    }
                }
            }
            if ( fullSection[i].getTitle() != null && fullSection[i].getTitle().equals( SECTION_COMMITTEE )) {
                // A "6" header holding the section, then one "7" cell per Committee.
                cellTitleArray.add( "6" );
                cellValuesArray.add( fullSection[i] );

                for ( Object obj:fullSection[i].getChildren() ) {
                    cellTitleArray.add( "7" );
                    cellValuesArray.add( obj );
                }
            }
            if ( fullSection[i].getTitle() != null && fullSection[i].getTitle().equals( SECTION_BIO )) {
                // The bio button ("8") and the board cell ("9") both carry the whole section as
                // their value.
                cellTitleArray.add( "8" );
                cellValuesArray.add( fullSection[i] );
            }
            if ( fullSection[i].getTitle() != null && fullSection[i].getTitle().equals( SECTION_COOP_BOARD )) {
                cellTitleArray.add( "9" );
                cellValuesArray.add( fullSection[i] );
            }
        }

        res.add( fullSection );
        res.add( cellTitleArray );
        res.add( cellValuesArray );
        return res;
    }

    private List<ListSection> initializeData() {
        // Sections are added in a fixed order: profile, board, counties, bio, addresses,
        // committees, directors. Each optional section is only added when its value is non-null
        // and not blank after toString().trim().
        List<ListSection> sections = new ArrayList<ListSection>();
        ListSection tmp = null;
        People person = new People( this.person );

        // The Member System and Co-op Member branches build the same sections; the profile section
        // holds its own title as its only child, so setUpCells emits exactly one profile cell.
        if ( person.getType() != null && person.getType().equals( "Member System" ) ) {
            tmp = new ListSection();
            tmp.setTitle( SECTION_COOP_PROFILE );
            tmp.setChildren( new ArrayList<Object>() );
            tmp.getChildren().add( SECTION_COOP_PROFILE );
            sections.add(tmp);
        }
        if ( person.getType() != null && person.getType().equals( "Member System" ) && person.getCoopBoard() != null && person.getCoopBoard().toString().trim().length()>0) {
            tmp = new ListSection();
            tmp.setTitle( SECTION_COOP_BOARD );
            tmp.setChildren( new ArrayList<Object>() );
            tmp.getChildren().add( person.getCoopBoard() );
            sections.add(tmp);
        }
        if ( person.getType() != null && person.getType().equals( "Co-op Member" ) ) {
            tmp = new ListSection();
            tmp.setTitle( SECTION_COOP_PROFILE );
            tmp.setChildren( new ArrayList<Object>() );
            tmp.getChildren().add(SECTION_COOP_PROFILE);
            sections.add(tmp);
        }
        if ( person.getType() != null && person.getType().equals( "Co-op Member" ) && person.getCoopBoard() != null && person.getCoopBoard().toString().trim().length()>0) {
            tmp = new ListSection();
            tmp.setTitle( SECTION_COOP_BOARD );
            tmp.setChildren( new ArrayList<Object>() );
            tmp.getChildren().add( person.getCoopBoard() );
            sections.add(tmp);
        }
        if ( person.getCountiesCovered() != null &&  person.getCountiesCovered().toString().trim().length()>0) {
            tmp = new ListSection();
            tmp.setTitle( SECTION_COUNTIES );
            tmp.setChildren( new ArrayList<Object>() );

            // Counties are stored as a string, whatever type the getter returns.
            tmp.getChildren().add( person.getCountiesCovered().toString() );
            sections.add(tmp);
        }
        if (person.getBio() != null && person.getBio().toString().trim().length()>0) {
            tmp = new ListSection();
            tmp.setTitle( SECTION_BIO );
            tmp.setChildren( new ArrayList<Object>() );
            tmp.getChildren().add(SECTION_BIO);
            sections.add(tmp);
        }

        // Chooses the names for the two address cards: by default "Office" and "Home". The first
        // three listed types show the home card as "Office" too, the next four rename the office
        // card "Contact Info", and the rest set the defaults again. Example: type "Co-op Member"
        // gives "Contact Info" and "Home".
        String officeName = "Office";
        String homeName = "Home";
        if (person.getType() != null && person.getType().equals( "Statewide" )) {
            officeName = "Office";
            homeName = "Office";
        } else if (person.getType() != null && person.getType().equals( "Wyoming Supreme Court" )) {
            officeName = "Office";
            homeName = "Office";
        } else if (person.getType() != null && person.getType().equals( "Wyoming Court of Appeals" )) {
            officeName = "Office";
            homeName = "Office";
        } else if (person.getType() != null && person.getType().equals( "Member System" )) {
            officeName = "Contact Info";
        } else if (person.getType() != null && person.getType().equals( "Co-op Member" )) {
            officeName = "Contact Info";
        } else if (person.getType() != null && person.getType().equals( "OAEC Contact" )) {
            officeName = "Contact Info";
        } else if (person.getType() != null && person.getType().equals( "NMREC" )) {
            officeName = "Contact Info";
        } else if (person.getType() != null && person.getType().equals( "Co-op Manager" )) {
            officeName = "Office";
            homeName = "Home";
        } else if (person.getType() != null && person.getType().equals( "WFEC Sr. Staff" )) {
            officeName = "Office";
            homeName = "Home";
        } else if (person.getType() != null && person.getType().equals( "Trustee" )) {
            officeName = "Office";
            homeName = "Home";
        } else if (person.getType() != null && person.getType().equals( "Alternate Trustee" )) {
            officeName = "Office";
            homeName = "Home";
        } else if (person.getType() != null && person.getType().equals( "Support Staff" )) {
            officeName = "Office";
            homeName = "Home";
        } else if (person.getType() != null && person.getType().equals( "Affiliate" )) {
            officeName = "Office";
            homeName = "Home";
        } else if (person.getType() != null && person.getType().equals( "Director" )) {
            officeName = "Office";
            homeName = "Home";
        }
        String email = null;

        // The same email is put on both the office and the home card.
        if (person.getEmail() != null && !person.getEmail().toString().isEmpty()) {
            email = person.getEmail().toString().trim();
        }

        tmp = new ListSection();
        tmp.setTitle( SECTION_ADDRESSES );
        tmp.setChildren( new ArrayList<Object>() );

        Address address = new Address();
        address.setName( officeName );
        address.setAddress( person.getOfficeAddress() );
        address.setRoomNumber( person.getOfficeRmNumber() );
        address.setCity( person.getOfficeCity() );
        address.setState( person.getOfficeState() );
        address.setZip( person.getOfficeZip() );
        if (person.getOfficePhone() != null && person.getOfficePhone().toString().trim().length()>0) {
            // The office phone is shown inside the card as "<number> (Office)"; with no office
            // phone the card gets an empty phone.
            address.setPhone( String.format( "%s (%s)", person.getOfficePhone(), OFFICE_PHONE  ));
        } else {
            address.setPhone( "" );
        }
        address.setEmail( email );
        boolean noAddress = true;
        // getAddress() must be non-null here. The office card and the toll-free row are only
        // listed when the office address is non-empty; noAddress records that the card was left
        // out.
        if (!address.getAddress().isEmpty() ) {

            tmp.getChildren().add( address );
            if (person.getTollFreePhone() != null &&  person.getTollFreePhone().toString().trim().length()>0) {
                List eachPhone = new ArrayList(  );
                eachPhone.add( TOLL_FREE_PHONE );
                eachPhone.add( person.getTollFreePhone() );
                tmp.getChildren().add( eachPhone );
            }
            noAddress = false;
        }

        // With an office card the mobile row follows it; without one, the mobile row is placed
        // after the home card below instead.
        if (!noAddress && person.getCellPhone() != null &&  person.getCellPhone().toString().trim().length()>0) {
            List eachPhone = new ArrayList(  );
            eachPhone.add( CELL_PHONE );
            eachPhone.add( person.getCellPhone() );
            tmp.getChildren().add( eachPhone );
        }

        if (person.getType() != null && person.getType().equals( "Director" )) {
            // Directors get the office number as a row of its own, in addition to the card.
            if (person.getOfficePhone() != null &&  person.getOfficePhone().toString().trim().length()>0) {
                List eachPhone = new ArrayList(  );
                eachPhone.add( OFFICE_PHONE );
                eachPhone.add( person.getOfficePhone() );
                tmp.getChildren().add( eachPhone );
            }
        }

        Address address2 = new Address();
        address2.setName( homeName );
        address2.setAddress( person.getHomeAddress() );
        // The home card has no room number, and its phone is only set below when the card is
        // listed.
        address2.setRoomNumber(null);
        address2.setCity( person.getHomeCity() );
        address2.setState( person.getHomeState() );
        address2.setZip( person.getHomeZip() );
        address2.setPhone( null );
        address2.setEmail( email );
        if (!address2.getAddress().isEmpty()) {
            // With a home address the home phone goes inside the card as "<number> (Home)";
            // without one it becomes a separate Home row.
            if ( person.getHomePhone() != null &&  person.getHomePhone().toString().trim().length()>0) {
                address2.setPhone( String.format( "%s (%s)", person.getHomePhone().toString(), HOME_PHONE  ));
            } else {
                address2.setPhone( "" );
            }

            tmp.getChildren().add( address2 );
            if (noAddress && person.getCellPhone() != null &&  person.getCellPhone().toString().trim().length()>0) {
                List eachPhone = new ArrayList(  );
                eachPhone.add( CELL_PHONE );
                eachPhone.add( person.getCellPhone() );
                tmp.getChildren().add( eachPhone );
            }
            // Without an office card, the office number is listed after the home card, unless the
            // Director rule above listed it. With no address at all it is not listed, except for
            // that rule.
            if (noAddress && !"Director".equals( person.getType() ) && person.getOfficePhone() != null &&  person.getOfficePhone().toString().trim().length()>0) {
                List eachPhone = new ArrayList(  );
                eachPhone.add( OFFICE_PHONE );
                eachPhone.add( person.getOfficePhone() );
                tmp.getChildren().add( eachPhone );
            }
        } else {
            if ( person.getHomePhone() != null &&  person.getHomePhone().toString().trim().length()>0) {
                List eachPhone = new ArrayList(  );
                eachPhone.add( HOME_PHONE );
                eachPhone.add( person.getHomePhone() );
                tmp.getChildren().add( eachPhone );
            }
        }

        // The spouse value is listed under the Assistant label, which setUpCells turns into a "4"
        // cell.
        if (person.getSpouse() != null &&  person.getSpouse().toString().trim().length()>0) {
            List eachPhone = new ArrayList(  );
            eachPhone.add( ASSISTANT );
            eachPhone.add( person.getSpouse() );
            tmp.getChildren().add( eachPhone );
        }
        // The Addresses section is left out when it collected no card and no row.
        if (tmp.getChildren().size() > 0) {
            sections.add(tmp);
        }

        if (person.getCommittees() != null && person.getCommittees().size() > 0) {
            tmp = new ListSection();
            tmp.setTitle( SECTION_COMMITTEE );
            tmp.setChildren( new ArrayList<Object>() );

            // Each element is cast to Committee and added in list order.
            for (Committee committee:(List<Committee>)person.getCommittees()) {
                tmp.getChildren().add( committee );
            }
            sections.add(tmp);
        }
        if (person.getType() != null && person.getType().equals( "Co-op Member" ) && person.getCoopName() != null && !person.getCoopName().isEmpty()) {
            // The directors are taken from DataContainer's director list using the co-op name. The
            // section is added even when that list is empty, and setUpCells then shows nothing for
            // it.
            List<Map> directors = SortedArrayHelper.getDirectoryArrayString( DataContainer.getInstance().getDirector(), person.getCoopName() );
            tmp = new ListSection();
            tmp.setTitle( SECTION_DIRECTOR );
            tmp.setChildren( new ArrayList<Object>() );

            for (Map director:directors) {

                tmp.getChildren().add( director );
            }
            sections.add(tmp);
        }

        return sections;
    }

    /**
     * Builds the cell data in the background and fills the list when done.
     */
    public class DataGetOperation  extends AsyncTask< Void, Void, List> {
        public List result = new ArrayList();
        private List<CommitteeMember> members = new ArrayList<CommitteeMember>();
        /**
         * Created and shown on the main thread in onPreExecute, then dismissed in onPostExecute or
         * by onDestroyView.
         */
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog( getActivity() );
            progressDialog.setTitle( "Get Data" );
            progressDialog.show();
        }

        @Override
        protected List doInBackground(Void... params) {
            // Runs both builders off the main thread; they read only the person map and
            // DataContainer.
            return setUpCells( initializeData());
        }

        @Override
        protected void onPostExecute(final List result) {
            progressDialog.dismiss();
            // The adapter gets the section array, the codes and the values from setUpCells, in
            // that order, at indexes 0, 1 and 2 of the result.
            listView.setAdapter( new PersonAdapter( getContext(), 0, person, (ListSection[])result.get(0), (List)result.get(1), (List)result.get(2) ) );

            listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                public void onItemClick( AdapterView<?> parent, final View view, int position, long id ) {
                    // The first row is the header, so values are offset by one
                    if (((List)result.get(2)).get( (position-1) ) instanceof Committee){
                        Committee committee = (Committee)((List)result.get(2)).get( (position-1) );
                        // The committee's name and members become the section that
                        // PeopleListActivity reads from DataContainer.
                        ListSection committeeSection = new ListSection();
                        committeeSection.setTitle( committee.getName() );
                        committeeSection.setChildren( committee.getMembers() );

                        DataContainer.getInstance().setListSection( committeeSection );

                        PeopleListActivity fragment = new PeopleListActivity();
                        changeFragment(fragment);
                    }

                    // Director cells hold person maps, so choosing one opens that person's page
                    // the same way as the first listener. Values that are neither a Committee nor
                    // a Map trigger no navigation.
                    if (((List)result.get(2)).get( (position-1) ) instanceof Map){
                        Map director = (Map)((List)result.get(2)).get( (position-1) );

                        Map[] dicts = {director};
                        DataContainer.getInstance().setPersonData( dicts );
                        changeFragment(new PersonActivity());
                    }
                }
            } );
        }
    }
}
