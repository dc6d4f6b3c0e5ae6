/*
 * Shows the activity's consent form only when an update reports the status as still unknown. A
 * failed update is ignored, and any status other than unknown leaves the activity untouched.
 */
package com.valbevex.colorsmaze;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

class ConsentUpdateListener implements ConsentInfoUpdateListener {

	final MainActivity activity;
	
	ConsentUpdateListener(final MainActivity act) {
		
		activity = act;
	}
	
    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
    	
        if (consentStatus == ConsentStatus.UNKNOWN) {
        	
        	activity.displayConsentForm();
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // User's consent status failed to update.
    }
}
