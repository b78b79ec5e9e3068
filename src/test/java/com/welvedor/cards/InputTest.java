package com.welvedor.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.net.Uri;
import android.os.SystemClock;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
    @Test
    public void touchDownMoveUpReachTheEngine() throws Exception {
        MainActivity activity = App.launch();
        ShadowLog.clear();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            activity.mView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 12, 34, 0));
        }
        // MOVE arrives as 6, not Android's 2, while DOWN 0 and UP 1 pass unchanged, so actions are
        // translated before they reach the engine.
        assertEquals(List.of("OnMotionEvent(0, 12, 34)", "OnMotionEvent(6, 12, 34)", "OnMotionEvent(1, 12, 34)"),
                App.engineCalls());
    }

    @Test
    public void backIsEscapeAndTypedCharactersReachTheEngine() throws Exception {
        MainActivity activity = App.launch();
        ShadowLog.clear();
        for (int keyCode : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_SPACE}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        // Each key gives one call although it sends both a down and an up; back becomes 27, ASCII
        // escape, and a and space become their ASCII codes 97 and 32.
        assertEquals(List.of("OnKeyEvent(27)", "OnKeyEvent(97)", "OnKeyEvent(32)"), App.engineCalls());
        // Back is consumed, so the activity does not finish.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void surfaceGivesScreenDimensionsBeforeFramesStep() throws Exception {
        MainActivity activity = App.launch();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(1, 2, 3, 4), null, null, null, null));
        CARDSView.Renderer renderer = activity.mView.renderer;
        ShadowLog.clear();
        // A frame drawn before any surface size logs nothing.
        renderer.onDrawFrame(null);
        // √(1080² + 1920²) = √4852800 ≈ 2202.907 pixels, and ÷ 160 ≈ 13.768170, the value expected
        // below.
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
        // requestRender adds no engine call; the expected list ends at the one step.
        CARDSLib.requestRender();
        // 2203 pixels of diagonal at Robolectric's 160 dpi
        assertEquals(List.of("updateScreenDimensions(1080, 1920, 13.768170, left=1, top=2, right=3, bottom=4)", "step()"),
                App.engineCalls());
    }

    @Test
    public void pauseResumeAndConfigurationChangeReachTheEngine() throws Exception {
        ActivityController<com.welvedor.big2.MainActivity> controller = App.launch(new Intent(Intent.ACTION_MAIN));
        ShadowLog.clear();
        controller.pause();
        // Pausing logs releaseGL between two renders.
        assertEquals(List.of("renderNow()", "releaseGL()", "renderNow()"), App.engineCalls());
        ShadowLog.clear();
        controller.resume();
        assertEquals(List.of("renderNow()", "renderNow()"), App.engineCalls());
        ShadowLog.clear();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // A landscape change logs one render and no releaseGL.
        assertEquals(List.of("renderNow()"), App.engineCalls());
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void appLinksAtLaunchAndWhileRunningReachTheEngine() throws Exception {
        ActivityController<com.welvedor.big2.MainActivity> controller =
                App.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("big2://table/5")));
        // A main intent carries no URI, so the engine gets no setAppLinkUri between the two links.
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("big2://table/6")));
        assertEquals(List.of("setAppLinkUri(big2://table/5)", "setAppLinkUri(big2://table/6)"),
                App.engineCalls().stream().filter(call -> call.startsWith("setAppLinkUri")).collect(Collectors.toList()));
    }
}
