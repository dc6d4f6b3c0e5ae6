// Stand-in for the consent SDK's form (not served): load() reports it loaded, or throws when the
// activity that would hold it is finishing; show() offers the enabled options in a dialog, stores
// the choice in ConsentInformation and tells the listener.
package com.google.ads.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Builder builder;

    ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        // This stub throws here when the activity is finishing and otherwise reports loaded within
        // the same call. The SDK's own form loads in a web view and reports to the listener later.
        if (((Activity) builder.context).isFinishing()) throw new IllegalStateException("activity is finishing");
        builder.listener.onConsentFormLoaded();
    }

    public void show() {
        List<ConsentStatus> options = new ArrayList<>();
        if (builder.personalized) options.add(ConsentStatus.PERSONALIZED);
        if (builder.nonPersonalized) options.add(ConsentStatus.NON_PERSONALIZED);
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i) == ConsentStatus.PERSONALIZED ? "Personalized ads" : "Non-personalized ads";
        }
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.privacyUrl.toString())
                .setCancelable(false)
                .setItems(labels, (dialog, which) -> {
                    ConsentInformation.getInstance(builder.context).setConsentStatus(options.get(which));
                    builder.listener.onConsentFormClosed(options.get(which), false);
                })
                .show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        final Context context;
        final URL privacyUrl;
        ConsentFormListener listener;
        boolean personalized, nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
