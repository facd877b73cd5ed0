/*
 * Renders a mixed list of section headers and committee rows from two parallel lists: sectionsType
 * gives each position's row kind, and data holds its content. getCount follows sectionsType,
 * getItemViewType picks the layout, and getView inflates a fresh cell on each call and fills it
 * from data.
 */
package com.welritix.app.directory.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welritix.app.directory.R;
import com.welritix.app.directory.models.Committee;

import java.util.List;

public class CommitteeAdapter extends ArrayAdapter {
    private List<Object> data;
    private LayoutInflater layoutInflater;
    private Context currentContext;
    public static final int COMMITTEE_HEADER = 0;
    public static final int COMMITTE_NAME_Cell = 1;

    private Resources res = null;
    /**
     * Parallel to data: an entry equal to "Committee_Name" marks a committee row, and any other
     * entry marks a header. data must be at least as long, because the same position indexes both
     * lists.
     */
    List<String> sectionsType;

    public CommitteeAdapter(Context context, int textViewResourceId, List<Object> data, List<String> sectiontitlesType) {
        super(context, textViewResourceId, data);

        this.data = data;
        this.sectionsType = sectiontitlesType;
        this.currentContext = context;
        layoutInflater = (LayoutInflater)currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        res = currentContext.getResources();
    }

    @Override
    public int getCount() {
        return sectionsType.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list, or any other label, gives the header type.
        if (sectionsType!=null && sectionsType.size()>0 && sectionsType.get(position).equals("Committee_Name"))
            return COMMITTE_NAME_Cell;
        else return COMMITTEE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder0 holder0;
        ViewHolder1 holder1;
        int ownType;
        ownType = getItemViewType(position);

        switch (ownType) {

            case COMMITTEE_HEADER: {
                // A new view is inflated on every call, so convertView is never reused.
                convertView = layoutInflater.inflate(R.layout.committeeheadercell, null);
                final TextView cell = convertView.findViewById(R.id.committeeName);
                holder0 = new ViewHolder0(cell);
                convertView.setTag(holder0);

                // A header shows its string from data; any other item type leaves the label blank.
                if(data.get(position) instanceof  String)
                    holder0.committeeType.setText((String) data.get(position));
                else holder0.committeeType.setText("");
                break;
            }
            case COMMITTE_NAME_Cell: {
                convertView = layoutInflater.inflate(R.layout.committeelistviewcell, null);
                final TextView cell = convertView.findViewById(R.id.id_4);
                holder1 = new ViewHolder1(cell);
                convertView.setTag(holder1);
                // Shows the Committee's name; an item that is not a Committee gives a blank row.
                if(data.get(position) instanceof Committee)
                    holder1.name.setText(((Committee)data.get(position)).getName());
                else holder1.name.setText("");
                break;
            }
        }
        return convertView;
    }

    protected class ViewHolder0 {
        private TextView committeeType;

        private ViewHolder0(TextView name) {
            this.committeeType = name;
        }

    }

    protected class ViewHolder1 {
        private TextView name;

        private ViewHolder1(TextView name) {
            this.name = name;
        }

    }
}
