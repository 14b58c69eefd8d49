/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: nothing is fetched,
 * no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
