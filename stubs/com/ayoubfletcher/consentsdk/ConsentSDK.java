// Stand-in for the ConsentSDK helper: there is no consent server here, so the user reads as
// outside the EEA.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

public final class ConsentSDK {

    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addTestDeviceId(String deviceId) {
            return this;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK();
        }
    }
}
