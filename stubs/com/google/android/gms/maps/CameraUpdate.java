/*
 * Stand-in for the map of Google Play services, which draws only with Play services on a device:
 * a plain map that records what is added to it. Members: those the app and android-maps-utils
 * 0.4.4 call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Where a camera move ends.
 */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
