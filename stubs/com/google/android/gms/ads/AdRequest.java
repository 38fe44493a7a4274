/*
 * Stand-in for the Google Mobile Ads SDK, which the package registries here do not serve. It does no
 * network and shows nothing: only the members the game calls, so that the game runs.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
