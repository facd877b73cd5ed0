/*
 * Turns an array of event maps into list rows, each showing the event's reformatted date and its
 * details text. Every row uses the same cell layout, so a recycled view is reused through the
 * ViewHolder kept in its tag.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CalendarAdapter extends ArrayAdapter {
    /**
     * Each map is read by two keys: "Date", a string in MM/dd/yy form, and "Details", shown as is.
     */
    HashMap[] arrayOfCalendar;
    private LayoutInflater layoutInflater;
    private Context currentContext;
    private Resources res = null;

    public CalendarAdapter(Context context, int textViewResourceId, HashMap[] arrayOfCalendar) {
        super(context, textViewResourceId, arrayOfCalendar);

        this.currentContext = context;
        this.arrayOfCalendar = arrayOfCalendar;

        layoutInflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        res = currentContext.getResources();
    }

    @Override
    public int getCount() {
        return arrayOfCalendar.length;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so getView always takes its single branch.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int ownType = getItemViewType(position);

        ViewHolder holder;
        if (ownType == 0) {
            // The two labels are found and cached only for a new row; a recycled row already
            // carries its holder in its tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.calendarcell, null);
                final TextView text1 = convertView.findViewById(R.id.dateLabel);
                final TextView text2 = convertView.findViewById(R.id.detailsLabel);
                holder = new ViewHolder(text1, text2);
                convertView.setTag(holder);
            } else  holder = (ViewHolder) convertView.getTag();
            final HashMap event = arrayOfCalendar[position];
            // Parses a two-digit month/day/year string and rewrites it as full weekday name, month
            // name, day and four-digit year, using the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");

            SimpleDateFormat sd2f = new SimpleDateFormat("EEEE, MMMM d, yyyy");

            String dateOnly = "";
            Date result = new Date();

            // If the text doesn't match the pattern, dateOnly stays empty and the label shows only
            // the leading space.
            try {
                result = sdf.parse((String) event.get("Date"));
                dateOnly = sd2f.format(result);

            } catch (ParseException e) {

                e.printStackTrace();

            }

            holder.dateLabel.setText(String.format(" %s", dateOnly));
            holder.detailsLabel.setText((CharSequence) event.get("Details"));

        }
        return convertView;
    }

    protected class ViewHolder {
        private TextView dateLabel, detailsLabel;

        public ViewHolder(TextView dateLabel, TextView detailsLabel) {
            this.dateLabel = dateLabel;
            this.detailsLabel = detailsLabel;
        }
    }
}
