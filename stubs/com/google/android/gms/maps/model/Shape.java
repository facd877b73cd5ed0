/*
 * Stand-in for the map of Google Play services, which draws only with Play services on a device:
 * a plain map that records what is added to it. Members: those the app and android-maps-utils
 * 0.4.4 call.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * What every shape on the map has: the list of the map that holds it, a visibility and a
 * z-index.
 */
abstract class Shape {
    private final List<? extends Shape> owner;
    private boolean visible = true;
    private float zIndex;

    Shape(List<? extends Shape> owner) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
