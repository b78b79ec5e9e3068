/*
 * Adapts the AdMob SDK to the shared ad-network base, for interstitial ads only. initialize sets a
 * global request configuration, starts the SDK and calls doneInitialized once the asynchronous
 * startup callback fires. loadInterstitialInt requests an ad. On success the callback stores it in
 * mInterstitialAd, attaches a content callback and reports FILLED; on failure it clears the field
 * and reports a load error. showInterstitialInt displays the stored ad if there is one.
 * CardsFullScreenContentCallback then reports opened, closed or show-failure events to
 * mActivity.mCardsLib and clears the field, so a new load is needed before the next show.
 */
package com.welvedor.cards;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welvedor.cards.CARDSLib.AdFormat;
import com.welvedor.cards.CARDSLib.AdNetwork;
import com.welvedor.cards.CARDSLib.AdNetworkState;

import java.util.Arrays;
import java.util.List;

public class AdNetworkAdmob extends IAdNetwork {

    /**
     * Null before any load, after a failed load, and after the ad opens or fails to show;
     * showInterstitialInt relies on this to decide whether it can show.
     */
    private InterstitialAd mInterstitialAd = null;

    AdNetworkAdmob(MainActivity activity) {
        super(activity);
        mStrName = new String("admob");
        mMustLoadOnUIThread = true;
    }

    public void initialize() {
        Log.i("admob_ads", "AdNetworkAdmob::initialize() setTestDeviceIds(B3EEABB8EE11C2BE770B684D95219ECB) mk2");
        List<String> testDeviceIds = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB");
        // The configuration is applied globally before MobileAds.initialize, so it covers every
        // request made after startup.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();

        MobileAds.setRequestConfiguration(configuration);

        Log.i("admob_ads", "AdNetworkAdmob::initialize() start");

        // Startup finishes asynchronously: doneInitialized runs in this callback, not when
        // initialize returns, so the "end" log below can appear before it.
        MobileAds.initialize(mActivity, initializationStatus -> {
            Log.i("admob_ads", "AdNetworkAdmob::onInitializationComplete() async doneInitialized()");
            doneInitialized();
        });

        Log.i("admob_ads", "AdNetworkAdmob::initialize() end");
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Translates an AdRequest load error code into the library's event; any code other than the
     * four listed becomes UNKNOWN_ERROR.
     */
    AdNetworkState admobErrorCodeToCardsEvent(int aiErrorCode) {
        if (aiErrorCode == AdRequest.ERROR_CODE_NO_FILL)
            return AdNetworkState.AD_NETWORK_EVENT_NO_FILL;
        else if (aiErrorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)
            return AdNetworkState.AD_NETWORK_EVENT_INVALID_REQUEST;
        else if (aiErrorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)
            return AdNetworkState.AD_NETWORK_EVENT_INTERNAL_ERROR;
        else if (aiErrorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
            return AdNetworkState.AD_NETWORK_EVENT_NETWORK_ERROR;
        else
            return AdNetworkState.AD_NETWORK_EVENT_UNKNOWN_ERROR;
    }

    // Maps the show-failure codes reported to FullScreenContentCallback.
    AdNetworkState admobAdFailedToShowErrorCodeToCardsEvent(int aiErrorCode) {
        // Codes other than the five named ones fall through to UNKNOWN_ERROR.
        if (aiErrorCode == FullScreenContentCallback.ERROR_CODE_AD_REUSED)
            return AdNetworkState.AD_NETWORK_EVENT_AD_REUSED_ERROR;
        else if (aiErrorCode == FullScreenContentCallback.ERROR_CODE_APP_NOT_FOREGROUND)
            return AdNetworkState.AD_NETWORK_EVENT_APP_NOT_FOREGROUND_ERROR;
        else if (aiErrorCode == FullScreenContentCallback.ERROR_CODE_INTERNAL_ERROR)
            return AdNetworkState.AD_NETWORK_EVENT_INTERNAL_ERROR;
        else if (aiErrorCode == FullScreenContentCallback.ERROR_CODE_MEDIATION_SHOW_ERROR)
            return AdNetworkState.AD_NETWORK_EVENT_MEDIATION_ERROR;
        else if (aiErrorCode == FullScreenContentCallback.ERROR_CODE_NOT_READY)
            return AdNetworkState.AD_NETWORK_EVENT_NOT_READY_ERROR;
        else
            return AdNetworkState.AD_NETWORK_EVENT_UNKNOWN_ERROR;
    }

    /**
     * Ignores the code and reports every load failure as the single LOAD_AD_ERROR event.
     */
    AdNetworkState admobLoadAdErrorCodeToCardsEvent(int aiErrorCode) {
        return AdNetworkState.AD_NETWORK_EVENT_LOAD_AD_ERROR;
    }

    /**
     * One instance is attached to each loaded ad in onAdLoaded; each callback forwards its
     * lifecycle event as an interstitial AdMob event.
     */
    class CardsFullScreenContentCallback extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            Log.i("admob_ads", "onAdClosed()");
            mActivity.mCardsLib.onAdEvent(AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB, AdNetworkState.AD_NETWORK_EVENT_CLOSED);
        }
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            int iErrorCode = adError.getCode();
            Log.i("admob_ads", "onAdFailedToShowFullScreenContent(" + iErrorCode + ", "
                    + adError.getMessage() + ")");
            AdNetworkState eEvent = admobAdFailedToShowErrorCodeToCardsEvent(iErrorCode);
            // The ad is cleared before the event is reported, so showInterstitialInt returns false
            // until a new load succeeds.
            mInterstitialAd = null;
            mActivity.mCardsLib.onAdEvent(AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB, eEvent);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.i("admob_ads", "onAdOpened()");
            mActivity.mCardsLib.onAdEvent(AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB, AdNetworkState.AD_NETWORK_EVENT_OPENED);
            // Dropped once opened, because an AdMob interstitial object can be shown only once;
            // showing it again would fail with AD_REUSED.
            mInterstitialAd = null;
        }
    }

    /**
     * Starts an asynchronous load with the unit id from getAdUnitId; the result arrives only
     * through the callbacks below.
     */
    public void loadInterstitialInt() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, getAdUnitId(AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB), adRequest,
                new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                // The content callback is attached before FILLED is reported, so that opened,
                // closed and failure events are caught even if the library shows the ad at once.
                mInterstitialAd.setFullScreenContentCallback(new CardsFullScreenContentCallback());
                mActivity.mCardsLib.onAdEvent(AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB, AdNetworkState.AD_NETWORK_EVENT_FILLED);
                Log.i("admob_ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                int iErrorCode = loadAdError.getCode();
                Log.i("admob_ads", "onAdFailedToLoad(" + iErrorCode + ", "
                        + loadAdError.getMessage() + ")");
                // The code is only logged; the reported event is LOAD_AD_ERROR whatever the code.
                AdNetworkState eEvent = admobLoadAdErrorCodeToCardsEvent(iErrorCode);
                mInterstitialAd = null;
                mActivity.mCardsLib.onAdEvent(AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB, eEvent);
            }
        });
    }

    public void initInterstitialInt() {

    }

    /**
     * Returns true when a loaded ad exists and show was requested; whether it actually displayed
     * is reported later through CardsFullScreenContentCallback.
     */
    public boolean showInterstitialInt() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(mActivity);
            return true;
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            return false;
        }
    }

}
