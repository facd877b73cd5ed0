/*
 * Map-backed entry whose getters read the "Date" and "Details" keys of the map itself and cast
 * them; a value of another type throws ClassCastException.
 */
package com.welritix.app.directory.models;

import java.util.Date;
import java.util.HashMap;

public class Calendar extends HashMap {
    private Date date;
    private String details;

    public Date getDate() {
        return (Date) get("Date");
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDetails() {
        return (String) get("Details");
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
