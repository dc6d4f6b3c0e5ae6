// Stand-in for the AdMob mediation adapter (not served): the key of the network extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {}
