/*
 * Lazily created, process-wide store for directory rows, each a raw Map from column name to value,
 * plus boundary maps, a calendar list and a Context for opening web pages. Rows come in through
 * setAll. populateSpreadsheetData then splits them by their "Type" value into category lists,
 * sorts several of those, and derives committee lists from the sorted people, so it must run after
 * setAll and again whenever all is replaced. populatecalendarData fills the calendar separately,
 * from a file or a bundled CSV name. Getters return the live lists, so any change a caller makes
 * is seen by every other user of getInstance.
 */
package com.welritix.app.directory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.services.DataLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DataContainer {

    /**
     * Each value is compared with a row's "Type" entry in populateSpreadsheetData to decide which
     * category list the row goes into, so these strings must match the spreadsheet text exactly.
     */
    public static final String ALTERNATE_TRUSTEE = "Alternate Trustee";
    public static final String STATE_SENATE = "Wyoming Senate";
    public static final String STATE_HOUSE = "Wyoming House";
    public static final String FEDERAL_SENATE = "US Senate";
    public static final String FEDERAL_HOUSE = "US House";
    public static final String STATEWIDE = "Statewide";
    public static final String NEW_MEXICO_REC = "NMREC";


    /**
     * Same role as the constants above; a row whose Type matches none of the values used in
     * populateSpreadsheetData lands in no category list and stays only in all.
     */
    public static final String OAEC_MEMBER = "Member System";
    public static final String LEGISLATIVE_CONTACT = "OAEC Contact";
    public static final String STATE_JUDICIARY = "Wyoming Judiciary";
    public static final String COOP_MANAGER = "Co-op Manager";
    public static final String COOP_MEMBER  = "Co-op Member";
    public static final String WFEC_SR_STAFF = "WFEC Sr. Staff";
    public static final String TRUSTEE = "Trustee";
    public static final String SUPPORT_STAFF = "Support Staff";
    public static final String AFFILIATE = "Affiliate";
    public static final String DIRECTOR = "Director";


    /**
     * Used by weblink and otherLink1 to start activities; it is null until setContext is called,
     * and in that case those methods throw NullPointerException.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Single shared instance, created on the first getInstance call and reused for the life of the
     * process.
     */
    private static DataContainer INSTANCE;

    public ListSection listSection;
    public List<ListSection> listSections;

    public List<ListSection> getListSections() {
        return listSections;
    }

    public void setListSections(List<ListSection> listSections) {
        this.listSections = listSections;
    }

    public ListSection getListSection() {
        return listSection;
    }

    public void setListSection(ListSection listSection) {
        this.listSection = listSection;
    }
    /**
     * Raw array of row maps; only its own getter and setter touch it in this class.
     */
    public Map[] personData;

    /**
     * Public flag that starts false; no method in this class reads or changes it.
     */
    public boolean mapDataLoaded = false;

    public Map[] getPersonData() {
        return personData;
    }

    public void setPersonData(Map[] personData) {
        this.personData = personData;
    }


    /**
     * Source rows for every filter in populateSpreadsheetData and for the ad hoc committees; it
     * starts as an empty list rather than null.
     */
    private List<Map> all = new ArrayList<Map>();
    private List<Map> stateSenate = new ArrayList<Map>();
    private List<Map> stateHouse = new ArrayList<Map>();
    private List<Map> federalSenate = new ArrayList<Map>();
    private List<Map> federalHouse = new ArrayList<Map>();
    private List<Map> statewide = new ArrayList<Map>();
    private List<Map> oaecMembers = new ArrayList<Map>();
    private List<Map> nmreaContacts = new ArrayList<Map>();

    private List<Map> legislativeContacts = new ArrayList<Map>();
    /**
     * Holds rows whose Type is "Wyoming Supreme Court"; judiciary2 holds the "Wyoming Court of
     * Appeals" rows.
     */
    private List<Map> judiciary1 = new ArrayList<Map>();
    private List<Map> judiciary2 = new ArrayList<Map>();
    private List<Map> coopManagers = new ArrayList<Map>();
    private List<Map> coopMembers = new ArrayList<Map>();
    private List<Map> seniorStaff = new ArrayList<Map>();
    private List<Map> trustees = new ArrayList<Map>();
    private List<Map> alternateTrustees = new ArrayList<Map>();
    private List<Map> supportStaff = new ArrayList<Map>();
    private List<Map> affiliate = new ArrayList<Map>();
    private List<Map> director = new ArrayList<Map>();
    /**
     * Filled only by populatecalendarData, never from all.
     */
    private List<Map> calendar = new ArrayList<Map>();


    //MANY TO MANY RELATIONSHIPS
    private List<Map> stateSenateStandingCommittees = new ArrayList<Map>();
    /**
     * These committee lists are rebuilt from the already-sorted people lists near the end of
     * populateSpreadsheetData.
     */
    private List<Map> trusteeCommittees = new ArrayList<Map>();
    private List<Map> adHocCommittees = new ArrayList<Map>();
    private List<Map> stateHouseStandingCommittees = new ArrayList<Map>();
    private List<Map> stateSenateAppropriationsSubcommittees = new ArrayList<Map>();
    private List<Map> stateHouseAppropriationsSubcommittees = new ArrayList<Map>();

    //MAP DATA
    private Map countyBoundaries = new HashMap<String, Vector<Vector<LatLng>>>();
    /**
     * Each map is declared as a raw Map although it is created as a map from String to a Vector of
     * LatLng Vectors, so the setters accept any Map and readers must cast values themselves.
     */
    private Map municipalBoundaries = new HashMap<String, Vector<Vector<LatLng>>>();
    private Map congressionalBoundaries = new HashMap<String, Vector<Vector<LatLng>>>();
    private Map stateSenateBoundaries = new HashMap<String, Vector<Vector<LatLng>>>();
    private Map stateHouseBoundaries = new HashMap<String, Vector<Vector<LatLng>>>();
    private Map coopBoundaries = new HashMap<String, Vector<Vector<LatLng>>>();
    /**
     * Raw map with no declared key or value types; only its getter and setter use it.
     */
    private Map alternateBoardMember = new HashMap();
    private List<Map> message = new ArrayList<Map>();

    public List<Map> getAdHocCommittees() {
        return adHocCommittees;
    }

    public void setAdHocCommittees(List<Map> adHocCommittees) {
        this.adHocCommittees = adHocCommittees;
    }

    public List<Map> getAll() {
        return all;
    }

    /**
     * Replaces the source rows only; the category and committee lists keep their old contents
     * until populateSpreadsheetData runs again.
     */
    public void setAll(List<Map> all) {
        this.all = all;
    }

    public List<Map> getStateSenate() {
        return stateSenate;
    }

    public void setStateSenate(List<Map> stateSenate) {
        this.stateSenate = stateSenate;
    }

    public List<Map> getStateHouse() {
        return stateHouse;
    }

    public void setStateHouse(List<Map> stateHouse) {
        this.stateHouse = stateHouse;
    }

    public List<Map> getFederalSenate() {
        return federalSenate;
    }

    public void setFederalSenate(List<Map> federalSenate) {
        this.federalSenate = federalSenate;
    }

    public List<Map> getFederalHouse() {
        return federalHouse;
    }

    public void setFederalHouse(List<Map> federalHouse) {
        this.federalHouse = federalHouse;
    }

    public List<Map> getStatewide() {
        return statewide;
    }

    public void setStatewide(List<Map> statewide) {
        this.statewide = statewide;
    }

    public List<Map> getOaecMembers() {
        return oaecMembers;
    }

    public void setOaecMembers(List<Map> oaecMembers) {
        this.oaecMembers = oaecMembers;
    }

    public List<Map> getLegislativeContacts() {
        return legislativeContacts;
    }

    public void setLegislativeContacts(List<Map> legislativeContacts) {
        this.legislativeContacts = legislativeContacts;
    }

    public List<Map> getJudiciary1() {
        return judiciary1;
    }

    public void setJudiciary1(List<Map> judiciary1) {
        this.judiciary1 = judiciary1;
    }

    public List<Map> getJudiciary2() {
        return judiciary2;
    }

    public void setJudiciary2(List<Map> judiciary2) {
        this.judiciary2 = judiciary2;
    }

    public List<Map> getCoopManagers() {
        return coopManagers;
    }

    public void setCoopManagers(List<Map> coopManagers) {
        this.coopManagers = coopManagers;
    }

    public List<Map> getCoopMembers() {
        return coopMembers;
    }

    public void setCoopMembers(List<Map> coopMembers) {
        this.coopMembers = coopMembers;
    }

    public List<Map> getSeniorStaff() {
        return seniorStaff;
    }

    public void setSeniorStaff(List<Map> seniorStaff) {
        this.seniorStaff = seniorStaff;
    }

    public List<Map> getTrustees() {
        return trustees;
    }

    public void setTrustees(List<Map> trustees) {
        this.trustees = trustees;
    }

    public List<Map> getAlternateTrustees() {
        return alternateTrustees;
    }

    public void setAlternateTrustees(List<Map> alternateTrustees) {
        this.alternateTrustees = alternateTrustees;
    }

    public List<Map> getSupportStaff() {
        return supportStaff;
    }

    public void setSupportStaff(List<Map> supportStaff) {
        this.supportStaff = supportStaff;
    }

    public List<Map> getAffiliate() {
        return affiliate;
    }

    public void setAffiliate(List<Map> affiliate) {
        this.affiliate = affiliate;
    }

    /**
     * Returns the raw List type even though the field holds Map rows, so callers get unchecked
     * elements.
     */
    public List getCalendar() {
        return calendar;
    }

    public void setCalendar(List<Map> calendar) {
        this.calendar = calendar;
    }

    public List<Map> getStateSenateStandingCommittees() {
        return stateSenateStandingCommittees;
    }

    public void setStateSenateStandingCommittees(List<Map> stateSenateStandingCommittees) {
        this.stateSenateStandingCommittees = stateSenateStandingCommittees;
    }

    public List<Map> getTrusteeCommittees() {
        return trusteeCommittees;
    }

    public void setTrusteeCommittees(List<Map> trusteeCommittees) {
        this.trusteeCommittees = trusteeCommittees;
    }

    public List<Map> getStateHouseStandingCommittees() {
        return stateHouseStandingCommittees;
    }

    public void setStateHouseStandingCommittees(List<Map> stateHouseStandingCommittees) {
        this.stateHouseStandingCommittees = stateHouseStandingCommittees;
    }

    public List<Map> getStateSenateAppropriationsSubcommittees() {
        return stateSenateAppropriationsSubcommittees;
    }

    public void setStateSenateAppropriationsSubcommittees(List<Map> stateSenateAppropriationsSubcommittees) {
        this.stateSenateAppropriationsSubcommittees = stateSenateAppropriationsSubcommittees;
    }

    public List<Map> getStateHouseAppropriationsSubcommittees() {
        return stateHouseAppropriationsSubcommittees;
    }

    public void setStateHouseAppropriationsSubcommittees(List<Map> stateHouseAppropriationsSubcommittees) {
        this.stateHouseAppropriationsSubcommittees = stateHouseAppropriationsSubcommittees;
    }

    public Map getCountyBoundaries() {
        return countyBoundaries;
    }

    public void setCountyBoundaries(Map countyBoundaries) {
        this.countyBoundaries = countyBoundaries;
    }

    public Map getMunicipalBoundaries() {
        return municipalBoundaries;
    }

    public void setMunicipalBoundaries(Map municipalBoundaries) {
        this.municipalBoundaries = municipalBoundaries;
    }

    public Map getCongressionalBoundaries() {
        return congressionalBoundaries;
    }

    public void setCongressionalBoundaries(Map congressionalBoundaries) {
        this.congressionalBoundaries = congressionalBoundaries;
    }

    public Map getStateSenateBoundaries() {
        return stateSenateBoundaries;
    }

    public void setStateSenateBoundaries(Map stateSenateBoundaries) {
        this.stateSenateBoundaries = stateSenateBoundaries;
    }

    public Map getStateHouseBoundaries() {
        return stateHouseBoundaries;
    }

    public void setStateHouseBoundaries(Map stateHouseBoundaries) {
        this.stateHouseBoundaries = stateHouseBoundaries;
    }

    public Map getCoopBoundaries() {
        return coopBoundaries;
    }

    public void setCoopBoundaries(Map coopBoundaries) {
        this.coopBoundaries = coopBoundaries;
    }

    public Map getAlternateBoardMember() {
        return alternateBoardMember;
    }

    public void setAlternateBoardMember(Map alternateBoardMember) {
        this.alternateBoardMember = alternateBoardMember;
    }

    public List<Map> getNmreaContacts() {
        return nmreaContacts;
    }

    public void setNmreaContacts(List<Map> nmreaContacts) {
        this.nmreaContacts = nmreaContacts;
    }

    public void setDirector(List<Map> director) {
        this.director = director;
    }

    public List<Map> getDirector() {
        return director;
    }

    public List<Map> getMessage() {
        return message;
    }

    public void setMessage(List<Map> message) {
        this.message = message;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DataContainer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataContainer();
        }

        return INSTANCE;
    }

    /**
     * Opens Definitions.WEB_ADDRESS with an ACTION_VIEW intent launched through the stored
     * context, so setContext must have been called first.
     */
    public void weblink() {
        Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Definitions.WEB_ADDRESS));
        this.getContext().startActivity(openBrowserIntent);
    }

    /**
     * Same as weblink, but for Definitions.OTHER_WEB_1.
     */
    public void otherLink1()
    {
        Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Definitions.OTHER_WEB_1));
        this.getContext().startActivity(openBrowserIntent);

    }


    /**
     * Replaces calendar with rows from the given file when it exists, and otherwise with rows
     * loaded by name ("calendar.csv") through DataLoader.loadCSVFile2. f must not be null, since
     * exists() is called on it.
     */
    public void populatecalendarData(File f)
    {
        if (f.exists())
        {
            String path = f.getAbsolutePath();
            this.calendar = DataLoader.loadCSVFileFromPath(path);
        }
        else
        {
            this.calendar = DataLoader.loadCSVFile2("calendar.csv");
        }
    }

    /**
     * Rebuilds every category and committee list from all in three stages that must stay in this
     * order: filter by Type, sort some of the lists, then build committees from the already-sorted
     * lists.
     */
    public void populateSpreadsheetData()
    {
        //PEOPLE DATA
        this.stateSenate = DataLoader.filteredArray(this.all,"Type",STATE_SENATE);
        // Each call passes all, the key "Type" and one category value to DataLoader.filteredArray,
        // then stores the returned list, replacing the previous list rather than adding to it.
        this.stateHouse = DataLoader.filteredArray(this.all,"Type",DataContainer.STATE_HOUSE);
        this.federalSenate = DataLoader.filteredArray(this.all,"Type",DataContainer.FEDERAL_SENATE);
        this.federalHouse = DataLoader.filteredArray(this.all,"Type",DataContainer.FEDERAL_HOUSE);
        this.statewide = DataLoader.filteredArray(this.all,"Type",DataContainer.STATEWIDE);
        // Court rows are matched with literal strings equal to Definitions.JUDICIARY1 and
        // JUDICIARY2, not with constants from this class.
        this.judiciary1 = DataLoader.filteredArray(this.all,"Type","Wyoming Supreme Court");
        this.judiciary2 = DataLoader.filteredArray(this.all,"Type","Wyoming Court of Appeals");
        this.coopMembers = DataLoader.filteredArray(this.all,"Type",DataContainer.COOP_MEMBER);
        this.coopManagers = DataLoader.filteredArray(this.all,"Type",DataContainer.COOP_MANAGER);
        this.seniorStaff = DataLoader.filteredArray(this.all,"Type",DataContainer.WFEC_SR_STAFF);
        this.trustees = DataLoader.filteredArray(this.all,"Type",DataContainer.TRUSTEE);
        this.alternateTrustees = DataLoader.filteredArray(this.all,"Type",DataContainer.ALTERNATE_TRUSTEE);
        this.supportStaff = DataLoader.filteredArray(this.all,"Type",DataContainer.SUPPORT_STAFF);
        this.affiliate = DataLoader.filteredArray(this.all,"Type",DataContainer.AFFILIATE);
        this.director = DataLoader.filteredArray(this.all,"Type",DataContainer.DIRECTOR);
        this.oaecMembers = DataLoader.filteredArray(this.all,"Type",DataContainer.OAEC_MEMBER);
        this.legislativeContacts = DataLoader.filteredArray(this.all,"Type",DataContainer.LEGISLATIVE_CONTACT);
        this.nmreaContacts = DataLoader.filteredArray(this.all,"Type",DataContainer.NEW_MEXICO_REC);


        // Key names handed to SortedArrayHelper in priority order: Sort Order first, then Last
        // Name, then First Name.
        List<String> sortDescriptors = new ArrayList<String>();
        sortDescriptors.add("Sort Order");
        sortDescriptors.add("Last Name");
        sortDescriptors.add("First Name");

        // Only the legislative contacts, the two state chambers, co-op managers and members,
        // senior staff, trustees, alternate trustees and support staff are sorted with these keys.
        // The federal, statewide, judiciary, affiliate, director and NMREC lists keep the order
        // filteredArray returned. OAEC members are sorted later with their own keys.
        this.legislativeContacts = SortedArrayHelper.sortedArrayUsingDescriptors(this.legislativeContacts,sortDescriptors);
        this.stateSenate = SortedArrayHelper.sortedArrayUsingDescriptors(this.stateSenate,sortDescriptors);
        this.stateHouse = SortedArrayHelper.sortedArrayUsingDescriptors(this.stateHouse,sortDescriptors);
        // Debug output of the source row count and the filtered state senate count, useful for
        // seeing whether a Type string matched anything.
        Log.d("Debug",String.format("all count %d",this.all.size()));
        Log.d("Debug",String.format("state senate count %d",this.stateSenate.size()));


        this.coopManagers = SortedArrayHelper.sortedArrayUsingDescriptors(this.coopManagers,sortDescriptors);
        this.coopMembers = SortedArrayHelper.sortedArrayUsingDescriptors(this.coopMembers,sortDescriptors);
        this.seniorStaff = SortedArrayHelper.sortedArrayUsingDescriptors(this.seniorStaff,sortDescriptors);
        this.trustees = SortedArrayHelper.sortedArrayUsingDescriptors(this.trustees,sortDescriptors);
        this.alternateTrustees = SortedArrayHelper.sortedArrayUsingDescriptors(this.alternateTrustees,sortDescriptors);
        this.supportStaff = SortedArrayHelper.sortedArrayUsingDescriptors(this.supportStaff,sortDescriptors);


        //MANY TO MANY RELATIONSHIPS
        this.stateSenateStandingCommittees = DataLoader.buildCommitteesFromPeople(stateSenate, "Committee");
        // These lists are built after stateSenate, stateHouse and trustees were sorted above, so
        // moving these calls before the sorts would pass unsorted lists in. The column names
        // "Committee" and "Appropriations Subcommittee" equal Definitions.STANDING and
        // APPROPRIATIONS.
        this.trusteeCommittees = DataLoader.buildCommitteesFromPeople(trustees, "Committee");
        this.stateHouseStandingCommittees = DataLoader.buildCommitteesFromPeople(stateHouse, "Committee");
        this.stateSenateAppropriationsSubcommittees = DataLoader.buildCommitteesFromPeople(stateSenate, "Appropriations Subcommittee");
        this.stateHouseAppropriationsSubcommittees = DataLoader.buildCommitteesFromPeople(stateHouse, "Appropriations Subcommittee");
        // Ad hoc committees are built from all, not from one category, so rows of every Type are
        // passed in.
        this.adHocCommittees = DataLoader.buildAdHocCommitteesFromPeople(all, "Committee");


        // OAEC members use a different key order: Sort Order, then Cooperative Name, then Last
        // Name, with no First Name key.
        List<String> oaecSortDescriptors = new ArrayList<String>();
        oaecSortDescriptors.add("Sort Order");
        oaecSortDescriptors.add("Cooperative Name");
        oaecSortDescriptors.add("Last Name");

        this.oaecMembers = SortedArrayHelper.sortedArrayUsingDescriptors(this.oaecMembers,oaecSortDescriptors);



    }

    public void loadBoundaries()
    {


    }
}
