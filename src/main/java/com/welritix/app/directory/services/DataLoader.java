/*
 * Loads directory data from CSV files and zip archives and turns people rows into sorted committee
 * lists. The CSV readers open either an app asset, through the context held by DataContainer, or a
 * file path. They return commons-csv records or lists of maps keyed by header. Photo archives are
 * extracted into the external cache directory. The two committee builders take the person maps,
 * split each person's "~"-separated committee column into name and parenthesised position, and
 * group members by body, column and name. They also append each person's committees to that
 * person's own "X Committees Array" entry, so successive calls accumulate into the same maps.
 */
package com.welritix.app.directory.services;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.welritix.app.directory.models.Committee;
import com.welritix.app.directory.models.CommitteeMember;
import com.welritix.app.directory.util.DataContainer;
import com.opencsv.CSVReader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class DataLoader {

    /**
     * Committee names that buildCommitteesFromPeople drops and buildAdHocCommitteesFromPeople
     * keeps exclusively; they are matched after quotes are removed and the name is trimmed, so
     * case and inner spacing must match exactly.
     */
    private final static String OKLAHOMA_ENERGY_TRAILS_FOUNDATION_TRUSTEES = "OKLAHOMA ENERGY TRAILS FOUNDATION TRUSTEES";
    private final static String OKLAHOMA_ENERGY_TRAILS_FOUNDATION_ENDOWMENT_FUND = "OKLAHOMA ENERGY TRAILS FOUNDATION ENDOWMENT FUND";
    private final static String TOUCHSTONE_ENERGY_OKLAHOMA_DISASTER_RELIEF_FUND = "TOUCHSTONE ENERGY OKLAHOMA DISASTER RELIEF FUND";

    /**
     * Reads an asset CSV whose first row is the header and returns its records, or null rather
     * than an empty list when opening or parsing throws an IOException, because records is only
     * assigned once parsing succeeds.
     */
    public static List loadCSVFile(String fileName) {
        List<CSVRecord> records = null;
        try {

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(DataContainer.getInstance().getContext().getAssets().open(fileName)));

            // withHeader() takes column names from the first row, so record.get("Type") and the
            // other lookups below work by name; a missing column makes get throw
            // IllegalArgumentException, which is not caught here.
            CSVFormat format = CSVFormat.newFormat(',').withHeader();
            CSVParser parser = new CSVParser(reader, format);

            // getRecords reads the whole file into memory, so the parser and its reader can be
            // closed before sorting.
            records = parser.getRecords();
            parser.close();
            // The four sorts are stable and run in sequence, so the last one is the primary key:
            // records end up ordered by First Name, ties by Last Name, then Sort Order, then Type.
            // All compare with String.compareTo, so they are case-sensitive and Sort Order is
            // lexicographic, putting "10" before "9".
            Collections.sort(records, new Comparator<CSVRecord>() {
                @Override
                public int compare(CSVRecord o1, CSVRecord o2) {
                    String s1 = o1.get("Type");
                    String s2 = o2.get("Type");
                    return s1.compareTo(s2);
                }
            });
            Collections.sort(records, new Comparator<CSVRecord>() {
                @Override
                public int compare(CSVRecord o1, CSVRecord o2) {
                    String s1 = o1.get("Sort Order");
                    String s2 = o2.get("Sort Order");
                    return s1.compareTo(s2);
                }
            });

            Collections.sort(records, new Comparator<CSVRecord>() {
                @Override
                public int compare(CSVRecord o1, CSVRecord o2) {
                    String s1 = o1.get("Last Name");
                    String s2 = o2.get("Last Name");
                    return s1.compareTo(s2);
                }
            });
            Collections.sort(records, new Comparator<CSVRecord>() {
                @Override
                public int compare(CSVRecord o1, CSVRecord o2) {
                    String s1 = o1.get("First Name");
                    String s2 = o2.get("First Name");
                    return s1.compareTo(s2);
                }
            });

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return records;
    }


    /**
     * Reads a CSV file from a file-system path with opencsv and turns each row after the header
     * into a map from header name to cell. A missing or unreadable file, or one with no rows,
     * gives an empty list.
     */
    public static List loadCSVFileFromPath(String path) {
        List<Map<String, String>> data = new ArrayList<>();
        try {
            InputStream inputStream = new FileInputStream(path);
            CSVReader reader = new CSVReader(new InputStreamReader(inputStream));
            // readAll loads every row before the reader is closed, so the loop below works only on
            // the in-memory list.
            List<String[]> records = reader.readAll();
            reader.close();

            if (records.size() > 0) {

                // Cells are matched to headers by position: a row shorter than the header simply
                // lacks the trailing keys, and when two headers share a name the later cell wins.
                List<String> headers = Arrays.asList(records.get(0));

                Iterator<String[]>  iterator = records.iterator();
                // firstTime is false only during the first pass, which is how the header row is
                // skipped; it becomes true after that row.
                boolean firstTime = false;
                while (iterator.hasNext()) {
                    String[] nextRecord = iterator.next();
                    if (firstTime) {
                        Map<String, String> row = new HashMap<>();
                        for (int i=0; i< nextRecord.length; i++) {
                            row.put(headers.get(i), nextRecord[i]);
                        }
                        data.add(row);
                    }
                    firstTime = true;
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Same row-to-map conversion as loadCSVFileFromPath, but the file is opened from the app's
     * assets by name.
     */
    public static List loadCSVFile2(String fileName) {
        List<Map<String, String>> data = new ArrayList<>();
        try {
            InputStream inputStream = DataContainer.getInstance().getContext().getAssets().open(fileName);
            CSVReader reader = new CSVReader(new InputStreamReader(inputStream));
            List<String[]> records = reader.readAll();
            reader.close();

            // There is no size check before this call, so an asset with no rows throws
            // IndexOutOfBoundsException, which neither catch block handles.
            List<String> headers = Arrays.asList(records.get(0));

            Iterator<String[]>  iterator = records.iterator();
            boolean firstTime = false;
            while (iterator.hasNext()) {
                String[] nextRecord = iterator.next();
                if (firstTime) {
                    Map<String, String> row = new HashMap<>();
                    for (int i=0; i< nextRecord.length; i++) {
                        row.put(headers.get(i), nextRecord[i]);
                    }
                    data.add(row);
                }
                firstTime = true;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Builds the same header-keyed row maps as loadCSVFile2, then orders them by the "Date"
     * column, parsed as MM/dd/yyyy, earliest first.
     */
    public static List loadCalendarCSVFile(String fileName) {
        List<Map<String, String>> data = new ArrayList<>();

        try {
            InputStream inputStream = DataContainer.getInstance().getContext().getAssets().open(fileName);
            CSVReader reader = new CSVReader(new InputStreamReader(inputStream));
            List<String[]> records = reader.readAll();
            reader.close();

            List<String> headers = Arrays.asList(records.get(0));

            Iterator<String[]>  iterator = records.iterator();
            boolean firstTime = false;
            while (iterator.hasNext()) {
                String[] nextRecord = iterator.next();
                if (firstTime) {
                    Map<String, String> row = new HashMap<>();
                    for (int i=0; i< nextRecord.length; i++) {
                        row.put(headers.get(i), nextRecord[i]);
                    }
                    data.add(row);
                }
                firstTime = true;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Dates are compared as parsed Date values rather than as strings, so rows from an earlier
        // year come first even when their month number is larger.
        Collections.sort(data, new Comparator<Map>() {
            @Override
            public int compare(Map m1, Map m2) {

                DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = df.parse((String) m1.get("Date"));
                    date2 = df.parse((String) m2.get("Date"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return date1.compareTo(date2);

            }
        });

        return data;
    }


    /**
     * Extracts a downloaded photo zip into the external cache directory, overwriting files with
     * the same names. Any IOException, including a rejected entry path, is printed and swallowed,
     * and entries already written stay on disk.
     */
    public static void loadPhotosFileFromPath(File zipFile) {
        try {
            unzip(zipFile, DataContainer.getInstance().getContext().getExternalCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadPhotosFileFromPath, but the zip is a bundled asset opened by name.
     */
    public static void loadPhotosFile(String fileName) {
        try {
            unzipFromFileName(fileName, DataContainer.getInstance().getContext().getExternalCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves an entry name under location and refuses any entry whose canonical path leaves it.
     * Example: location /cache/photos and entry "../x.jpg" resolve to /cache/x.jpg, which neither
     * equals the base nor starts with "/cache/photos/", so an IOException is thrown. A null
     * location falls back to the current directory.
     */
    private static File entryFile(File location, String entryName) throws IOException {
        File path = new File(location, entryName);
        String basePath = (location != null ? location : new File("")).getCanonicalPath();
        String entryPath = path.getCanonicalPath();
        // The separator is appended before the prefix test so that a sibling such as
        // /cache/photos2 does not pass startsWith("/cache/photos").
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
        return path;
    }

    /**
     * Streams each entry of zipFile into location. read on a ZipInputStream returns -1 at the end
     * of the current entry rather than the archive, so the inner loop copies exactly one entry
     * before getNextEntry moves on.
     */
    public static void unzip(File zipFile, File location) throws IOException {
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                File path = entryFile(location, ze.getName());
                // A file entry needs its parent directory; mkdirs creates every missing level, so
                // archives that list files without directory entries still extract. If a directory
                // cannot be created, FileNotFoundException stops the whole extraction.
                File dir = ze.isDirectory() ? path : path.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                // The inner finally closes each output file even when a read fails, and the outer
                // finally then closes the archive.
                FileOutputStream fout = new FileOutputStream(path);
                try {
                    byte[] inBuffer = new byte[8192];
                    int count;
                    while ((count = zin.read(inBuffer)) != -1) {
                        fout.write(inBuffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            zin.close();
        }
    }

    /**
     * Identical extraction to unzip, except that the archive is opened from the app's assets by
     * name and the asset stream is not wrapped in a BufferedInputStream.
     */
    public static void unzipFromFileName(String zipFile, File location) throws IOException {
        ZipInputStream zin = new ZipInputStream(DataContainer.getInstance().getContext().getAssets().open(zipFile));
        try {
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                File path = entryFile(location, ze.getName());
                File dir = ze.isDirectory() ? path : path.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(path);
                try {
                    byte[] inBuffer = new byte[8192];
                    int count;
                    while ((count = zin.read(inBuffer)) != -1) {
                        fout.write(inBuffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            zin.close();
        }
    }


    /**
     * Returns the records whose value under keyName equals keyValue, in source order. Each record
     * must hold a non-null value under that key, because equals is called on it.
     */
    public static List filteredArray(List<Map> sourceList, String keyName, String keyValue) {
        List returnArray = new ArrayList();

        for (Map record : sourceList) {
            if (record.get(keyName).equals(keyValue)) {
                returnArray.add(record);
            }
        }

        return returnArray;
    }

    /**
     * Splits strings of the form "Name (Position)". It returns null for null or empty input or for
     * a componentNumber other than 1 or 2, and "" when no parenthesised part is found.
     */
    public static String component(int componentNumber, String string) {
        if (string == null || string.length() == 0) {
            return null;
        }
        String component1 = "";
        String component2 = "";
        if (componentNumber == 1 || componentNumber == 2) {
            // Both groups are lazy and find() takes the first match, so "FINANCE (Chair) (Acting)"
            // gives group 1 "FINANCE " with its trailing space, which callers trim, and group 2
            // "Chair".
            String regex = "(.*?)\\((.*?)\\)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(string);
            if (m.find()) {
                component1 = m.group(1);
                component2 = m.group(2);
            } else {
                System.out.println("NO MATCH");
            }
        }
        if (componentNumber == 1) {
            return component1;
        }
        if (componentNumber == 2) {
            return component2;
        }
        return null;
    }

    /**
     * Falls back to the whole string when there is no parenthesised part, and also when nothing
     * precedes the "(": "(Chair)" comes back unchanged as "(Chair)".
     */
    public static String committeeNameFromCommitteeString(String committeeString) {
        String committeeName = component(1, committeeString);
        if (committeeName != null && !committeeName.isEmpty()) {
            return committeeName;
        }
        return committeeString;
    }

    /**
     * Returns "" rather than null when there is no position, so callers can always call string
     * methods on the resulting title.
     */
    public static String committeePositionFromCommitteeString(String committeeString) {
        String committeePosition = component(2, committeeString);
        if (committeePosition != null && !committeePosition.isEmpty()) {
            return committeePosition;
        }
        return "";
    }

    /**
     * Builds committees from the committee column committeeTypeKey of every person and returns
     * them sorted by name, each with sorted members. Every person needs a non-null value in that
     * column, since split is called on it directly; an empty value splits into one empty entry,
     * which is skipped.
     */
    public static List buildCommitteesFromPeople(List<Map> peopleList, String committeeTypeKey) {
        List<String> committeesToFilterOut = new ArrayList<>();
        committeesToFilterOut.add(OKLAHOMA_ENERGY_TRAILS_FOUNDATION_TRUSTEES);
        committeesToFilterOut.add(OKLAHOMA_ENERGY_TRAILS_FOUNDATION_ENDOWMENT_FUND);
        committeesToFilterOut.add(TOUCHSTONE_ENERGY_OKLAHOMA_DISASTER_RELIEF_FUND);

        Map<String, Committee> committees = new HashMap();

        for (Map person : peopleList) {
            // Arrays.asList gives a fixed-size view of the split result; it is only iterated here.
            List committeeStrings = Arrays.asList(((String)person.get(committeeTypeKey)).split("~"));

            List<Committee> competedCommittees = new ArrayList<>();

            for (String committeeString : (List<String>)committeeStrings) {
                // Quotes are removed before the name is extracted, but the position below is taken
                // from the trimmed string with its quotes kept.
                String committeeName = DataLoader.committeeNameFromCommitteeString(committeeString.replace("\"", "")).trim();

                // "BUDGET" is renamed before the filter, and entries named exactly "FINANCE &
                // AUDIT COMMITTEE" are skipped further down, so "BUDGET~FINANCE & AUDIT COMMITTEE"
                // yields a single membership in "BUDGET, FINANCE & AUDIT COMMITTEE".
                if ("BUDGET".equals(committeeName)) {
                    committeeName = "BUDGET, FINANCE & AUDIT COMMITTEE";
                }
                if (committeesToFilterOut.contains(committeeName)) {
                    continue;
                }

                String committeePosition = DataLoader.committeePositionFromCommitteeString(committeeString.trim());

                if (committeeName != null && committeeName.length() > 0 && !"FINANCE & AUDIT COMMITTEE".equals(committeeName)) {
                    // The key joins the person's Type, the column name and the committee name, so
                    // committees with the same name under different bodies or columns stay
                    // separate objects.
                    String committeeKey = String.format("%s-%s-%s", person.get("Type"), committeeTypeKey, committeeName);

                    Committee committee = committees.get(committeeKey);
                    if (committee == null) {
                        committee = new Committee();
                        committee.setName(committeeName);
                        committee.setBody((String) person.get("Type"));
                        committee.setType(committeeTypeKey);
                        committees.put(committeeKey, committee);
                    }

                    CommitteeMember committeeMember = new CommitteeMember();
                    committeeMember.setCommittee(committee);
                    committeeMember.setPerson(person);
                    committeeMember.setTitle(committeePosition);
                    // sortTitle sets the rank used by the member sort below. The officer titles
                    // match case-insensitively and get digit prefixes, which sort ahead of
                    // letters. Other titles keep their own text, untitled members get
                    // "ZZZZZZZZZZZY", and alternates get "ZZZZZZZZZZZZ". A lowercase title such as
                    // "chair" still sorts after both, because lowercase letters compare greater
                    // than 'Z'.
                    if (committeeMember.getTitle() != null && committeeMember.getTitle().compareToIgnoreCase("alternate") == 0) {
                        committeeMember.setSortTitle("ZZZZZZZZZZZZ"); // force alternate to end of name list
                    } else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0 && committeeMember.getTitle().compareToIgnoreCase("President") == 0) {
                        committeeMember.setSortTitle("1" + "President"); // prepending 1 will force President, and the other officers to be at the top of the list
                    }  else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0 && committeeMember.getTitle().compareToIgnoreCase("Vice President") == 0) {
                        committeeMember.setSortTitle("2" + "Vice President");
                    }  else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0 && committeeMember.getTitle().compareToIgnoreCase("Secretary-Treasurer") == 0) {
                        committeeMember.setSortTitle("3" + "Secretary-Treasurer");
                    }  else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0 && committeeMember.getTitle().compareToIgnoreCase("Asst. Secr.-Treas.") == 0) {
                        committeeMember.setSortTitle("4" + "Asst. Secr.-Treas.");
                    } else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0){
                        committeeMember.setSortTitle(committeeMember.getTitle());
                    } else {
                        committeeMember.setSortTitle("ZZZZZZZZZZZY"); // force members without a title to the end, just before alternates
                    }

                    // The same Committee is added once per matching entry, so a person listed
                    // twice for one committee appears twice in both the member list and the
                    // person's own list.
                    committee.getMembers().add(committeeMember);
                    competedCommittees.add(committee);
                }
            }

            // Any list left by an earlier call is extended, so running the builder for several
            // columns on the same people collects all their committees under "X Committees Array";
            // the first call stores the local list itself.
            List competedPersonCommittees = (List) person.get("X Committees Array");
            if (competedPersonCommittees == null) {
                competedPersonCommittees = competedCommittees;
                person.put("X Committees Array", competedPersonCommittees);
            } else {
                competedPersonCommittees.addAll(competedCommittees);
                person.put("X Committees Array", competedPersonCommittees);
            }

        }

        // Values come from a HashMap, so committees start in no set order until the name sort at
        // the end.
        List<Committee> committeeList = new ArrayList<Committee>(committees.values());

        for (Committee committee : committeeList) {
            // Orders members by sortTitle, then by numeric "Sort Order", then Last Name, then
            // First Name. Integer.parseInt means every member needs an integer Sort Order, and
            // here "2" sorts before "10", unlike the string sort in loadCSVFile.
            Comparator committeeMemberSorter = new Comparator<CommitteeMember>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public int compare(CommitteeMember committeeMember, CommitteeMember t1) {
                    if (committeeMember.getSortTitle().compareTo(t1.getSortTitle()) == 0) {
                        int userSortOrderInt1 =  Integer.parseInt((String)committeeMember.getPerson().get("Sort Order"));
                        int userSortOrderInt2 =  Integer.parseInt((String)t1.getPerson().get("Sort Order"));
                        if (Integer.compare(userSortOrderInt1, userSortOrderInt2) == 0) {
                            String lastName1 = (String) committeeMember.getPerson().get("Last Name");
                            String lastName2 = (String) t1.getPerson().get("Last Name");
                            if (lastName1.compareTo(lastName2) == 0) {
                                String firstName1 = (String) committeeMember.getPerson().get("First Name");
                                String firstName2 = (String) t1.getPerson().get("First Name");
                                return firstName1.compareTo(firstName2);
                            } else {
                                return lastName1.compareTo(lastName2);
                            }
                        } else {
                            return Integer.compare(userSortOrderInt1, userSortOrderInt2);
                        }
                    }
                    return committeeMember.getSortTitle().compareTo(t1.getSortTitle());
                }
            };
            Collections.sort(committee.getMembers(), committeeMemberSorter);
        }

        // Name order is case-sensitive; same-named committees from different bodies end up
        // adjacent, but their relative order follows the HashMap iteration.
        Collections.sort(committeeList, new Comparator<Committee>() {
            @Override
            public int compare(Committee committee, Committee t1) {
                return committee.getName().compareTo(t1.getName());
            }
        });

        return committeeList;
    }


    /**
     * Mirrors buildCommitteesFromPeople but keeps only the three constant names, merges each into
     * one committee across bodies, and returns at most three committees.
     */
    public static List buildAdHocCommitteesFromPeople(List<Map> peopleList, String committeeTypeKey) {
        List<String> committeesToFilterOut = new ArrayList<>();
        committeesToFilterOut.add(OKLAHOMA_ENERGY_TRAILS_FOUNDATION_TRUSTEES);
        committeesToFilterOut.add(OKLAHOMA_ENERGY_TRAILS_FOUNDATION_ENDOWMENT_FUND);
        committeesToFilterOut.add(TOUCHSTONE_ENERGY_OKLAHOMA_DISASTER_RELIEF_FUND);

        Map<String, Committee> committees = new HashMap();

        for (Map person : peopleList) {
            String committeeString = (String)person.get(committeeTypeKey);
            // A person with no value in the column is skipped entirely and receives no "X
            // Committees Array" entry from this call.
            if (committeeString != null && !committeeString.isEmpty()) {
                List committeeStrings = Arrays.asList(committeeString.split("~"));

                List<Committee> competedCommittees = new ArrayList<>();

                for (String communitteeString : (List<String>) committeeStrings) {
                    String committeeName = DataLoader.committeeNameFromCommitteeString(communitteeString.replace("\"", "")).trim();

                    if ("BUDGET".equals(committeeName)) {
                        committeeName = "BUDGET, FINANCE & AUDIT COMMITTEE";
                    }
                    // This test is the reverse of the one in buildCommitteesFromPeople: any name
                    // that is not one of the three constants is skipped.
                    if (!committeesToFilterOut.contains(committeeName)) {
                        continue;
                    }

                    String committeePosition = DataLoader.committeePositionFromCommitteeString(communitteeString.trim());

                    if (committeeName != null && committeeName.length() > 0 && !"FINANCE & AUDIT COMMITTEE".equals(committeeName)) {
                        String committeeKey = String.format("%s-%s-%s", person.get("Type"), committeeTypeKey, committeeName);

                        Committee committee = committees.get(committeeKey);
                        if (committee == null) {
                            committee = new Committee();
                            committee.setName(committeeName);
                            committee.setBody((String) person.get("Type"));
                            committee.setType(committeeTypeKey);
                            committees.put(committeeKey, committee);
                        }

                        CommitteeMember committeeMember = new CommitteeMember();
                        committeeMember.setCommittee(committee);
                        committeeMember.setPerson(person);
                        committeeMember.setTitle(committeePosition);
                        if (committeeMember.getTitle() != null && committeeMember.getTitle().compareToIgnoreCase("alternate") == 0) {
                            committeeMember.setSortTitle("ZZZZZZZZZZZZ"); // force alternate to end of name list
                        } else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0 && committeeMember.getTitle().compareToIgnoreCase("President") == 0) {
                            committeeMember.setSortTitle("1" + "President"); // prepending 1 will force President, and the other officers to be at the top of the list
                        }  else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0 && committeeMember.getTitle().compareToIgnoreCase("Vice President") == 0) {
                            committeeMember.setSortTitle("2" + "Vice President");
                        }  else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0 && committeeMember.getTitle().compareToIgnoreCase("Secretary-Treasurer") == 0) {
                            committeeMember.setSortTitle("3" + "Secretary-Treasurer");
                        }  else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0 && committeeMember.getTitle().compareToIgnoreCase("Asst. Secr.-Treas.") == 0) {
                            committeeMember.setSortTitle("4" + "Asst. Secr.-Treas.");
                        } else if (committeeMember.getTitle() != null && committeeMember.getTitle().trim().length() > 0){
                            committeeMember.setSortTitle(committeeMember.getTitle());
                        } else {
                            committeeMember.setSortTitle("ZZZZZZZZZZZY"); // force members without a title to the end, just before alternates
                        }

                        committee.getMembers().add(committeeMember);
                        competedCommittees.add(committee);
                    }
                }

                List competedPersonCommittees = (List) person.get("X Committees Array");
                if (competedPersonCommittees == null) {
                    competedPersonCommittees = competedCommittees;
                    person.put("X Committees Array", competedPersonCommittees);
                } else {
                    // An existing list is only extended when this call found a committee for the
                    // person; a person's first call still stores the list even if it is empty.
                    if (competedCommittees.size() >0) {
                        competedPersonCommittees.addAll(competedCommittees);
                        person.put("X Committees Array", competedPersonCommittees);
                    }
                }
            }
        }

        List<Committee> committeeList = new ArrayList<Committee>(committees.values());

        for (Committee committee : committeeList) {
            Comparator committeeMemberSorter = new Comparator<CommitteeMember>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public int compare(CommitteeMember committeeMember, CommitteeMember t1) {
                    if (committeeMember.getSortTitle().compareTo(t1.getSortTitle()) == 0) {
                        int userSortOrderInt1 =  Integer.parseInt((String)committeeMember.getPerson().get("Sort Order"));
                        int userSortOrderInt2 =  Integer.parseInt((String)t1.getPerson().get("Sort Order"));
                        if (Integer.compare(userSortOrderInt1, userSortOrderInt2) == 0) {
                            String lastName1 = (String) committeeMember.getPerson().get("Last Name");
                            String lastName2 = (String) t1.getPerson().get("Last Name");
                            if (lastName1.compareTo(lastName2) == 0) {
                                String firstName1 = (String) committeeMember.getPerson().get("First Name");
                                String firstName2 = (String) t1.getPerson().get("First Name");
                                return firstName1.compareTo(firstName2);
                            } else {
                                return lastName1.compareTo(lastName2);
                            }
                        } else {
                            return Integer.compare(userSortOrderInt1, userSortOrderInt2);
                        }
                    }
                    return committeeMember.getSortTitle().compareTo(t1.getSortTitle());
                }
            };
            Collections.sort(committee.getMembers(), committeeMemberSorter);
        }

        // Collapses the per-body committees into one per constant name. The first committee met
        // becomes the holder, and later ones have their members appended. Merged lists are not
        // re-sorted, so they keep each body's sorted block in HashMap order. Appended members
        // still point to their original committee, as do the people's "X Committees Array" lists.
        List<Committee> committeeFullList = new ArrayList<>();

        Committee trusteeCommittee = null;
        Committee endowmentCommittee = null;
        Committee touchstoneCommittee = null;

        for (Committee committee : committeeList) {
            if (committee.getName().equals(OKLAHOMA_ENERGY_TRAILS_FOUNDATION_TRUSTEES)) {
                // Merge same-named committees coming from different bodies
                if (trusteeCommittee != null) {
                    trusteeCommittee.getMembers().addAll(committee.getMembers());
                } else {
                    trusteeCommittee = committee;
                }
            }
            if (committee.getName().equals(OKLAHOMA_ENERGY_TRAILS_FOUNDATION_ENDOWMENT_FUND)) {
                // Merge same-named committees coming from different bodies
                if (committee.getName().equals(OKLAHOMA_ENERGY_TRAILS_FOUNDATION_ENDOWMENT_FUND)) {
                    if (endowmentCommittee != null) {
                        endowmentCommittee.getMembers().addAll(committee.getMembers());
                    } else {
                        endowmentCommittee = committee;
                    }
                }
            }
            if (committee.getName().equals(TOUCHSTONE_ENERGY_OKLAHOMA_DISASTER_RELIEF_FUND)) {
                // Merge same-named committees coming from different bodies
                if (committee.getName().equals(TOUCHSTONE_ENERGY_OKLAHOMA_DISASTER_RELIEF_FUND)) {
                    if (touchstoneCommittee != null) {
                        touchstoneCommittee.getMembers().addAll(committee.getMembers());
                    } else {
                        touchstoneCommittee = committee;
                    }
                }
            }
        }
        if (trusteeCommittee != null) {
            committeeFullList.add(trusteeCommittee);
        }
        if (endowmentCommittee != null) {
            committeeFullList.add(endowmentCommittee);
        }
        if (touchstoneCommittee != null) {
            committeeFullList.add(touchstoneCommittee);
        }
        // At most three committees remain, sorted by name.
        Collections.sort(committeeFullList, new Comparator<Committee>() {
            @Override
            public int compare(Committee committee, Committee t1) {
                return committee.getName().compareTo(t1.getName());
            }
        });

        return committeeFullList;
    }



}
