/*
 * Mutable holder for one named shape: a name, a style URL string and a Vector of LatLng points.
 * The fields are package-private, so code in the same package can skip the setters. The getter
 * hands back the stored Vector itself, not a copy, and any field left unset reads as null.
 */
package com.welritix.app.directory.services;

import com.google.android.gms.maps.model.LatLng;

import java.util.Vector;

public class Placemark
{

    String name;
    String urlStyle;
    Vector<LatLng> coordinates;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUrlStyle()
    {
        return urlStyle;
    }

    public void setUrlStyle(String urlStyle)
    {
        this.urlStyle = urlStyle;
    }

    public Vector<LatLng> getCoordinates()
    {
        return coordinates;
    }

    public void setCoordinates(Vector<LatLng> coordinates)
    {
        this.coordinates = coordinates;
    }

}
