/*
 * Plain JUnit tests that call static methods of DataLoader, SortedArrayHelper and ListSection
 * directly on hand-built person maps, with no app start. Each map comes from person, which fills
 * the columns those methods read. Tests then check committee names, member order, sort order and
 * section grouping against fixed expected lists.
 */
package com.welritix.app.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welritix.app.directory.models.Committee;
import com.welritix.app.directory.models.CommitteeMember;
import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.services.DataLoader;
import com.welritix.app.directory.util.SortedArrayHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules the directory's lists rest on: committee strings, committees, sorting and sections.
 */
public class DataRulesTest {

    /**
     * First name is always "A" and the co-op is the last name plus " Co-op". Title/leadership is
     * empty unless a test sets it.
     */
    private static Map<String, String> person(String type, String sortOrder, String last, String committee) {
        Map<String, String> person = new HashMap<>();
        person.put("Type", type);
        person.put("Sort Order", sortOrder);
        person.put("Last Name", last);
        person.put("First Name", "A");
        person.put("Cooperative Name", last + " Co-op");
        person.put("Committee", committee);
        person.put("Title/leadership", "");
        return person;
    }

    /**
     * Returns the members' last names in the order the committee holds them, so member order can
     * be compared as a list.
     */
    private static List<String> memberNames(Committee committee) {
        List<String> names = new ArrayList<>();
        for (Object member : committee.getMembers()) {
            names.add((String) ((CommitteeMember) member).getPerson().get("Last Name"));
        }
        return names;
    }

    @Test
    public void committeeStringsSplitIntoNameAndPosition() {
        // The name keeps the space before the bracket. A string with no bracket gives "" as its
        // position.
        assertEquals("FINANCE ", DataLoader.committeeNameFromCommitteeString("FINANCE (Chair)"));
        assertEquals("Chair", DataLoader.committeePositionFromCommitteeString("FINANCE (Chair)"));
        assertEquals("BUDGET", DataLoader.committeeNameFromCommitteeString("BUDGET"));
        assertEquals("", DataLoader.committeePositionFromCommitteeString("BUDGET"));
        // Asking for a part that is not there, from an empty string or past the last part, must
        // give null.
        assertNull(DataLoader.component(1, ""));
        assertNull(DataLoader.component(3, "A (B)"));
    }

    @Test
    public void committeesGatherTheirMembersOfficersFirstAndAlternatesLast() {
        List<Map> people = new ArrayList<>();
        // A "~" separates several committees in one string. Alt sits on FINANCE as alternate and
        // on BUDGET plainly.
        people.add(person("Trustee", "1", "Alt", "FINANCE (alternate)~BUDGET"));
        people.add(person("Trustee", "2", "Plain", "FINANCE"));
        people.add(person("Trustee", "3", "Chief", "FINANCE (President)~OKLAHOMA ENERGY TRAILS FOUNDATION TRUSTEES"));
        people.add(person("Trustee", "4", "Vice", "FINANCE (Vice President)~FINANCE & AUDIT COMMITTEE"));
        List<Committee> committees = DataLoader.buildCommitteesFromPeople(people, "Committee");

        // The foundation committee is expected to be left out here. BUDGET and FINANCE & AUDIT
        // COMMITTEE come back as one merged committee, listed before FINANCE.
        assertEquals(2, committees.size());
        assertEquals("BUDGET, FINANCE & AUDIT COMMITTEE", committees.get(0).getName());
        assertEquals("FINANCE", committees.get(1).getName());
        // The order runs President, Vice President, no position, then alternate, even though the
        // Sort Order values run 3, 4, 2, 1.
        assertEquals(List.of("Chief", "Vice", "Plain", "Alt"), memberNames(committees.get(1)));
        // Alt is given two committee entries. Chief gets one, because the foundation committee is
        // not counted here.
        assertEquals(2, ((List) people.get(0).get("X Committees Array")).size());
        assertEquals(1, ((List) people.get(2).get("X Committees Array")).size());
    }

    @Test
    public void adHocCommitteesKeepOnlyTheFoundationsAndMergeTheirBodies() {
        List<Map> people = new ArrayList<>();
        people.add(person("Trustee", "1", "Trust", "FINANCE~OKLAHOMA ENERGY TRAILS FOUNDATION TRUSTEES (President)"));
        people.add(person("Co-op Member", "1", "Member", "OKLAHOMA ENERGY TRAILS FOUNDATION TRUSTEES"));
        people.add(person("Director", "1", "None", ""));
        List<Committee> committees = DataLoader.buildAdHocCommitteesFromPeople(people, "Committee");

        // Only the foundation committee is kept. It takes its members from both the Trustee and
        // the Co-op Member rows.
        assertEquals(1, committees.size());
        assertEquals("OKLAHOMA ENERGY TRAILS FOUNDATION TRUSTEES", committees.get(0).getName());
        assertEquals(2, committees.get(0).getMembers().size());
        // A person with an empty committee string gets no X Committees Array at all.
        assertNull(people.get(2).get("X Committees Array"));
    }

    @Test
    public void sortingPutsEmptySortOrdersLastThenOrdersByTheOtherKeys() {
        List<Map> people = new ArrayList<>();
        people.add(person("Trustee", "", "Empty", ""));
        people.add(person("Trustee", "10", "Ten", ""));
        people.add(person("Trustee", "2", "Zed", ""));
        people.add(person("Trustee", "2", "Able", ""));
        List<String> sortDescriptors = List.of("Sort Order", "Last Name", "First Name");
        List<String> order = new ArrayList<>();
        for (Object p : SortedArrayHelper.sortedArrayUsingDescriptors(people, sortDescriptors)) {
            order.add((String) ((Map) p).get("Last Name"));
        }
        // Sort Order compares as a number, so "2" comes before "10". Ties fall to last name, and
        // an empty Sort Order goes last.
        assertEquals(List.of("Able", "Zed", "Ten", "Empty"), order);

        // A comma-separated string of co-op names is expected to match just one map, the one at
        // people.get(0) when this line runs.
        assertEquals(List.of(people.get(0)), SortedArrayHelper.getDirectoryArrayString(people, "Able Co-op, Other Co-op"));
    }

    @Test
    public void sectionsGroupTheChosenTypesByTitle() {
        List<Map> people = new ArrayList<>();
        people.add(person("Trustee", "1", "T", ""));
        people.add(person("Director", "1", "D", ""));
        people.add(person("Co-op Manager", "1", "M", ""));
        people.get(1).put("Title/leadership", "Director");
        // Only the listed types get sections, so the Co-op Manager is dropped. Director's section
        // comes before Trustee's.
        List<ListSection> sections = ListSection.buildSectionsFrom(people, "Type", null, List.of("Trustee", "Director"), false);
        assertEquals(2, sections.size());
        assertEquals("Director", sections.get(0).getTitle());
        assertEquals("Trustee", sections.get(1).getTitle());

        // With the grouping key absent from every map and the last flag true, one "Other" section
        // holds only the person whose Title/leadership is set.
        sections = ListSection.buildSectionsFrom(people, "Missing", null, null, true);
        assertEquals(1, sections.size());
        assertEquals("Other", sections.get(0).getTitle());
        assertEquals(List.of(people.get(1)), sections.get(0).getChildren());
    }
}
