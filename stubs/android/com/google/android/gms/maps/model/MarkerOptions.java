// Stand-in for Google Play services' MarkerOptions: the position and title of a marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public LatLng position;
    public String title;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
