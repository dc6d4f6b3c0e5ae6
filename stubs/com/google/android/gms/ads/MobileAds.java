// Stand-in for Google Mobile Ads (not served): initialize reaches no ad service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {}
}
