package com.welvedor.cards;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** Launches the app as Android does, and reads what the engine stand-in was handed. */
final class App {
    /**
     * Creates, starts and resumes the activity as in a new process: Robolectric keeps CARDSLib's
     * statics, which live as long as the process, from one test to the next.
     */
    static ActivityController<com.welvedor.big2.MainActivity> launch(Intent intent) throws Exception {
        // Reached by reflection and made writable, unlike the two flags below, which tests set
        // directly.
        Field adNetworksInitialized = CARDSLib.class.getDeclaredField("m_adNetworksInitialized");
        adNetworksInitialized.setAccessible(true);
        adNetworksInitialized.set(null, false);
        CARDSLib.m_consentDecisionMade = false;
        CARDSLib.m_showAds = true;
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(com.welvedor.big2.MainActivity.class, intent).setup();
    }

    static MainActivity launch() throws Exception {
        // get() returns big2's MainActivity, which must therefore extend this package's
        // MainActivity.
        return launch(new Intent(Intent.ACTION_MAIN)).get();
    }

    /** The engine's calls so far, as the stand-in logged them. */
    static List<String> engineCalls() {
        // Messages under tag cards, in logged order; ShadowLog.clear empties them.
        return ShadowLog.getLogsForTag("cards").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
