// Stand-in for Google Play services' LatLngBounds: two corners, south-west and north-east.
package com.google.android.gms.maps.model;

import java.io.Serializable;

public final class LatLngBounds implements Serializable {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
