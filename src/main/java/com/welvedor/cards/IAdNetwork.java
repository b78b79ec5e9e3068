/*
 * Base for ad network adapters. It keeps a static table of ad unit IDs indexed by game type, ad
 * format and network, and it wraps hook methods that do nothing in this class so that they run on
 * the UI thread. Each load and show call first blocks in waitInitialized until doneInitialized has
 * run; the load calls do this only once ads are enabled. loadInterstitial posts its work and
 * returns at once. loadRewardedVideo and both show calls block the caller until the posted
 * runnable finishes. Show results come back through static int fields: 1 when the hook returned
 * true, 0 otherwise.
 */
package com.welvedor.cards;

import android.util.Log;

import com.welvedor.cards.CARDSLib.AdFormat;
import com.welvedor.cards.CARDSLib.AdNetwork;
import com.welvedor.cards.CARDSLib.GameType;

public class IAdNetwork {
    /**
     * Activity used to post work to the UI thread, to supply the game type id for ad unit lookup,
     * and as a monitor that the posted runnables lock.
     */
    public MainActivity mActivity;
    /**
     * Only loadInterstitial reads this flag: true posts its work to the UI thread, false starts a
     * new thread. The rewarded and show calls always post to the UI thread.
     */
    public boolean mMustLoadOnUIThread = true;
    /**
     * Prefix for every log tag written here, as in mStrName + "_ads".
     */
    protected String mStrName = new String("");
    /**
     * Set only by doneInitialized and read under mMobileAdsInitializedLock; waitInitialized sleeps
     * on that lock until it becomes true.
     */
    protected boolean mMobileAdsInitializationComplete = false;
    protected Object mMobileAdsInitializedLock = new Object();
    /**
     * Held around both rewarded hooks, so loadRewardedVideoInt and showRewardedVideoInt exclude
     * each other on one instance.
     */
    Object rewardedVideo_lock = new Object();
    /**
     * Indexed by AdFormat ordinal; getAdUnitId returns these only for AD_NETWORK_ADMOB while
     * mUseTestAds is true.
     */
    private static String[] mTestAdUnitIds = new String[AdFormat.NUM_AD_FORMATS.ordinal()];
    // one row per game type id
    private static String[][][] mAdUnitIds = new String[8][AdFormat.NUM_AD_FORMATS.ordinal()][AdNetwork.NUM_AD_NETWORKS.ordinal()];
    /**
     * Affects only AD_NETWORK_ADMOB lookups; other networks always read the per-game table.
     */
    protected boolean mUseTestAds = false;
    /**
     * Static, so one value is shared by every instance. It holds the last interstitial result: 1
     * if showInterstitialInt returned true, else 0.
     */
    public static int mShowInterstitial_result = 0;
    private boolean mInitInterstitialDone;
    /**
     * Completion flags for the blocking calls. Each is cleared before its runnable is posted and
     * set by the runnable while it holds the runnable's own monitor.
     */
    private boolean mLoadRewardedVideoDone;
    private boolean mShowInterstitialDone;
    private boolean mShowRewardedVideoDone;
    /**
     * Static result of the last rewarded show, 1 or 0, shared across instances like
     * mShowInterstitial_result.
     */
    public static int mShowRewardedVideo_result = 0;

    public void initialize(){

    }

    /**
     * Marks the network ready and wakes every thread blocked in waitInitialized. Until something
     * calls this, every load and show call stays blocked.
     */
    public void doneInitialized(){
        synchronized(mMobileAdsInitializedLock){
            mMobileAdsInitializationComplete = true;
            mMobileAdsInitializedLock.notifyAll();
        }
    }

    /**
     * Returns at once if doneInitialized already ran, otherwise blocks. The flag is tested in a
     * loop under the lock, so a notify sent before this call and a wakeup without the flag set are
     * both handled.
     */
    public void waitInitialized(){
        Log.d(mStrName+"_ads", "IAdNetwork::waitInitialized() start");
        synchronized(mMobileAdsInitializedLock){
            Log.d(mStrName+"_ads", "IAdNetwork::waitInitialized() after sync");
            while (!mMobileAdsInitializationComplete) {
                try {
                    // The interrupt is caught inside the loop, so the thread goes back to waiting
                    // until the flag is set.
                    mMobileAdsInitializedLock.wait();
                }
                catch (InterruptedException e)
                {

                }
            }
        }
        Log.d(mStrName + "_ads", "IAdNetwork::waitInitialized() after done");
    }

