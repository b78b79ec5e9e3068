/*
 * Hosts the card game and passes most events to a CARDSLib instance. On creation it detects the
 * platform and gathers locale, memory class, screen diagonal and device ID. It passes these to
 * mCardsLib.init and shows a CARDSView inside a vertical LinearLayout. Later it forwards lifecycle
 * and configuration changes, app link URIs from the launching and later intents, typed characters,
 * and back presses as an escape character. It also supplies the game type id used for ad unit
 * lookup, and it can fetch the advertising ID on a background thread.
 */
package com.welvedor.cards;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
{
    /**
     * Platform codes stored in CARDSLib.m_platform and passed to init; platformToStr maps each one
     * to a short name for the device log.
     */
    public static int PLATFORM_ANDROID = 1;
    public static int PLATFORM_ANDROID_OTHER = 11;
    public static int PLATFORM_KINDLE = 3;
    public static int PLATFORM_BB = 4;
    public static int PLATFORM_GOOGLE_PLAY = 10;
    CARDSView mView;
    LinearLayout mLayout;
    EditText mEditText;
    CARDSLib mCardsLib;
    public AdView mAdView = null;
    MainActivity mActivity;
    boolean mAdBarShowing = false;

    /**
     * Runs off the UI thread because getAdvertisingIdInfo blocks on Google Play services. If any
     * of the three caught exceptions occurs, idInfo stays null and the library receives an empty
     * string instead of an ID.
     */
    public class getAdvertisingIdRunnable implements Runnable {

        @Override
        public void run() {

            AdvertisingIdClient.Info idInfo = null;

            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(MyApp.getContext());
            } catch (IOException e) {

            } catch (GooglePlayServicesRepairableException e) {

            } catch (GooglePlayServicesNotAvailableException e) {

            }

            if (idInfo != null) {

                String advertId = idInfo.getId();
                idInfo.isLimitAdTrackingEnabled();
                mCardsLib.setAdvertisingId(advertId);

            } else {

                mCardsLib.setAdvertisingId(new String(""));

            }
        }
    }

    /**
     * Starts a new thread on every call, so the ID reaches the library later, from that thread.
     */
    public void getAdvertisingIdAsync(){
        Thread thread = new Thread(new getAdvertisingIdRunnable());
        thread.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCardsLib.renderNow();
    }

    /**
     * Passes the intent's data URI to the library as an app link; an intent with no data returns
     * null and is skipped.
     */
    private void setApplLinkUri(Intent intent){
        Log.i("app_link", "Intent.getAction() " + intent.getAction());
        String strUri = intent.getDataString();
        Log.i("app_link", "Intent.getDataString() " + strUri);
        if (strUri != null){
            mCardsLib.setAppLinkUri(strUri);
        }
        Log.i("app_link","onNewIntent() end");

    }

    /**
     * Called for intents delivered to an activity that is already running. With the call at the
     * end of onCreate, both the launching intent and later ones reach the library.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setApplLinkUri(intent);
    }

    /**
     * Relies on MyApp.getContext(), which is set because the Application's onCreate runs before
     * any activity is created. The library is configured through its static setters and init
     * before CARDSView is built on it, and the launch intent's app link is forwarded last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.w("LifeCycle", "onCreate()");
        super.onCreate(savedInstanceState);
        mCardsLib = new CARDSLib();
        mActivity = this;

        int sdk = Build.VERSION.SDK_INT;

        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        Context context = MyApp.getContext();
        int platform = getPlatform(context);

        CARDSLib.m_platform = platform;
        CARDSLib.setActivity(this);
        CARDSLib.setAppName(getAppName());

        ActivityManager activityManager = (ActivityManager) MyApp.getContext().getSystemService(ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();

        final WindowManager windowManager = (WindowManager)MyApp.getContext().getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Diagonal from pixel size over density. For 1080 by 1920 pixels at 480 dpi, x = 2.25
        // squared = 5.0625 and y = 4 squared = 16, so screenInches = sqrt(21.0625), about 4.59.
        // densityDpi is a density bucket, so the result is approximate.
        double x = Math.pow((double) dm.widthPixels / dm.densityDpi, 2);
        double y = Math.pow((double) dm.heightPixels / dm.densityDpi, 2);
        double screenInches = Math.sqrt(x + y);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cutout mode is applied only on API 30 and later, where LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        WindowLayoutHelper.setLayoutInDisplayCutoutMode(
                                            getWindow().getAttributes(),
                                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
        }

        CARDSLib.printMemory("NativeWrapper() S");

        String filesDir = context.getFilesDir() + "/";

        mCardsLib.stringFromJNI("asdf");

        // Passed to init together with the locale and device values.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Locale curLocale = Locale.getDefault();
        String language = curLocale.getLanguage();
        String country = curLocale.getCountry();

        String platform_str = platformToStr(platform);

        // Used only for the log; init receives the same values as separate arguments.
        String device_info = "language=" + language + " country=" + country + " platform=" + platform_str + " memoryClass=" + memoryClass + " screenInches=" + screenInches;
        Log.i("device_info", device_info);

        int gameTypeId = getGameTypeId();
        // The game type id here is the same one IAdNetwork uses as the row of its ad unit table.
        mCardsLib.init(gameTypeId, language, country, platform, sdk, androidId, memoryClass, screenInches, "", filesDir);

        CARDSLib.printMemory("NativeWrapper() E");

        mView = new CARDSView(mCardsLib, getAppName(), this.getApplication());

        mLayout.addView(mView);

        setContentView(mLayout);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        CARDSLib.getAdConsentDecision();

        Intent intent = getIntent();
        setApplLinkUri(intent);
    }

    /**
     * Example: 10 (PLATFORM_GOOGLE_PLAY) gives "google"; any code not listed gives
     * "not_specified".
     */
    private String platformToStr(int platform){
        if (platform == PLATFORM_BB){
            return new String("bb");
        }
        else if (platform == PLATFORM_ANDROID){
            return  new String("android");
        }
        else if (platform == PLATFORM_KINDLE){
            return  new String("kindle");
        }
        else if (platform == PLATFORM_GOOGLE_PLAY){
            return  new String("google");
        }
        else if (platform == PLATFORM_ANDROID_OTHER){
            return  new String("android_other");
        }
        else{
            return  new String("not_specified");
        }
    }

    /**
     * Checks run in order and the first match wins: os.name equal to "qnx" gives PLATFORM_BB, a
     * manufacturer or model match gives PLATFORM_KINDLE, a successful Play services check gives
     * PLATFORM_GOOGLE_PLAY, and anything else gives PLATFORM_ANDROID_OTHER. So a manufacturer
     * match is classed PLATFORM_KINDLE even where Play services is available.
     */
    private int getPlatform(Context context)
    {
        String bbStr = "qnx";

        String osName = System.getProperty("os.name");
        if (osName != null && osName.toLowerCase().equals(bbStr))
        {
            return PLATFORM_BB;
        }
        else
        {
            if (Build.MANUFACTURER.toLowerCase().equals("amazon")){
                return PLATFORM_KINDLE;
            }
            else if (Build.MODEL.equalsIgnoreCase("Kindle Fire")){
                return PLATFORM_KINDLE;
            }
            else if ((GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)){
                return PLATFORM_GOOGLE_PLAY;
            }
            else{
                return PLATFORM_ANDROID_OTHER;
            }
        }
    }

    /**
     * Fixed at 2 by GAMETYPEID. IAdNetwork.getAdUnitId uses it directly as the first index of its
     * table, so it must stay below that table's 8 rows.
     */
    public int getGameTypeId(){
        return GAMETYPEID;
    }

    private static int GAMETYPEID = 2;

    public String getAppName(){
        return "cards";
    }

    public void onDestroy(){
        Log.w("LifeCycle", "onDestroy()");

        CARDSLib.onDestroy();

        super.onDestroy();
    }

    public void onStart(){
        Log.w("LifeCycle", "onStart()");
        super.onStart();
    }

    public  void onStop(){
        Log.w("LifeCycle", "onStop()");
        super.onStop();
    }

    /**
     * CARDSLib.onPause runs before the activity's own onPause, releaseGL runs only after
     * mView.onPause, and the library draws once before and once after these steps.
     */
    @Override
    protected void onPause()
    {
        Log.w("LifeCycle", "onPause()");
        mCardsLib.renderNow();
        CARDSLib.onPause();
        super.onPause();
        mView.onPause();
        mCardsLib.releaseGL();
        mCardsLib.renderNow();
    }

    /**
     * The immersive sticky flags hide the status and navigation bars and are set again on every
     * resume. The view resumes before CARDSLib.onResume, the reverse of the pause order.
     */
    @Override
    protected void onResume()
    {
        mCardsLib.renderNow();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Log.w("LifeCycle", "onResume()");
        super.onResume();
        mView.onResume();
        CARDSLib.onResume();
        mCardsLib.renderNow();
    }

    /**
     * Only the sign-in request code is handled; other results go only to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CARDSLib.RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
	    return;

    }

    /**
     * getResult throws ApiException when sign-in failed; that case is only logged and nothing else
     * changes.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("googleSignIn", "signInResult:failed code=" + e.getStatusCode());
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Typed characters go to the library before any focused view takes them (a clickable view
        // takes space and enter). Keys without one, such as back, and key-ups keep their default path.
        int unicodeChar = event.getUnicodeChar();
        if (event.getAction() == KeyEvent.ACTION_DOWN && unicodeChar != 0) {
            // Example: pressing a gives getUnicodeChar 97, and the library receives 'a'.
            mCardsLib.OnKeyEvent((char) unicodeChar);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sends escape, char 27, to the library and does not call super, so back never finishes the
     * activity by default; the library decides what back does.
     */
    @Override
    public void onBackPressed(){
        final char ESCAPE = 27;
        mCardsLib.OnKeyEvent(ESCAPE);
    }

}
