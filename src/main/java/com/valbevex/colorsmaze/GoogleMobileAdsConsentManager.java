package com.valbevex.colorsmaze;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Gathers the user's ad consent: the consent-info update goes through ConsentUpdateListener,
 * which shows the consent form when the status is still unknown.
 */
public final class GoogleMobileAdsConsentManager {

	private static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";

	private final ConsentInformation consentInformation;

	/** Learns that gathering is over, with the error text when the update failed, else null. */
	public interface OnConsentGatheringCompleteListener {
		void consentGatheringComplete(String error);
	}

	private GoogleMobileAdsConsentManager(Context context) {

		consentInformation = ConsentInformation.getInstance(context);
	}

	public static GoogleMobileAdsConsentManager getInstance(Context context) {

		return new GoogleMobileAdsConsentManager(context);
	}

	public void gatherConsent(MainActivity activity, OnConsentGatheringCompleteListener callback) {

		consentInformation.requestConsentInfoUpdate(new String[] {PUBLISHER_ID}, new ConsentUpdateListener(activity) {

			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				super.onConsentInfoUpdated(consentStatus);
				callback.consentGatheringComplete(null);
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				super.onFailedToUpdateConsentInfo(errorDescription);
				callback.consentGatheringComplete(errorDescription);
			}
		});
	}
}
