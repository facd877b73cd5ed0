/*
 * Draws each row of a person's detail list from two parallel lists. codes chooses the kind of
 * cell. values gives its data, shifted by one because the header has none. getView switches on the
 * code and builds the cell through headerCell, textCell or lineCell, inflating a fresh view each
 * time without reusing convertView. The header loads the photo with Glide, and a tap on it puts
 * FullScreenFragment into home_fragment on the back stack.
 */
package com.welritix.app.directory.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welritix.app.directory.FullScreenFragment;
import com.welritix.app.directory.R;
import com.welritix.app.directory.models.Address;
import com.welritix.app.directory.models.Committee;
import com.welritix.app.directory.models.ListSection;
import com.welritix.app.directory.models.People;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The cells of PersonActivity: codes holds one code a row ("0" the header, then "1" to "11" as
 * PersonActivity.setUpCells emits them) and values the value of each row after the header.
 */
public class PersonAdapter extends ArrayAdapter {
    private People person;
    private List codes;
    private List values;
    private LayoutInflater layoutInflater;

    public PersonAdapter(Context context, int textViewResourceId, Map person, ListSection[] sections, List codes, List values) {
        // codes is the adapter's item list, so getCount and getItem follow it. values must hold
        // one entry for each code after the first.
        super(context, textViewResourceId, codes);
        this.person = new People(person);
        this.codes = codes;
        this.values = values;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The header has no value, so it takes no taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return position > 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // With false, the ListView asks isEnabled row by row, so only the header stays untappable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 3 reads values.get(2). Position 0 gets null, and only the header code ignores
        // it.
        Object value = position > 0 ? values.get(position - 1) : null;
        // Codes must be non-null strings. Any code not listed, such as "11", falls to default,
        // which treats the value as a director's person map.
        switch ((String) codes.get(position)) {
            case "0":
                return headerCell(person, parent);
            case "1":
                // Codes "1" and "9" expect a ListSection and show only its first child as text, so
                // that section needs at least one child.
                return textCell("Counties", (String) ((ListSection) value).getChildren().get(0), parent);
            case "2":
                // fact turns empty figures into null, and join drops the nulls. With only 25
                // employees the value reads "Employees: 25".
                return textCell(person.getCoopName(), PeopleAdapter.join("\n", fact("Miles of line", person.getMilesOfLines()),
                        fact("Active meters", person.getActiveMeters()), fact("Employees", person.getEmployees())), parent);
            case "3": {
                Address address = (Address) value;
                // City "Anadarko", state "OK" and zip "73005" become the line "Anadarko, OK
                // 73005". A missing room number drops its line entirely.
                return textCell(address.getName(), PeopleAdapter.join("\n", address.getAddress(), address.getRoomNumber(),
                        PeopleAdapter.join(" ", PeopleAdapter.join(", ", address.getCity(), address.getState()), address.getZip()),
                        address.getPhone(), address.getEmail()), parent);
            }
            case "4":
            case "5":
                // Codes "4" and "5" expect a list whose first entry is the title and whose second
                // is the value.
                return textCell((String) ((List) value).get(0), (String) ((List) value).get(1), parent);
            case "6":
                return lineCell(R.layout.committeeheadercell, R.id.committeeName, "Committees", parent);
            case "7":
                return lineCell(R.layout.committeelistviewcell, R.id.id_4, ((Committee) value).getName(), parent);
            case "8": {
                // The dialog reads person.getBio() when tapped, not when the cell is built.
                View cell = layoutInflater.inflate(R.layout.personbiocell, parent, false);
                cell.findViewById(R.id.bioButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getContext()).setTitle("Bio").setMessage(person.getBio())
                                .setPositiveButton("OK", null).show();
                    }
                });
                return cell;
            }
            case "9":
                return textCell("Co-op Board", (String) ((ListSection) value).getChildren().get(0), parent);
            case "10":
                return lineCell(R.layout.committeeheadercell, R.id.committeeName, "Directors", parent);
            default: {
                // The row reads "First Last, Title", or just the name when the director's title is
                // empty.
                People director = new People((Map) value);
                return lineCell(R.layout.committeelistviewcell, R.id.id_4, PeopleAdapter.join(", ",
                        PeopleAdapter.join(" ", director.getFirstName(), director.getLastName()), director.getTitleLeadership()), parent);
            }
        }
    }

    private static String fact(String label, String value) {
        // Both null and empty values return null, so the caller's join skips them.
        return value == null || value.isEmpty() ? null : label + ": " + value;
    }

    /**
     * Photo, name and title. The photo comes from the unzipped photos in the external cache
     * directory, or else from the bundled People folder; tapping it shows it full screen.
     */
    private View headerCell(People person, ViewGroup parent) {
        View cell = layoutInflater.inflate(R.layout.personheadercell, parent, false);
        ((TextView) cell.findViewById(R.id.nameLabel)).setText(PeopleAdapter.join(" ", person.getFirstName(), person.getLastName()));
        ((TextView) cell.findViewById(R.id.titleLabel)).setText(PeopleAdapter.join("\n", person.getTitleLeadership(), person.getCoopName()));
        final String photo = person.getPhoto();
        if (photo == null || photo.isEmpty()) {
            return cell;
        }
        // The photo name is resolved against the external cache directory first, where the
        // unzipped photos are looked for.
        final File photoFile = new File(getContext().getExternalCacheDir(), photo);
        ImageView photoView = cell.findViewById(R.id.photo);
        // Glide gets either the cached file's absolute path or an android_asset URI under People.
        Glide.with(getContext()).load(photoFile.exists() ? photoFile.getAbsolutePath() : "file:///android_asset/People/" + photo).into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                // The file check runs again at tap time. The argument key follows whether the
                // cached file exists at that moment.
                if (photoFile.exists()) {
                    arguments.putString("selected_image_path", photoFile.getAbsolutePath());
                } else {
                    arguments.putString("image_FilePathFromAssets", photo);
                }
                // getContext must be a FragmentActivity for the cast below. The back-stack entry
                // lets Back return to this person.
                FullScreenFragment fragment = new FullScreenFragment();
                fragment.setArguments(arguments);
                ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.home_fragment, fragment)
                        .addToBackStack(FullScreenFragment.class.getName())
                        .commit();
            }
        });
        return cell;
    }

    /**
     * A personcell with a title label over a value label. Either may be null or multi-line.
     */
    private View textCell(String title, String value, ViewGroup parent) {
        View cell = layoutInflater.inflate(R.layout.personcell, parent, false);
        ((TextView) cell.findViewById(R.id.titleLabel)).setText(title);
        ((TextView) cell.findViewById(R.id.valueLabel)).setText(value);
        return cell;
    }

    /**
     * Used for both headers and committee or director rows, which differ only in layout and label
     * id.
     */
    private View lineCell(int layout, int textId, String text, ViewGroup parent) {
        View cell = layoutInflater.inflate(layout, parent, false);
        ((TextView) cell.findViewById(textId)).setText(text);
        return cell;
    }
}
