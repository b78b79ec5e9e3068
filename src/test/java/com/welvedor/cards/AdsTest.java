package com.welvedor.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvedor.cards.CARDSLib.AdNetworkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Events are logged by ordinal, so reordering AdNetworkState changes these expected lines.
     */
    private static String admobInterstitial(AdNetworkState event) {
        return "onAdEvent(0, 0, " + event.ordinal() + ", null)";
    }

    /** Runs the engine's call on a thread of its own while the main looper serves the UI thread. */
    private static void onEngineThread(Runnable call) throws InterruptedException {
        Thread engine = new Thread(call);
        engine.start();
        // Robolectric runs main-looper tasks only when idled, so a call that blocks on the UI
        // thread would hang without this; 1000 joins of 10 ms allow about 10 seconds.
        for (int i = 0; i < 1000 && engine.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            engine.join(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the engine's call still waits for the UI thread", engine.isAlive());
    }

    @Test
    public void interstitialLoadsAndShowsOnce() throws Exception {
        App.launch();
        ShadowLog.clear();
        CARDSLib.loadAd(0, 0);
        assertEquals(1, CARDSLib.showAd(0, 0));
        assertEquals(0, CARDSLib.showAd(0, 0));
        assertEquals(List.of(admobInterstitial(AdNetworkState.AD_NETWORK_EVENT_FILLED),
                admobInterstitial(AdNetworkState.AD_NETWORK_EVENT_OPENED),
                admobInterstitial(AdNetworkState.AD_NETWORK_EVENT_CLOSED)), App.engineCalls());
    }

    @Test
    public void loadAndShowFromTheEngineThreadWaitForTheUiThread() throws Exception {
        App.launch();
        ShadowLog.clear();
        // -1 remains if showAd never ran, which fails the check below.
        AtomicInteger shown = new AtomicInteger(-1);
        onEngineThread(() -> {
            CARDSLib.loadAd(0, 0);
            shown.set(CARDSLib.showAd(0, 0));
        });
        assertEquals(1, shown.get());
        assertEquals(3, App.engineCalls().size());
    }

    @Test
    public void missingAdapterRewardedVideoAndAdsOffLoadOrShowNothing() throws Exception {
        App.launch();
        ShadowLog.clear();
        CARDSLib.loadAd(0, 1);
        CARDSLib.loadAd(1, 2);
        int loadError = AdNetworkState.AD_NETWORK_EVENT_LOAD_AD_ERROR.ordinal();
        assertEquals(List.of("onAdEvent(0, 1, " + loadError + ", null)", "onAdEvent(1, 2, " + loadError + ", null)"),
                App.engineCalls());
        assertEquals(0, CARDSLib.showAd(1, 0));
        ShadowLog.clear();
        // With ads off, a load logs nothing, not even a load error.
        CARDSLib.setAdSettings(false, 1.5, 2.5);
        CARDSLib.loadAd(0, 0);
        assertEquals(Collections.emptyList(), App.engineCalls());
    }

    @Test
    public void consentInitialisesTheAdNetworksOnceAndPrivacyFormShowsOnTheUiThread() throws Exception {
        App.launch();
        CARDSLib.initializeAdNetworks();
        assertTrue(CARDSLib.m_consentDecisionMade);
        // Launch and this call together log setAdSettings once.
        assertEquals(List.of("setAdSettings()"),
                App.engineCalls().stream().filter(call -> call.startsWith("setAdSettings")).toList());
        assertEquals(0, CARDSLib.isPrivacyOptionsRequired());
        Thread engine = new Thread(CARDSLib::changeAdPrivacyOptions);
        engine.start();
        engine.join();
        // Empty after the join: the form is posted to the main looper, not shown on the calling
        // thread, and idling then shows it once.
        assertTrue(ShadowLog.getLogsForTag("ump").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("ump").size());
    }

    @Test
    public void advertisingIdReachesTheEngine() throws Exception {
        App.launch().getAdvertisingIdAsync();
        // Polls for up to about 5 seconds, in 500 sleeps of 10 ms.
        for (int i = 0; i < 500 && App.engineCalls().stream().noneMatch(call -> call.startsWith("setAdvertisingId")); i++) {
            Thread.sleep(10);
        }
        String call = App.engineCalls().get(App.engineCalls().size() - 1);
        assertTrue(call, call.matches("setAdvertisingId\\([0-9a-f-]{36}\\)"));
    }
}
