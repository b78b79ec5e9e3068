// Stand-in for Google Mobile Ads (AdMob): the banner view, which the app only declares.
package com.google.android.gms.ads;

/**
 * Not a view here, unlike AdMob's AdView, which is a ViewGroup.
 */
public class AdView {
}
