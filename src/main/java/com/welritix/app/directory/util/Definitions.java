/*
 * Shared constants for the directory: Type and column values, web addresses, default titles, and
 * map centre and span values.
 */
package com.welritix.app.directory.util;

public class Definitions
{

    /**
     * These equal the literal Type strings DataContainer uses to filter court rows.
     * LEGISLATIVE_CONTACT and NEW_MEXICO_REC repeat DataContainer's own constants, so a change to
     * any of them must be made in both places.
     */
    public static final String JUDICIARY1 = "Wyoming Supreme Court";
    public static final String JUDICIARY2 = "Wyoming Court of Appeals";
    public static final String LEGISLATIVE_CONTACT = "OAEC Contact";
    public static final String NEW_MEXICO_REC = "NMREC";
    /**
     * Opened by DataContainer.weblink and DataContainer.otherLink1 respectively.
     */
    public static final String WEB_ADDRESS = "http://www.directory-home.example";
    public static final String OTHER_WEB_1 = "http://www.directory-campaign.example/";

    public static final String LEGISLATIVE_OFFICE_DEFAULT_TITLE = "Office";
    public static final String HOME_OFFICE_DEFAULT_TITLE = "Home";

    public static final String STATE_NAME = "Oklahoma";
    public static final String STATE_ABBR = "OK";
    /**
     * Same text as the column names DataContainer passes to buildCommitteesFromPeople.
     */
    public static final String APPROPRIATIONS = "Appropriations Subcommittee";
    public static final String STANDING = "Committee";
    public static final String ADHOCCOMMITTE = "Ad Hoc Committees";

    public static final String STATE_SENATOR_TITLE = "Wyoming Senator";
    public static final String STATE_REPRESENTATIVE_TITLE = "Board Member";

    public static final String ALTERNATE_BOARD_TITLE = 	"Alternate Board Member";

    public static final String COMMITTEES_ARRAY_KEY = "X Committees Array";

    public static final boolean COOP_PROFILE = true;
    public static final double STATE_CENTER_LATITUDE = 35.404143;
    public static final double STATE_CENTER_LONGITUDE = -98.7274;
    public static final double MAP_SPAN_X = 8.498936;
    public static final double MAP_SPAN_Y = 9.247016;

}
