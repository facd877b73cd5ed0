/*
 * Wraps one directory row, a map from column-header strings to values, and exposes each column
 * through a getter that reads the map at call time. Only getSortOrder converts its entry, parsing
 * it to an int; the other getters cast the raw value to String or List. ListSection builds a
 * People around each row to read its title/leadership entry.
 */
package com.welritix.app.directory.models;

import java.util.List;
import java.util.Map;

public class People {
    /**
     * The row itself; every getter reads from it, so it must be non-null before any getter is
     * called, or a NullPointerException follows.
     */
    private Map map;

    public Map getMap() {
        return map;
    }

    public void setMap(Map m) {
        map = m;
    }

    private List committees;
    private String type;
    private String photo;
    private String lastName;
    private String firstName;
    private String districtNumber;
    private String party;
    private String titleLeadership;
    private String email;
    private String webpage;
    private String twitter;
    private String facebook;
    private String linkedIn;
    private String tollFreePhone;
    private String homeAddress;
    private String homeCity;
    private String homeState;
    private String homeZip;
    private String bio;
    private String coopBoard;
    private String alternateBoardMember;
    private String termLimit;
    private int sortOrder;
    private String yearsServed;
    private String countiesCovered;
    private String standingCommittee;
    private String appropriationsSubcommittee;
    private String officeAddress;
    private String officeCity;
    private String officeState;
    private String officeZip;
    private String officeRmNumber;
    private String officePhone;
    private String homePhone;
    private String cellPhone;
    private String spouse;
    private String coopName;
    private String coopLogoFilename;
    private String milesOfLines;
    private String activeMeters;
    private String activeMetersMiles;
    private String employees;
    private String coopType;
    private String coopRegionName;
    private String predecessor;

    private String jobDescription;

    /**
     * Stores the caller's map by reference, so later edits to that map, or a swap through setMap,
     * show up in the next getter call.
     */
    public People(Map theData) {
        this.map = theData;
    }

    public String getType() {
        // Each getter casts the stored value; a missing key yields null, while a value of another
        // type, such as a Number, throws ClassCastException.
        return (String) map.get("Type");
    }

    public String getPhoto() {
        return (String) map.get("Photo");
    }

    public String  getLastName() {
        return (String) map.get("Last Name");
    }

    public String  getFirstName() {
        return (String) map.get("First Name");
    }
    public String  getDistrictNumber() {
        // Kept as a String under the key "District #", so a value such as "07" keeps its leading
        // zero.
        return (String) map.get("District #");
    }
    public String  getParty() {
        return (String) map.get("Party");
    }
    public String  getTitleLeadership() {
        // ListSection.buildSectionsFrom tests this entry when asked to drop rows, treating null
        // and "" alike as empty.
        return (String) map.get("Title/leadership");
    }
    public String  getEmail() {
        // Key spellings differ from getter names here and below: getEmail reads "E-mail",
        // getWebpage reads "Website", getStandingCommittee reads "Committee".
        return (String) map.get("E-mail");
    }
    public String  getWebpage() {
        return (String) map.get("Website");
    }
    public String  getTwitter() {
        return (String) map.get("Twitter");
    }
    public String  getFacebook() {
        return (String) map.get("Facebook");
    }
    public String  getLinkedIn() {
        return (String) map.get("LinkedIn");
    }
    public String  getTermLimit() {
        return (String) map.get("Term limit");
    }
    public String getYearsServed() {
        return (String) map.get("Years Served");
    }
    public String  getCountiesCovered() {
        return (String) map.get("Counties covered");
    }
    public String  getStandingCommittee() {
        return (String) map.get("Committee");
    }
    public String  getAppropriationsSubcommittee() {
        return (String) map.get("Appropriations Subcommittee");
    }
    public String  getOfficeAddress() {
        return (String) map.get("Office address");
    }
    public String  getOfficeCity() {
        return (String) map.get("Office city");
    }
    public String  getOfficeState() {
        return (String) map.get("Office state");
    }
    public String  getOfficeZip() {
        return (String) map.get("Office zip");
    }
    public String  getOfficeRmNumber() {
        return (String) map.get("Office Rm #");
    }
    public String  getOfficePhone() {
        return (String) map.get("Office Phone");
    }
    public String  getHomePhone() {
        return (String) map.get("Home Phone");
    }
    public String  getCellPhone() {
        return (String) map.get("Cell Phone");
    }
    public String  getTollFreePhone() {
        return (String) map.get("Toll Free");
    }
    public String  getHomeAddress() {
        return (String) map.get("Home address");
    }
    public String  getHomeCity() {
        return (String) map.get("Home city");
    }
    public String  getHomeState() {
        return (String) map.get("Home state");
    }
    public String  getHomeZip() {
        return (String) map.get("Home zip");
    }
    public String  getSpouse() {
        return (String) map.get("Spouse");
    }
    public String  getPredecessor() {
        return (String) map.get("Predecessor");
    }
    public List  getCommittees() {
        // Unlike the other getters this returns the raw List under "X Committees Array", with no
        // check on its element type.
        return (List) map.get("X Committees Array");
    }
    public String  getCoopName() {
        return (String) map.get("Cooperative Name");
    }
    public String  getCoopLogoFilename() {
        return (String) map.get("Cooperative Logo Filename");
    }
    public String  getMilesOfLines() {
        // Cooperative figures such as miles of line, meter counts and employees come back as
        // Strings, not numbers; callers must parse them before any arithmetic.
        return (String) map.get("Miles of Line");
    }
    public String  getActiveMeters() {
        return (String) map.get("Active Meters");
    }
    public String  getEmployees() {
        return (String) map.get("Employees");
    }
    public String  getActiveMetersMiles() {
        return (String) map.get("Active Meters/Mile");
    }
    public String  getCoopType() {
        return (String) map.get("Cooperative Type");
    }
    public String  getCoopRegionName() {
        return (String) map.get("Cooperative Region Name");
    }
    public String  getBio() {
        return (String) map.get("Bio");
    }
    public String  getCoopBoard() {
        return (String) map.get("Co-op Board");
    }
    public String  getAlternateBoardMember() {
        return (String) map.get("Alternate Board Member");
    }
    public int  getSortOrder() {
        // Parses with Integer.parseInt: "12" gives 12, while a missing entry, "" or " 12" throws
        // NumberFormatException, and a non-String value throws ClassCastException first.
        return Integer.parseInt((String) map.get("Sort Order"));
    }
    public String  getJobDescription() {
        return (String) map.get("Job Description");
    }
}
