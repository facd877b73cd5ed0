/*
 * Holds a titled group of row maps and builds such groups from directory rows. buildSectionsFrom
 * can first narrow rows to given "Type" values and drop rows with an empty title/leadership entry.
 * It then buckets each row by the string under keypath and returns the sections sorted by title.
 * Row heights are only stored here.
 */
package com.welritix.app.directory.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListSection {
    private String title;
    private String subtitle;
    private List children;
    private double rowHeight;
    private double firstRowHeight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public double getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(double rowHeight) {
        this.rowHeight = rowHeight;
    }

    public double getFirstRowHeight() {
        return firstRowHeight;
    }

    public void setFirstRowHeight(double firstRowHeight) {
        this.firstRowHeight = firstRowHeight;
    }

    // Groups the rows into sections by the value at keypath, sorted by section title.
    public static List<ListSection> buildSectionsFrom(List<Map> list, String keypath,
                                                      String noValueTitle, List excludeKeypathList, boolean excludeIfKeypathEmpty) {
        // A null noValueTitle falls back to "Other", the section that collects rows lacking a
        // value at keypath.
        if (noValueTitle==null) {
            noValueTitle = "Other";
        }
        final Map<String, ListSection> names = new HashMap<>();
        // With a non-null list, only rows whose "Type" equals one of its entries go on; a null
        // list keeps every row.
        List collection = (excludeKeypathList!=null)?
                filteredArrayUsingPredicate(list, excludeKeypathList):list;
        for (Object object : collection) {
            Map map = (Map) object;
            People p = new People(map);
            boolean excluded = false;
            // Reads the Title/leadership entry through People; a null or zero-length value marks
            // the row excluded, whatever keypath is.
            if (excludeIfKeypathEmpty) {
                String s = "";
                if (p.getTitleLeadership() != null && p.getTitleLeadership().toString().length() > 0) {
                    s = p.getTitleLeadership().toString();
                }
                if (s.length() == 0) {
                    excluded = true;
                }
            }
            if (!excluded) {
                // A non-String value here throws ClassCastException; null or missing values all
                // share the single noValueTitle section.
                String name = (String)map.get(keypath);
                if (name==null) {
                    name = noValueTitle;
                }
                // One section per distinct value, and rows keep their collection order inside it:
                // rows A then B, both "Board", give one "Board" section holding [A, B].
                ListSection section = names.get(name);
                if (section==null) {
                    section = new ListSection();
                    section.title = name;
                    section.children = new ArrayList();
                    names.put(name, section);
                }
                section.children.add(map);
            }
        }
        List<ListSection> values = new ArrayList<>(names.values());
        // HashMap order is discarded; String.compareTo sorts case-sensitively by char code, so
        // "Zeta" comes before "alpha".
        Collections.sort(values,
                new Comparator<ListSection>() {
                    @Override
                    public int compare(ListSection o, ListSection o2) {
                        return o.getTitle().compareTo(o2.getTitle());
                    }
                });
        return values;
    }

    /**
     * Output is grouped by the order of values, not the input order, and a value listed twice adds
     * its rows twice; a row without "Type" throws NullPointerException.
     */
    public static List filteredArrayUsingPredicate(List<Map> array, List<String> values) {
        List filtered = new ArrayList();
        for (String val : values) {
            for (Map map : array) {
                if (map.get("Type").equals(val))
                    filtered.add(map);
            }
        }
        return filtered;
    }
}
