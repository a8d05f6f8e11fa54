/*
 * Fetches the device's advertising ID through Google Play services. It reports failure only
 * through exceptions. It returns the ID when Play services answers SUCCESS, an Info object is
 * obtained and ad tracking is not limited. It throws InterestBasedAdsDisabledException when the
 * user has limited ad tracking. Every other failure ends in a
 * GooglePlayServicesNotAvailableException carrying the availability status.
 */
package ad.nugg.android.Config;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdConfig {

    /**
     * An exception for when a user has disabled interest based advertising.
     *
     */
    public static class InterestBasedAdsDisabledException extends Exception {

    }

    /**
     * Tries to get the advertising ID of a user. If successful, returns the advertising ID,
     * otherwise throws GooglePlayServicesNotAvailableException.
     */
    public static String getAdvertisingId(Context context) throws InterestBasedAdsDisabledException, GooglePlayServicesNotAvailableException {
        // The status is read before the context is null-checked, and it is reused as the
        // exception's code on every failure path.
        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        if (playServicesStatus == ConnectionResult.SUCCESS) {
            AdvertisingIdClient.Info idInfo = null;
            if (context != null) {
                try {
                    // IOException and the repairable Play services exception are logged and
                    // swallowed, leaving idInfo null so control reaches the final throw.
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    Log.d("Nugg.ad", "Got ID Client");
                } catch (IOException e) {
                    // Unrecoverable. Log the exception and fall through
                    e.printStackTrace();
                    Log.d("Nugg.ad", "IOException with Advertising ID");
                } catch (GooglePlayServicesRepairableException e) {
                    // Google Play Service is not installed/enabled/up-to-date. Fall through
                    e.printStackTrace();
                    Log.d("Nugg.ad", "Play not available");
                }
            }

            if (idInfo != null) {
                try {
                    // This throw is not caught below, since only NullPointerException is handled,
                    // so it propagates to the caller.
                    if (idInfo.isLimitAdTrackingEnabled()) {
                        throw new InterestBasedAdsDisabledException();
                    }

                    return idInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.d("Nugg.ad", "Play not available");
                }
            }
        }
        // Reached when status is not SUCCESS, context is null, or the ID lookup failed; in those
        // last cases the carried status is SUCCESS.
        throw new GooglePlayServicesNotAvailableException(playServicesStatus);
    }
}
