// Stand-in for Google Play services' GoogleMap: draws nothing, records the markers and the last camera update for tests.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public CameraUpdate lastCameraUpdate;

    /**
     * This returns void, while Play services returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        lastCameraUpdate = update;
    }
}
