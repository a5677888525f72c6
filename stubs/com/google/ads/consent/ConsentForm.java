// Stand-in for the Google consent SDK's form: there is no consent server to load it from, so
// load() reports an error and show() does nothing.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public final class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /**
     * Errors during load(), not afterwards as the SDK does.
     */
    public void load() {
        if (listener != null) {
            listener.onConsentFormError("No consent server");
        }
    }

    public void show() {
    }

    public static final class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
