/*
 * Checks CARDSLib's platform calls: HTTP through httpSend and httpSend_HTTPUrlConnection against a
 * local echo server, files, assets, PNG and sound loading, clipboard, links, the picture picker,
 * the soft keyboard, sign-in results and quitting. HTTP results carry a trailing status byte that
 * body() checks and strips.
 */
package com.welvedor.cards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /** A server on this machine that answers with the request's method and body. */
    private static HttpServer echoServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress;
        // backlog 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // Answers with the method, a space and the body, so a GET with no body gives "GET
                // ", which is 4 bytes.
                byte[] answer = (exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String body(byte[] response, int status) {
        // The last byte is a status: 1 where the tests expect success, and 2 where the answer was
        // too large or no server answered; the body comes before it.
        assertEquals(status, response[response.length - 1]);
        return new String(response, 0, response.length - 1, StandardCharsets.UTF_8);
    }

    @Test
    public void okHttpSendsGetAndFormPost() throws Exception {
        App.launch();
        HttpServer server = echoServer();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/score";
        // Empty form data gives a GET, and non-empty data gives a POST with that data as its body.
        assertEquals("GET ", body(CARDSLib.httpSend(url, "", "", 1000), 1));
        assertEquals("POST a=1&b=2", body(CARDSLib.httpSend(url, "a=1&b=2", "", 1000), 1));
        server.stop(0);
        // With the server stopped, only the status byte 2 comes back, with no body.
        assertArrayEquals(new byte[] {2}, CARDSLib.httpSend(url, "", "", 1000));
    }

    @Test
    public void httpUrlConnectionSendsGetAndPostWithinMaxResponseSize() throws Exception {
        App.launch();
        HttpServer server = echoServer();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/score";
        // Null form data also gives a GET; a limit of 5 fits the 4-byte answer.
        assertEquals("GET ", body(CARDSLib.httpSend_HTTPUrlConnection(url, null, "", 5), 1));
        assertEquals("POST a=1", body(CARDSLib.httpSend_HTTPUrlConnection(url, "a=1", "", 1000), 1));
        // A limit of 4 for the same 4 bytes gives status 2 and no body, so the answer must be
        // shorter than the limit.
        assertEquals("", body(CARDSLib.httpSend_HTTPUrlConnection(url, null, "", 4), 2));
        server.stop(0);
        assertArrayEquals(new byte[] {2}, CARDSLib.httpSend_HTTPUrlConnection(url, null, "", 1000));
    }

    @Test
    public void filesSaveAndLoad() throws Exception {
        App.launch();
        CARDSLib.saveFile("profile.dat", new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, CARDSLib.loadFile("profile.dat"));
        // A file that was never saved loads as null.
        assertNull(CARDSLib.loadFile("missing.dat"));
        assertEquals(MyApp.getContext().getFilesDir() + "/", CARDSLib.getFilesDir());
    }

    @Test
    public void assetsPngsAndSounds() throws Exception {
        App.launch();
        byte[] png = Files.readAllBytes(Paths.get("src/test/assets/card.png"));
        assertArrayEquals(png, CARDSLib.loadAsset("card.png"));
        assertNull(CARDSLib.loadAsset("missing.png"));
        // card.png is 4 pixels wide and, below, 2 pixels high.
        assertEquals(4, CARDSLib.loadPng("card.png", 1, null).getWidth());
        // A missing asset falls back to the bytes passed last, here card.png's own.
        assertEquals(2, CARDSLib.loadPng("missing.png", 1, png).getHeight());
        assertNull(CARDSLib.loadPng("missing.png", 1, null));

        assertEquals(0, CARDSLib.loadSound("missing.ogg"));
        CARDSLib.playSound(1);
        CARDSLib.cancelSounds();
        // Cancelling logs the stop of stream 1 under tag sound.
        assertTrue(ShadowLog.getLogsForTag("sound").stream().anyMatch(item -> item.msg.equals("stop stream=1")));
    }

    @Test
    public void clipboardUrlPictureAndKeyboard() throws Exception {
        MainActivity activity = App.launch();
        ShadowActivity shadow = shadowOf(activity);
        CARDSLib.copyToClipboard("table 5");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("table 5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals(1, CARDSLib.openURL("https://example.org/rules"));
        assertEquals(Uri.parse("https://example.org/rules"), shadow.getNextStartedActivity().getData());
        // Makes Robolectric throw ActivityNotFoundException for an intent that no activity
        // resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        // openURL still gives 1 when nothing opens the link, and it logs once under tag openURL.
        assertEquals(1, CARDSLib.openURL("nothing://opens-this"));
        assertEquals(1, ShadowLog.getLogsForTag("openURL").size());
        shadowOf(activity.getApplication()).checkActivities(false);

        // Returns null at once and starts a chooser for a result, with request code 1.
        assertNull(CARDSLib.pickPicture());
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        // Returns null at once while the soft keyboard is shown.
        assertNull(CARDSLib.keyboardInput());
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void googleSignInResultReachesTheActivity() throws Exception {
        MainActivity activity = App.launch();
        CARDSLib.googleSignIn();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CARDSLib.RC_SIGN_IN, signIn.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertTrue(ShadowLog.getLogsForTag("googleSignIn").isEmpty());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals("signInResult:failed code=12501", ShadowLog.getLogsForTag("googleSignIn").get(0).msg);
    }

    @Test
    public void quitFinishesTheActivityAndExitsTheProcess() throws Exception {
        MainActivity activity = App.launch();
        int[] exitStatus = {-1};
        // The security manager records the exit status and throws instead of exiting;
        // checkPermission allows everything else, including removing the manager again in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission permission) {}
            @Override public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            CARDSLib.quit();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        // The activity finishes first, then the process exits with status 0.
        assertEquals(0, exitStatus[0]);
    }
}
