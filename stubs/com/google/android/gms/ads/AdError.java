// Stand-in for the Google Mobile Ads error (not served).
package com.google.android.gms.ads;

public class AdError {}
