/*
 * Robolectric tests of consent and interstitial ads, each on a fresh launch through Device.start.
 * Consent is read back from the ConsentInformation preferences, and ad timing from the next-ad
 * time stored under util.KEY_AD_TIME. The tests set MainActivity's startTime and that stored time
 * directly, then call startGame or showAD. They then idle the main looper so the replacement ad,
 * whose load is posted there, arrives before the checks.
 */
package com.valbevex.colorsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Each call builds a new ConsentInformation, but all of them read the same preferences, so
	 * this sees a choice stored through any other instance.
	 */
	static ConsentStatus storedConsent(MainActivity activity) {
		return ConsentInformation.getInstance(activity).getConsentStatus();
	}

	@Test
	public void firstStartAsksForConsentAndANonPersonalizedChoiceIsKeptAndSentWithAds() {
		MainActivity first = Device.start().get();
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(form.isShowing());
		// With both choices offered, row 0 is personalized and row 1 non-personalized, so clicking
		// position 1 should store NON_PERSONALIZED.
		assertEquals(2, form.getListView().getCount());
		form.getListView().performItemClick(null, 1, 1);
		assertEquals(ConsentStatus.NON_PERSONALIZED, storedConsent(first));
		first.finish();

		MainActivity second = Device.start().get();
		// The latest dialog is still the first launch's form, so a second launch with consent
		// already stored opens no new form.
		assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
		// The second launch's ad request carries "npa" = "1" in its AdMob extras, which marks the
		// request as non-personalized.
		assertEquals("1", second.mInterstitialAd.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
	}

	@Test
	public void aFormThatCannotBeLoadedFallsBackToNonPersonalized() {
		MainActivity activity = Device.start().get();
		// Finishing first makes the form's load throw; the stored consent should still end up
		// non-personalized.
		activity.finish();
		activity.displayConsentForm();
		assertEquals(ConsentStatus.NON_PERSONALIZED, storedConsent(activity));
	}

	@Test
	public void aLevelStartPastTheDelaysShowsTheLoadedAdAndWaitsThreeMinutes() {
		MainActivity activity = Device.start().get();
		InterstitialAd loaded = activity.mInterstitialAd;
		assertNotNull(loaded);
		long now = System.currentTimeMillis();
		// A start time 21 s in the past and an ad time 1 ms in the past put the level start past
		// both the twenty-second delay and the stored time.
		activity.startTime = now - 21000;
		activity.mPreferences.edit().putLong(util.KEY_AD_TIME, now - 1).commit();

		activity.startGame(1);
		Device.pass(0.1);
		long next = activity.mPreferences.getLong(util.KEY_AD_TIME, 0) - now;
		// The next ad time is expected 180000 ms (three minutes) after now, with up to a second of
		// slack for the run itself.
		assertTrue(next >= 180000 && next < 181000);
		assertNotSame(loaded, activity.mInterstitialAd);
		assertNotNull(activity.mInterstitialAd);
	}

	@Test
	public void noAdInTheFirstTwentySecondsNorBeforeTheStoredTimeAndFifteenSecondsWhenNoneIsReady() {
		MainActivity activity = Device.start().get();
		SharedPreferences preferences = activity.mPreferences;
		long now = System.currentTimeMillis();
		// At a fresh launch startTime is under twenty seconds old, so showAD must leave the stored
		// time as it is even though that time has passed.
		preferences.edit().putLong(util.KEY_AD_TIME, now - 1).commit();
		activity.showAD();
		assertEquals(now - 1, preferences.getLong(util.KEY_AD_TIME, 0));

		activity.startTime = now - 21000;
		// Past the twenty seconds but with the stored time 5 s ahead: again nothing may change.
		preferences.edit().putLong(util.KEY_AD_TIME, now + 5000).commit();
		activity.showAD();
		assertEquals(now + 5000, preferences.getLong(util.KEY_AD_TIME, 0));

		preferences.edit().putLong(util.KEY_AD_TIME, now - 1).commit();
		// With no ad loaded, the next try is expected 15000 ms ahead, and a new ad should have
		// been requested.
		activity.mInterstitialAd = null;
		activity.showAD();
		Device.pass(0.1);
		long next = preferences.getLong(util.KEY_AD_TIME, 0) - now;
		assertTrue(next >= 15000 && next < 16000);
		assertNotNull(activity.mInterstitialAd);
	}
}
