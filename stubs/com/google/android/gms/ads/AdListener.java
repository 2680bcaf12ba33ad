/*
 * Stand-in for the ad service's AdListener (Google Mobile Ads). No ad loads here, so it is never
 * called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
