/*
 * Wraps the system LocationManager: get builds a checker from a context, and isGpsEnabled reports
 * whether the GPS provider is currently enabled.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

public class GpsChecker {

    public LocationManager locationManager;

    public static GpsChecker get(Context context) {
        GpsChecker checker = new GpsChecker();
        checker.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return checker;
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
