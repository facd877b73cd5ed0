/*
 * Filters and draws a list of people taken from the first element of sections, the only element
 * read or written. The constructor and setData both end in buildDisplaySectionsWithFilterType.
 * That method empties the ArrayAdapter and adds back each child that passes the filter. getView
 * reads an item back, resolves its person map through personOf and wraps it in People to fill the
 * name and title labels. The tap listener on each row gets that map.
 */
package com.welritix.app.directory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welritix.app.directory.R;
import com.welritix.app.directory.models.CommitteeMember;
import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.models.People;
import com.welritix.app.directory.widget.OnItemClickListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * One row per child of the first section: a person map, or a CommitteeMember shown with its
 * person's name and its committee title. A tapped row hands its person map to the listener.
 */
public class PeopleAdapter extends ArrayAdapter {
    private ListSection[] sections;
    private LayoutInflater layoutInflater;
    private OnItemClickListener listener;

    public PeopleAdapter(Context context, int textViewResourceId, ListSection[] sections) {
        // The adapter starts on its own empty list. Rows reach it only through add in
        // buildDisplaySectionsWithFilterType, never straight from sections.
        super(context, textViewResourceId, new ArrayList());
        this.sections = sections;
        layoutInflater = LayoutInflater.from(context);
        buildDisplaySectionsWithFilterType(null);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(ListSection section) {
        // The array is the caller's own, so the caller sees the new first section too. The array
        // needs at least one element.
        sections[0] = section;
        buildDisplaySectionsWithFilterType(null);
    }

    /**
     * Keeps the rows whose name or co-op name holds filterType, ignoring case; null keeps them
     * all. A null section shows no rows.
     */
    public void buildDisplaySectionsWithFilterType(String filterType) {
        // clear comes first, so a null section or null children leave an empty list rather than
        // the previous rows.
        clear();
        if (sections[0] == null || sections[0].getChildren() == null) {
            return;
        }
        for (Object child : sections[0].getChildren()) {
            People people = new People(personOf(child));
            // First name "Maria", last name "Ortiz" and a null co-op give "Maria Ortiz". A filter
            // of "maria ortiz" therefore matches, because a single space joins the parts.
            String searched = join(" ", people.getFirstName(), people.getLastName(), people.getCoopName());
            // An empty filter matches every row, because every string contains "".
            if (filterType == null || searched.toLowerCase().contains(filterType.toLowerCase())) {
                add(child);
            }
        }
    }

    private static Map personOf(Object child) {
        // Any child that is not a CommitteeMember is cast to Map, so children must be one or the
        // other.
        return child instanceof CommitteeMember ? ((CommitteeMember) child).getPerson() : (Map) child;
    }

    /**
     * Joins the values that are neither null nor empty.
     */
    static String join(String separator, String... values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                // The separator goes only between kept values. join(", ", "A", "", "B") gives "A,
                // B", and all-empty input gives "".
                joined.append(joined.length() > 0 ? separator : "").append(value);
            }
        }
        return joined.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, but its labels and listener are set again
        // below for the current position.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.peoplecell, parent, false);
        }
        Object child = getItem(position);
        final Map person = personOf(child);
        People people = new People(person);
        ((TextView) convertView.findViewById(R.id.nameLabel)).setText(join(" ", people.getFirstName(), people.getLastName()));
        ((TextView) convertView.findViewById(R.id.titleLabel)).setText(child instanceof CommitteeMember
                ? ((CommitteeMember) child).getTitle()
                : join(" - ", people.getTitleLeadership(), people.getCoopName()));
        // Each call makes a new listener holding this position's person map, so a recycled row
        // never hands over its old person.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(person);
                }
            }
        });
        return convertView;
    }
}