    /**
     * Package-private, so only classes in this package can construct or subclass it.
     */
    IAdNetwork(MainActivity mActivity){
        this.mActivity = mActivity;
    }
    public void onPause(){
    }

    public void onResume(){
    }

    public void initInterstitialInt(){

    }

    public void initRewardedVideoInt(){

    }

    static{
        // The static block runs once when the class loads, so both tables are filled before any
        // instance looks up an ID.
        mTestAdUnitIds[AdFormat.AD_FORMAT_INTERSTITIAL.ordinal()] = new String("ca-app-pub-3940256099942544/8691691433");
        mTestAdUnitIds[AdFormat.AD_FORMAT_REWARDED_VIDEO.ordinal()] = new String("ca-app-pub-3940256099942544/5224354917");

        // Any combination of game type row, format and network not set in this block stays null,
        // and getAdUnitId returns that null.
        setAdUnitId(GameType.GAME_TYPE_LANDLORD, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB, "YOUR_ADMOB_LANDLORD_INTERSTITIAL_ID");
        setAdUnitId(GameType.GAME_TYPE_LANDLORD, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_ADMOB, "YOUR_ADMOB_LANDLORD_REWARDED_VIDEO_ID");
        setAdUnitId(GameType.GAME_TYPE_BIG2, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB, "YOUR_ADMOB_BIG2_INTERSTITIAL_ID");
        setAdUnitId(GameType.GAME_TYPE_BIG2, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_ADMOB, "YOUR_ADMOB_BIG2_REWARDED_VIDEO_ID");
        setAdUnitId(GameType.GAME_TYPE_DAIFUGO, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB, "YOUR_ADMOB_DAIFUGO_INTERSTITIAL_ID");
        setAdUnitId(GameType.GAME_TYPE_DAIFUGO, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_ADMOB, "YOUR_ADMOB_DAIFUGO_REWARDED_VIDEO_ID");
        setAdUnitId(GameType.GAME_TYPE_GIN_RUMMY, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_ADMOB, "YOUR_ADMOB_GIN_RUMMY_INTERSTITIAL_ID");
        setAdUnitId(GameType.GAME_TYPE_GIN_RUMMY, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_ADMOB, "YOUR_ADMOB_GIN_RUMMY_REWARDED_VIDEO_ID");

        setAdUnitId(GameType.GAME_TYPE_LANDLORD, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_FACEBOOK, "YOUR_FACEBOOK_LANDLORD_INTERSTITIAL_ID");
        setAdUnitId(GameType.GAME_TYPE_LANDLORD, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_FACEBOOK, "YOUR_FACEBOOK_LANDLORD_REWARDED_VIDEO_ID");
        setAdUnitId(GameType.GAME_TYPE_BIG2, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_FACEBOOK, "YOUR_FACEBOOK_BIG2_INTERSTITIAL_ID");
        setAdUnitId(GameType.GAME_TYPE_BIG2, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_FACEBOOK, "YOUR_FACEBOOK_BIG2_REWARDED_VIDEO_ID");
        setAdUnitId(GameType.GAME_TYPE_DAIFUGO, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_FACEBOOK, "YOUR_FACEBOOK_DAIFUGO_INTERSTITIAL_ID");
        setAdUnitId(GameType.GAME_TYPE_DAIFUGO, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_FACEBOOK, "YOUR_FACEBOOK_DAIFUGO_REWARDED_VIDEO_ID");
        setAdUnitId(GameType.GAME_TYPE_GIN_RUMMY, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_FACEBOOK, "YOUR_FACEBOOK_LANDLORD_INTERSTITIAL_ID");
        setAdUnitId(GameType.GAME_TYPE_GIN_RUMMY, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_FACEBOOK, "YOUR_FACEBOOK_LANDLORD_REWARDED_VIDEO_ID");

        setAdUnitId(GameType.GAME_TYPE_LANDLORD, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_AMAZON, "YOUR_AMAZON_LANDLORD_APP_KEY");
        setAdUnitId(GameType.GAME_TYPE_LANDLORD, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_AMAZON, "");
        setAdUnitId(GameType.GAME_TYPE_BIG2, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_AMAZON, "YOUR_AMAZON_BIG2_APP_KEY");
        setAdUnitId(GameType.GAME_TYPE_BIG2, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_AMAZON, "");
        setAdUnitId(GameType.GAME_TYPE_DAIFUGO, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_AMAZON, "YOUR_AMAZON_DAIFUGO_APP_KEY");
        setAdUnitId(GameType.GAME_TYPE_DAIFUGO, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_AMAZON, "");
        setAdUnitId(GameType.GAME_TYPE_GIN_RUMMY, AdFormat.AD_FORMAT_INTERSTITIAL, AdNetwork.AD_NETWORK_AMAZON, "YOUR_AMAZON_GIN_RUMMY_APP_KEY");
        setAdUnitId(GameType.GAME_TYPE_GIN_RUMMY, AdFormat.AD_FORMAT_REWARDED_VIDEO, AdNetwork.AD_NETWORK_AMAZON, "");

    }

