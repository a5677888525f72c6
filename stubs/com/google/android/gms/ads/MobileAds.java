// Stand-in for the Google Mobile Ads entry point: there is no ad server to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
