/*
 * Stand-in for the map of Google Play services, which draws only with Play services on a device:
 * a plain map that records what is added to it. Members: those the app and android-maps-utils
 * 0.4.4 call.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay extends Shape {
    public GroundOverlay(List<GroundOverlay> owner) {
        super(owner);
    }
}