    /**
     * Stores a copy at [game type ordinal][format ordinal][network ordinal]. The first index must
     * stay below the table's 8 rows, or the store throws ArrayIndexOutOfBoundsException.
     */
    private static void setAdUnitId(GameType gameType, AdFormat adFormat, AdNetwork adNetwork, String adUnitId){
        mAdUnitIds[gameType.ordinal()][adFormat.ordinal()][adNetwork.ordinal()] = new String(adUnitId);
    }

    /**
     * With mUseTestAds set and AdMob requested, returns the test ID for the format. Otherwise the
     * row is mActivity.getGameTypeId(). Example: test ads off and MainActivity returning 2, an
     * AD_NETWORK_FACEBOOK interstitial reads
     * mAdUnitIds[2][AD_FORMAT_INTERSTITIAL.ordinal()][AD_NETWORK_FACEBOOK.ordinal()].
     */
    protected String getAdUnitId(AdFormat adFormat, AdNetwork adNetwork){
        if (mUseTestAds && (adNetwork == AdNetwork.AD_NETWORK_ADMOB)){
            Log.e("adNetwork", "AdMob using testAdUnitId");
            return mTestAdUnitIds[adFormat.ordinal()];
        }
        else {
            return mAdUnitIds[mActivity.getGameTypeId()][adFormat.ordinal()][adNetwork.ordinal()];
        }
    }

    public void loadInterstitialInt(){

    }

    public void loadRewardedVideoInt(){

    }

    /**
     * Returns at once when the library has ads off. Otherwise it waits for initialization and
     * hands off initInterstitialInt, then loadInterstitialInt, in that order, returning before
     * they run.
     */
    public void loadInterstitial(){

        if (!mActivity.mCardsLib.m_showAds){
            return;
        }
        waitInitialized();

        Log.d(mStrName+"_ads", "AdNetwork loadInterstitial() start");
        mInitInterstitialDone = false;

        Runnable loadIntAd = new Runnable(){
            public void run(){
                Log.d(mStrName+"_ads", " loadInterstitial() initInterstitialInt()");

                initInterstitialInt();
                Log.d(mStrName+"_ads", " loadInterstitial() loadInterstitialInt()");
                loadInterstitialInt();
                mInitInterstitialDone = true;
            }
        };

        if (mMustLoadOnUIThread) {
            mActivity.runOnUiThread(loadIntAd);
        }
        else
        {
            Thread thread = new Thread(loadIntAd);
            thread.start();
        }

        Log.d(mStrName+"_ads", " loadInterstitial() end (more async calls)");
    }

