// Stand-in for the Google consent SDK: there is no consent server here, so every update fails,
// and the location reads as outside the EEA.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {

    private static final ConsentInformation INSTANCE = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("No consent server");
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    /**
     * Memory only; the SDK saves it in preferences.
     */
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }
}
