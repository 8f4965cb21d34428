/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest). No ad server is reached,
 * so a request carries nothing: test devices are taken and dropped.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
