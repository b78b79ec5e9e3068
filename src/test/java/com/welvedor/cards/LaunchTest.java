/*
 * Checks the order of engine calls at launch: stringFromJNI, then init with locale, SDK level and
 * files directory, then setAdSettings, with renderNow last; it also checks that the game view is
 * shown.
 */
package com.welvedor.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchSetsUpTheEngineAsksConsentAndShowsTheGame() throws Exception {
        MainActivity activity = App.launch();

        List<String> calls = App.engineCalls();
        Locale locale = Locale.getDefault();
        // Only the start and the end of the init call are checked, not its middle.
        String init = String.format("init(2, %s, %s, 10, %d, null, ", locale.getLanguage(), locale.getCountry(),
                Build.VERSION.SDK_INT);
        assertEquals("stringFromJNI(asdf)", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith(init));
        assertTrue(calls.get(1), calls.get(1).endsWith(", , " + activity.getFilesDir() + "/)"));
        assertEquals("setAdSettings()", calls.get(2));
        assertEquals("renderNow()", calls.get(calls.size() - 1));
        assertTrue(activity.mView.isShown());
    }
}
