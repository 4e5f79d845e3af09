// Stand-in for Google Play services' PlacePicker: build() returns a PICK_PLACE Intent (bounds in extra "bounds")
// for a picker of the host (or a test) to answer; getPlace() reads the String extras "name", "address" and the
// double extras "latitude", "longitude" of the result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {

    public static Place getPlace(Intent intent, Context context) {
        return new Place(intent.getStringExtra("name"), intent.getStringExtra("address"),
                new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0)));
    }

    public static class IntentBuilder {

        private final Intent intent = new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            intent.putExtra("bounds", bounds);
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return intent;
        }
    }
}