    /**
     * Like loadInterstitial, but it always posts to the UI thread and blocks the caller until
     * initRewardedVideoInt and loadRewardedVideoInt have both run.
     */
    public void loadRewardedVideo(){
        if (!mActivity.mCardsLib.m_showAds){
            return;
        }
        waitInitialized();

        mLoadRewardedVideoDone  = false;

        Runnable loadRewardedVideoAd = new Runnable(){
            public void run(){
                // Locks the runnable itself, the monitor the caller waits on. Off the UI thread
                // this lock is only free once the caller's wait releases it, so notifyAll cannot
                // fire before the caller is waiting.
                synchronized (this) {
                    // Locks are taken as runnable, then mActivity, then rewardedVideo_lock, the
                    // same order as in both show calls. Keep that order when changing these
                    // blocks, so no two threads hold them in opposite order.
                    synchronized (mActivity){
                        initRewardedVideoInt();

                        synchronized (rewardedVideo_lock){
                            loadRewardedVideoInt();
                        }
                    }
                    mLoadRewardedVideoDone  = true;
                    notifyAll();
                }

            }
        };

        // Called on the UI thread, runOnUiThread runs the runnable at once. Its synchronized(this)
        // reenters the monitor this thread already holds, the flag gets set, and the loop below
        // never waits.
        synchronized (loadRewardedVideoAd){
            mActivity.runOnUiThread(loadRewardedVideoAd);
            // The catch sits outside the loop, so an interrupt ends the wait and the method
            // returns even if loading has not finished.
            try {
                while (!mLoadRewardedVideoDone) {
                    loadRewardedVideoAd.wait();
                }
            }
            catch (InterruptedException e){

            }
        }
    }


    public boolean showInterstitialInt(){
        return false;
    }
    /**
     * Blocks until showInterstitialInt has run on the UI thread and returns its outcome as 1 or 0;
     * the hook as defined here yields 0. Unlike the load calls, it does not check whether ads are
     * enabled.
     */
    public int showInterstitial(){
        Log.d(mStrName + "_ads", " showInterstitial() start");
        waitInitialized();

        mShowInterstitialDone  = false;

        Runnable show = new Runnable(){
            public void run(){
                synchronized(this){
                    synchronized (mActivity) {
                        // Written inside the mActivity lock and read by the caller through the
                        // static field once the wait ends.
                        if (showInterstitialInt()) {
                            mShowInterstitial_result = 1;
                        }
                        else
                        {
                            mShowInterstitial_result = 0;
                        }
                    }
                    mShowInterstitialDone  = true;
                    notifyAll();
                }
            }
        };

        synchronized (show){
            mActivity.runOnUiThread(show);
            // An interrupt ends this wait early, and the method then returns whatever the static
            // result field holds at that moment.
            try {
                while (!mShowInterstitialDone) {
                    show.wait();
                }
            }
            catch (InterruptedException e){

            }
        }

        Log.d(mStrName + "_ads", " showInterstitial() end result = " + mShowInterstitial_result);

        return mShowInterstitial_result;
    }

    public boolean showRewardedVideoInt(){
        return false;
    }

    /**
     * Same blocking pattern as showInterstitial, also holding rewardedVideo_lock around the hook
     * so it never overlaps loadRewardedVideoInt.
     */
    public int showRewardedVideo(){
        waitInitialized();

        mShowRewardedVideoDone  = false;

        Runnable show_rw = new Runnable(){
            public void run(){
                synchronized (this) {
                    synchronized (mActivity) {
                        synchronized (rewardedVideo_lock) {
                            if (showRewardedVideoInt()) {
                                mShowRewardedVideo_result = 1;
                            } else {
                                mShowRewardedVideo_result = 0;
                            }
                        }
                    }
                    mShowRewardedVideoDone = true;
                    notifyAll();
                }

            }
        };
        synchronized (show_rw) {
            mActivity.runOnUiThread(show_rw);
            try {
                while (!mShowRewardedVideoDone) {
                    show_rw.wait();
                }
            }
            catch (InterruptedException e){

            }
        }
        return mShowRewardedVideo_result;
    }

    public void onDestroy(){

    }

}
