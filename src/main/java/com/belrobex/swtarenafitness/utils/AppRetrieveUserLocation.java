/*
 * Reads the device's last known position once and stores latitude and longitude in the app
 * preferences, returning at once if neither location permission is granted.
 */
package com.belrobex.swtarenafitness.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Keeps the device's last known location in the preferences, where the permission allows it.
 */
public class AppRetrieveUserLocation {

    public static void getUserLocation(final Context context) {
        // Either fine or coarse permission is enough; only when both are missing does the method
        // return without asking for a location.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation is asynchronous, so the preferences change some time after this method
        // returns. Nothing is registered for failure, which leaves the stored values as they were.
        LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The last location is null when the device has none cached, and the old
                        // coordinates then stay.
                        if (location != null) {
                            // Coordinates are stored as the text of String.valueOf(double), so
                            // readers must parse them back to numbers.
                            AppSharedPreference.addStringPreference(context, "preference_latitude", String.valueOf(location.getLatitude()));
                            AppSharedPreference.addStringPreference(context, "preference_longitude", String.valueOf(location.getLongitude()));
                        }
                    }
                });
    }
}
