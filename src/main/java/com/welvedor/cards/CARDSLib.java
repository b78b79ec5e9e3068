/*
 * Java side of a native card game: it loads the "cards" native library and gives that code static
 * helpers for HTTP, ads, sound, files, images and UI actions. All state lives in static fields, so
 * the constructor must run before anything else; it loads the library and builds the sound pool.
 * setActivity must run before any ad, UI or sign-in call, because those methods use m_activity and
 * m_adNetworks without null checks. Ads go through getAdConsentDecision, then the one-time
 * initializeAdNetworks, then loadAd and showAd, which dispatch by network index; results go back
 * to native code through onAdEvent as enum ordinals. Both HTTP senders return the response body
 * with one status byte appended.
 */
package com.welvedor.cards;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Semaphore;

import okhttp3.MediaType;

/**
 * Keeps its state in static fields so callbacks and static helpers reach it without an instance;
 * the instance carries the native methods and runs the one-time setup in the constructor.
 */
public class CARDSLib {
	/**
	 * Request code passed to startActivityForResult by googleSignIn, so the activity can tell the
	 * sign-in result apart from the picture chooser, which uses 1.
	 */
	public static int RC_SIGN_IN = 22;
	private static GoogleSignInClient mGoogleSignInClient;
	/**
	 * The ordinals are the integers exchanged with the native methods, so reordering the constants
	 * changes what those integers mean.
	 */
	public enum AdFormat {
		AD_FORMAT_INTERSTITIAL,
		AD_FORMAT_REWARDED_VIDEO,
		NUM_AD_FORMATS;

		/**
		 * Scans every constant for a matching ordinal, and any unmatched value falls through to
		 * the NUM_AD_FORMATS sentinel: fromInt(1) gives AD_FORMAT_REWARDED_VIDEO and fromInt(7)
		 * gives NUM_AD_FORMATS, which loadAd and showAd then ignore.
		 */
		public static AdFormat fromInt(int value) {
			AdFormat ret = NUM_AD_FORMATS;
			for (AdFormat e : AdFormat.values()) { if (e.ordinal() == value) { ret = e; }}
			return ret;
		}
	}

	public enum AdNetwork {
		AD_NETWORK_ADMOB,
		AD_NETWORK_FACEBOOK,
		AD_NETWORK_AMAZON,
		NUM_AD_NETWORKS;

		/**
		 * Same lookup as AdFormat.fromInt: fromInt(2) gives AD_NETWORK_AMAZON and fromInt(-1)
		 * gives NUM_AD_NETWORKS; that sentinel's ordinal, 3, also sizes m_adNetworks.
		 */
		public static AdNetwork fromInt(int value) {
			AdNetwork ret = NUM_AD_NETWORKS;
			for (AdNetwork e : AdNetwork.values()) { if (e.ordinal() == value) { ret = e; }}
			return ret;
		}
	}

	/**
	 * Event codes reported to native code by their ordinal through onAdEvent; the last constant
	 * only counts the others.
	 */
	public enum AdNetworkState {
		AD_NETWORK_EVENT_NONE,
		AD_NETWORK_EVENT_LOADING,
		AD_NETWORK_EVENT_ERROR,
		AD_NETWORK_EVENT_NO_FILL,
		AD_NETWORK_EVENT_NETWORK_ERROR,
		AD_NETWORK_EVENT_INVALID_REQUEST,
		AD_NETWORK_EVENT_INTERNAL_ERROR,
		AD_NETWORK_EVENT_SERVER_ERROR,
		AD_NETWORK_EVENT_LOAD_TOO_FREQUENTLY,
		AD_NETWORK_EVENT_AD_ASSETS_UNSUPPORTED_TYPE_ERROR,
		AD_NETWORK_EVENT_BROKEN_MEDIA_ERROR,
		AD_NETWORK_EVENT_CACHE_ERROR,
		AD_NETWORK_EVENT_MEDIATION_ERROR,
		AD_NETWORK_EVENT_SHOW_CALLED_BEFORE_LOAD_ERROR,
		AD_NETWORK_EVENT_AD_REUSED_ERROR,
		AD_NETWORK_EVENT_APP_NOT_FOREGROUND_ERROR,
		AD_NETWORK_EVENT_NOT_READY_ERROR,
		AD_NETWORK_EVENT_LOAD_AD_ERROR,
		AD_NETWORK_EVENT_NO_CONSENT,
		AD_NETWORK_EVENT_UNKNOWN_ERROR,
		AD_NETWORK_EVENT_FILLED,
		AD_NETWORK_EVENT_OPENED,
		AD_NETWORK_EVENT_CLOSED,
		AD_NETWORK_EVENT_CLICKED,
		AD_NETWORK_EVENT_REWARDED,
		AD_NETWORK_EVENT_REWARD_CANCELLED,
		NUM_AD_NETWORK_EVENTS
	}

	/**
	 * MEDIA_FORM is the body type okHttpSend uses when it posts form data.
	 */
	public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
	public static final MediaType MEDIA_TEXT_PLAIN = MediaType.get("text/plain; charset=utf-8");
	public static final MediaType MEDIA_FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

	/**
	 * Has an empty body, so the start and end markers the loaders pass in produce no output.
	 */
	public static void printMemory(String strText) {
	}
	/**
	 * Ring of the last stream ids returned by playSound, one slot per allowed stream; cancelSounds
	 * stops each entry that is zero or more.
	 */
	static int[] m_playedSounds;
	/**
	 * Sets both the ring size and the sound pool's stream limit.
	 */
	static int m_playedSounds_MAX = 5;
	/**
	 * Next ring slot to overwrite, kept in the range 0 to m_playedSounds_MAX - 1.
	 */
	static int m_playedSounds_pos;

	public static int m_facebookPublishFeedResult;

	/**
	 * Set by setActivity; the ad, UI and sign-in helpers dereference it directly.
	 */
	public static MainActivity m_activity;
	static String m_strAppName;
    /**
     * setActivity compares this with MainActivity.PLATFORM_GOOGLE_PLAY to decide whether to create
     * an ad network, so it must be assigned before setActivity runs.
     */
    static int m_platform;
	static private String m_strFacebookAccessToken;
    private static Semaphore m_semaphoreFacebookGetPermissions;

	private static Map m_mapPemToSocket;

	public static String m_facebookInviteFriends_strTitle;
	public static String m_facebookInviteFriends_strMessage;

	private static boolean publishFeed_pendingPublishReauthorization = false;
	private static String m_publishFeed_strName;
	private static String m_publishFeed_strCaption;
	private static String m_publishFeed_strDescription;
	private static String m_publishFeed_strPictureUrl;

	/**
	 * Built on the first okHttpSend call and reused for every later request.
	 */
	private static okhttp3.OkHttpClient m_httpClient = null;

	/**
	 * Created in the constructor; loadSound, playSound and cancelSounds require that the
	 * constructor has run.
	 */
	private static SoundPool m_soundPool;
	static Random m_random;

	CARDSLib() {
		Log.d("CARDSLib", "static");
		m_mapPemToSocket = new HashMap<>();
		// These system properties apply to the whole process, including the HttpURLConnection
		// sender below.
		System.setProperty("http.maxConnections", "100");
		System.setProperty("http.keepAlive", "true");
		System.setProperty("http.connection.timeout", "0");
		System.setProperty("http.socket.timeout", "0");
		// The native methods declared in this class bind to this library, so calling any of them
		// before it loads throws UnsatisfiedLinkError.
		System.loadLibrary("cards");
		m_semaphoreFacebook = new Semaphore(1);
		m_semaphoreFacebookGetPermissions = new Semaphore(1);
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		// Caps simultaneous streams at the ring size, so the ring can hold an id for every stream
		// that may be playing.
		m_soundPool = new SoundPool.Builder().setMaxStreams(m_playedSounds_MAX).setAudioAttributes(attributes).build();
		m_playedSounds = new int[m_playedSounds_MAX];
		// Pre-fills each slot with m_playedSounds_MAX (5) until playSound writes a real stream id
		// there.
		for (int i = 0; i < m_playedSounds_MAX; i++) {
			m_playedSounds[i] = m_playedSounds_MAX;
		}
		m_playedSounds_pos = 0;
		// Seeded from the current time, so each run gets a different sequence.
		m_random = new Random(System.currentTimeMillis());
		Log.d("CARDSLib", "CARDSLib()");
	}


	/**
	 * Returns the body bytes followed by one status byte: HTTP_STATE_RESULT (1) after a completed
	 * call, or HTTP_STATE_ERROR (2) when an IOException occurs. For example, body "ok" gives
	 * 'o','k',1, and a refused connection gives the single byte 2. Only IOException counts as
	 * failure, so an HTTP error status with a body still ends in 1.
	 */
	public static byte[] okHttpSend(String urlStr, String post,  String header, int maxResponseSize) {
		long timeStart, timeEnd;
		boolean timeout = false;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		timeStart = System.currentTimeMillis();
		m_numHttpSend++;
		String url = null;
		// A non-empty post makes the request a POST with a form body; null or "" makes it a GET.
		if (post != null && post.length() > 0) {
			url = new String(urlStr + "?" + post);
		}
		else {
			url = new String(urlStr);
		}

		// Connect timeout 2 s, read timeout 70 s; the client is shared, so these apply to every
		// later request.
		if (m_httpClient == null) {
			okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

			builder.readTimeout(70, java.util.concurrent.TimeUnit.SECONDS);
			builder.connectTimeout(2, java.util.concurrent.TimeUnit.SECONDS);

			m_httpClient = builder.build();
		}
		// The request targets urlStr alone; the post string travels in the body, not the query.
		okhttp3.HttpUrl.Builder urlBuilder = okhttp3.HttpUrl.parse(urlStr).newBuilder();

		okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
		builder.url(urlBuilder.build());
		if (post != null && post.length() > 0) {
			builder.post(okhttp3.RequestBody.create(MEDIA_FORM, post));
		}
		okhttp3.Request request = builder.build();

		okhttp3.ResponseBody responseBody = null;
		okhttp3.Response response = null;
		try {
			// Synchronous call that blocks the calling thread until the response arrives or a
			// timeout throws.
			response = m_httpClient.newCall(request).execute();
			responseBody = response.body();
			byte[] bytes = response.body().bytes();
			baos.write(bytes, 0, bytes.length);

			response.body().close();
		} catch (IOException e1) {
			timeEnd = System.currentTimeMillis();
			timeout = true;
		}
		finally {
			// Runs on both success and failure so the response and its connection are released.
			if (responseBody != null) { responseBody.close(); }
			if (response != null) { response.close(); }
		}

		// The status byte always comes last, so callers read the final byte for the outcome and
		// treat the rest as the body.
		if (timeout)
		{
			baos.write(HTTP_STATE_ERROR);
		}
		else
		{
			baos.write(HTTP_STATE_RESULT);
		}
		return baos.toByteArray();
	}

	/**
	 * Entry point for HTTP requests; it hands every argument to okHttpSend unchanged.
	 */
	public static byte[] httpSend(String urlStr, String post,  String header, int maxResponseSize) {
		return okHttpSend(urlStr, post, header, maxResponseSize);
	}

    /**
     * Created with a single permit in the constructor.
     */
    public static Semaphore m_semaphoreFacebook;

    /**
     * Status bytes appended after the response body by both senders.
     */
    final static public int HTTP_STATE_RESULT = 1;
	final static public int HTTP_STATE_ERROR = 2;

	/**
	 * Guards one int with synchronized set and get, so a value written on one thread is seen by a
	 * reader on another.
	 */
	static class FacebookPublishFeedResult {
		public int m_result;
		public synchronized void set(int result) { m_result = result; }
		public synchronized int get() { return m_result; }
	}
    /**
     * Incremented once per send by both senders; the HttpURLConnection version logs the value
     * before the increment as sendNum.
     */
    private static int m_numHttpSend = 0;

    /**
     * Uses the same body-plus-status-byte result as okHttpSend, and appends 3 instead of 2 when
     * the write failed with a CertificateException cause. Data stops being kept once total + len
     * reaches maxResponseSize, and the status becomes an error: with a limit of 100 and reads of
     * 60 then 50, the first 60 bytes are kept, 110 >= 100 sets error, and the result is those 60
     * bytes plus 2.
     */
    public static byte[] httpSend_HTTPUrlConnection(String urlStr, String post,  String header, int maxResponseSize) {

        // Each read fills at most maxResponseSize bytes, the same bound as the total.
        byte buf[] = new byte[maxResponseSize];
        int total = 0;
        boolean error = false;
        boolean certError = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        long timeStart, timeEnd;
        timeStart = System.currentTimeMillis();
        int sendNum = m_numHttpSend++;

        String url = null;
        // This query-string form only appears in the log lines; the connection is opened on
        // urlStr.
        if (post != null) {
            url = new String(urlStr + "?" + post);
        }
        else {
            url = new String(urlStr);
        }
        HttpURLConnection con = null;
        try
        {
            Log.d("httpSend", "START" + " sendNum=" + sendNum + " url=" + url);
            con = (HttpURLConnection)((new URL(urlStr)).openConnection());

            con.setRequestMethod("GET");
            con.setInstanceFollowRedirects(true);
            // The static call changes the redirect default for every HttpURLConnection created
            // later in the process.
            HttpURLConnection.setFollowRedirects(true);
            con.setDoInput(true);
            con.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            con.setRequestProperty("Accept", "*/*");
            // 10 s to connect; the 50 s read timeout is set just before the response is read.
            con.setConnectTimeout(10 * 1000);

			if (post != null) {
                // An empty post sends no body, and the request continues as a plain read.
                if (post.compareTo("") != 0) {
					con.setDoOutput(true);
					OutputStream out = null;
					OutputStreamWriter writer = null;
					try {
						out = con.getOutputStream();
						writer = new OutputStreamWriter(out, "UTF-8");
						writer.write(post);
					} catch (NumberFormatException e) {
                        Log.e("httpSendError", " sendNum=" + sendNum + " NumberFormatException url=" + urlStr + " post=" + post);
					}
					catch (IOException e) {
                        Log.e("httpSendError", "sendNum=" + sendNum + " " + "Error: httpSend() during write url=" + urlStr);
                        if (post != null) { Log.e("httpSendError", "post=" + post); }
                        if (e.getMessage() != null) { Log.e("httpSendError", e.getMessage()); }
						// A certificate cause sets certError as well as error, and the final
						// status check ranks certError first.
						if (e.getCause() instanceof CertificateException) {
							certError = true;
						}
						else {
							e.getMessage().equals("Hostname 'graph.facebook.com' was not verified");
						}
						error = true;
					}
					catch (Exception e) {
						error = true;
					}
					finally {
						if (writer != null) { try { writer.close(); } catch (IOException e) {} }
						if (out != null) { out.close(); }
					}
				}
			}

            // Reading is skipped after a failed write, so that path appends only the status byte.
            if (!error)
			{
				InputStream in = null;
				try {
                    con.setReadTimeout(50000);
					in = con.getInputStream();
					int len = 0;
					// After the limit is hit the loop keeps draining the stream but discards the
					// data.
					while( (len = in.read(buf)) > 0 ) {
						if (!error) {
							if (total + len >= maxResponseSize) {
                                Log.e("httpSend", "sendNum=" + sendNum + " Error: maxResponseSize exceeded " + total + len );
                                error = true;
							}
							else{
								total += len;
								baos.write(buf, 0, len);
							}
						}
					}
				} catch (FileNotFoundException e) {
                    Log.e("httpSendError", "sendNum=" + sendNum + " Error: httpSend() during read url=" + urlStr);
                    if (post != null) { Log.e("httpSendError", "post=" + post); }
                    if (e.getMessage() != null) { Log.e("httpSendError", e.getMessage()); }
                    error = true;
				} catch (IOException e) {
                    Log.e("httpSendError", "sendNum=" + sendNum + " Error: httpSend() during read url=" + urlStr);
                    if (post != null) { Log.e("httpSendError", "post=" + post); }
                    if (e.getMessage() != null) { Log.e("httpSendError", e.getMessage()); }
                    error = true;
				}
				finally {
					if (in != null) { in.close(); }
				}
			}
        } catch (IOException e) {
            Log.e("httpSendError", "sendNum=" + sendNum + " Error: httpSend() url=" + urlStr);
            if (post != null) { Log.e("httpSendError", "post=" + post); }
            if (e.getMessage() != null) { Log.e("httpSendError", e.getMessage()); }
            error = true;
        } catch (Exception e) {
			error = true;
        }
        finally {
            // Disconnects on every path, including write and read failures.
            if (con != null) { con.disconnect(); }
        }

        timeEnd = System.currentTimeMillis();

        // Certificate failure outranks a general error, which outranks success; only one status
        // byte is ever appended.
        if (certError)
        {
            Log.e("httpSend", "CertificateError: sendNum=" + sendNum + " time="+(timeEnd - timeStart) + " post="+post);
            baos.write(3);
        }
        else if (error)
        {
            Log.e("httpSend", "NetworkError: sendNum=" + sendNum + " time="+(timeEnd - timeStart) + " post="+post);
            baos.write(HTTP_STATE_ERROR);
        }
        else
        {
            Log.d("httpSend", "RESULT sendNum=" + sendNum + " time="+(timeEnd - timeStart) + " response=" + baos.toString());
            baos.write(HTTP_STATE_RESULT);
        }
        return baos.toByteArray();
	}

	/**
	 * True only after the consent form completes without error; while it stays false, loadAd
	 * starts a new consent request on each call.
	 */
	public static boolean m_consentDecisionMade = false;
	/**
	 * Created by getAdConsentDecision; loadAd, isPrivacyOptionsRequired and initializeAdNetworks
	 * call it directly, so the consent request must have started first.
	 */
	public static ConsentInformation m_consentInformation;
	public static double m_latitude = 0;
	public static double m_longitude = 0;

	public static boolean m_showAds = true;
	/**
	 * Static setter that only stores its arguments; it is a separate method from the no-argument
	 * native setAdSettings declared below.
	 */
	public static void setAdSettings(boolean showAds, double latitude, double longitude) {
		m_latitude = latitude;
		m_longitude = longitude;
		m_showAds = showAds;
	}
	/**
	 * Asynchronous: it returns at once, and the callbacks run after the consent-information
	 * update. When the update succeeds, the form is shown if needed, and then the ad networks are
	 * initialized whenever ads may be requested. When the update fails, the failure is only logged
	 * and no network is initialized here.
	 */
	public static void getAdConsentDecision() {
		m_consentInformation = UserMessagingPlatform.getConsentInformation(m_activity);
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.build();
		m_consentInformation.requestConsentInfoUpdate(
				m_activity,
				params,
				() -> {
					UserMessagingPlatform.loadAndShowConsentFormIfRequired(
							m_activity,
							loadAndShowError -> {
								if (loadAndShowError != null) {
									// Consent gathering failed.
									Log.w("consentInformation", String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
								}
								else {
									// Consent has been gathered.
									m_consentDecisionMade = true;
								}

								// Checked even after a form error, because consent already stored
								// can still allow requests.
								if(m_consentInformation.canRequestAds()) {
									initializeAdNetworks();
								}
							}
					);
				},
				requestConsentError -> {
					Log.w("consentInformation", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
					// Consent gathering failed.
				});
	}

	public native void setAdvertisingId(String Id);

	/**
	 * adNetwork indexes m_adNetworks directly, so it must be 0 to 2; an empty slot is reported to
	 * native code as AD_NETWORK_EVENT_LOAD_AD_ERROR.
	 */
	public static void loadAd(int adFormat, int adNetwork) {
	    AdFormat format = AdFormat.fromInt(adFormat);
	    IAdNetwork pAdNetwork = m_adNetworks[adNetwork];

	    if (pAdNetwork == null) {
			Log.i("admob_ads", "CARDSLib::loadAd(" + format + ", " + adNetwork + ") adNetwork==null");
			onAdEvent(format, AdNetwork.fromInt(adNetwork), AdNetworkState.AD_NETWORK_EVENT_LOAD_AD_ERROR);
        }
        else {
			// Starting the consent request does not wait for it, so the check below sees the
			// consent state as it is now.
			if (!m_consentDecisionMade) {
				getAdConsentDecision();
			}
			// When ads can't be requested yet, native code gets AD_NETWORK_EVENT_NO_CONSENT
			// instead of a load.
			if (!m_consentInformation.canRequestAds()) {
				Log.i("admob_ads", "CARDSLib::loadAd(" + format + ", " + adNetwork + ") canRequestAds()==false");
				onAdEvent(format, AdNetwork.fromInt(adNetwork), AdNetworkState.AD_NETWORK_EVENT_NO_CONSENT);
            }
            else {
				// Any format other than these two, such as the NUM_AD_FORMATS sentinel, loads
				// nothing and sends no event.
				if (format == AdFormat.AD_FORMAT_INTERSTITIAL) {
					pAdNetwork.loadInterstitial();
				}
				else if (format == AdFormat.AD_FORMAT_REWARDED_VIDEO) {
					pAdNetwork.loadRewardedVideo();
				}
			}
		}
	}

	public static void changeAdPrivacyOptions() {
		// The privacy form is UI, so it is shown on the UI thread; its error callback does
		// nothing.
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				UserMessagingPlatform.showPrivacyOptionsForm(m_activity, formError -> {
				});
			}
		});
	}

	/**
	 * Returns 1 when the privacy options entry point is REQUIRED and 0 for every other status.
	 */
	public static int isPrivacyOptionsRequired() {
		int ret = 0;
		if (
				m_consentInformation.getPrivacyOptionsRequirementStatus() ==
						ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Set on the first initializeAdNetworks call, so each later call returns at once even if the
	 * first found that ads were not allowed.
	 */
	private static Boolean m_adNetworksInitialized = false;

	/**
	 * One slot per AdNetwork ordinal, filled by setActivity; empty slots stay null.
	 */
	private static IAdNetwork[] m_adNetworks;
	/**
	 * Runs its body once: it initializes each non-null network if ads may be requested, and then
	 * always calls the native setAdSettings through the activity's library instance.
	 */
	public static void initializeAdNetworks() {
		synchronized (m_adNetworksInitialized) {
			if (m_adNetworksInitialized) return;
			m_adNetworksInitialized = true;
		}
		if (m_consentInformation.canRequestAds()) {
			for (int adNetwork_index = 0; adNetwork_index < AdNetwork.NUM_AD_NETWORKS.ordinal(); adNetwork_index++) {
				IAdNetwork pAdNetwork = m_adNetworks[adNetwork_index];
				if (pAdNetwork != null) {
					pAdNetwork.initialize();
				}
			}
		}
		m_activity.mCardsLib.setAdSettings();
	}

	public native void setAppLinkUri(String uri);
	public native void setAdSettings();
	/**
	 * Returns the network's show result, or 0 when the slot is empty or the format is neither
	 * interstitial nor rewarded video.
	 */
	public static int showAd(int adFormat, int adNetwork) {
		Log.i("admob", "showAd() adFormat="+adFormat+" adNetwork="+adNetwork);
	    AdFormat format = AdFormat.fromInt(adFormat);
	    IAdNetwork pAdNetwork = m_adNetworks[adNetwork];
	    if (pAdNetwork == null) {
	    	return 0;
	    }
	    if (format == AdFormat.AD_FORMAT_INTERSTITIAL) {
	    	return pAdNetwork.showInterstitial();
	    }
		else if (format == AdFormat.AD_FORMAT_REWARDED_VIDEO) {
			return pAdNetwork.showRewardedVideo();
		}
		return 0;
	}
	/**
	 * Native receiver for ad events; the two overloads below convert the enums to their ordinals,
	 * and the shorter one passes null data.
	 */
	public static native void onAdEvent(int format, int adNetwork, int event, String data);
	public static void onAdEvent(AdFormat format, AdNetwork adNetwork, AdNetworkState event, String data) {
		onAdEvent(format.ordinal(), adNetwork.ordinal(), event.ordinal(), data);
	}
	public static void onAdEvent(AdFormat format, AdNetwork adNetwork, AdNetworkState event) {
		onAdEvent(format.ordinal(), adNetwork.ordinal(), event.ordinal(), null);
	}
	/**
	 * Passes activity lifecycle events to each network that exists; setActivity must already have
	 * created m_adNetworks.
	 */
	public static void onPause() {
		for (int adNetwork_index = 0, adNetwork_end = AdNetwork.NUM_AD_NETWORKS.ordinal(); adNetwork_index < adNetwork_end; adNetwork_index++) {
			IAdNetwork pAdNetwork = m_adNetworks[adNetwork_index];
			if (pAdNetwork != null) {
				pAdNetwork.onPause();
			}
		}
	}
	public static void onResume() {
		for (int adNetwork_index = 0, adNetwork_end = AdNetwork.NUM_AD_NETWORKS.ordinal(); adNetwork_index < adNetwork_end; adNetwork_index++) {
			IAdNetwork pAdNetwork = m_adNetworks[adNetwork_index];
			if (pAdNetwork != null) {
				pAdNetwork.onResume();
			}
		}
	}
	public static void onDestroy() {
		for (int adNetwork_index = 0, adNetwork_end = AdNetwork.NUM_AD_NETWORKS.ordinal(); adNetwork_index < adNetwork_end; adNetwork_index++) {
			IAdNetwork pAdNetwork = m_adNetworks[adNetwork_index];
			if (pAdNetwork != null) {
				pAdNetwork.onDestroy();
			}
		}
	}

	/**
	 * Rebuilds the network table with every slot empty, then fills the AD_NETWORK_ADMOB slot only
	 * on the Google Play platform; calling it again discards the earlier network objects.
	 */
	public static void setActivity(MainActivity ctx) {
		m_activity = ctx;
		m_adNetworks = new IAdNetwork[AdNetwork.NUM_AD_NETWORKS.ordinal()];
		for (int adNetwork_index = 0; adNetwork_index < AdNetwork.NUM_AD_NETWORKS.ordinal(); adNetwork_index++) {
			m_adNetworks[adNetwork_index] = null;
		}
		if(m_platform == MainActivity.PLATFORM_GOOGLE_PLAY) {
			m_adNetworks[AdNetwork.AD_NETWORK_ADMOB.ordinal()] = new AdNetworkAdmob(ctx);
		}
	}

	public native void storeSetSkuDetails(String strJsonSkuDetails);
	public native void storeSetPurchases(String strJsonPurchases);

	public enum GameType {
		GAME_TYPE_NONE,
		GAME_TYPE_LANDLORD,
		GAME_TYPE_BIG2,
		GAME_TYPE_DAIFUGO,
		GAME_TYPE_PRESIDENT,
		GAME_TYPE_GIN_RUMMY;
	}

	public static void getPurchasesAndSkuDetailsAsync() {
		return;
	}

	public static int initiatePurchaseFlow(String strSku, String strPayload) {
		return 1;
	}

    public native void OnMotionEvent(int event, int x, int y);
    public native void OnKeyEvent(char key);

	public native void
		init(
			int gameTypeId,
			String strLanguage,
			String strCountry,
			int platform,
			int sdkVersion,
			String strAndroidId,
			int memoryClass,
			double screenInches,
			String strDeviceId,
			String strFilesDir
		);
	public native void renderNow();
	public native int step();
	public native void updateScreenDimensions(int width, int height, double diagonalInches, int insetLeft, int insetTop, int insetRight, int insetBottom);
    public native String stringFromJNI(String hello);

	public native void initGL(String str);

	public native void releaseGL();
	public native void destroy();

	public static int getGpsLocation(double[] position) {
		return 1;
	}

	/**
	 * Render requests made before the renderer has its dimensions are dropped, not queued.
	 */
	public static void requestRender() {
		if (m_activity.mView.renderer.m_dimensionsReady) {
        		m_activity.mView.requestRender();
		}
    }

	/**
	 * Returns the pool's sound id, or 0 when the asset can't be opened; SoundPool loads
	 * asynchronously, so playing right after loading may produce no sound.
	 */
	public static int loadSound(String strPath) {
		int soundId = 0;
		try {
			AssetFileDescriptor afd = MyApp.getContext().getAssets().openFd(strPath);
			soundId = m_soundPool.load(afd, 1);
			afd.close();
		}
		catch (IOException e) {
		}
		return soundId;
	}

	public static void playSound(int soundId) {
		// Full volume on both channels, priority 0, no loop, normal rate.
		int streamId = m_soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		Log.d("sound", "play pos=" + m_playedSounds_pos + " stream=" + streamId);
		// Records the stream id and advances the slot with wrap-around: from slot 4 the next is
		// slot 0, so a sixth sound overwrites the first id and only the last five can be
		// cancelled.
		m_playedSounds[m_playedSounds_pos] = streamId;
		m_playedSounds_pos = (m_playedSounds_pos + 1) % m_playedSounds_MAX;
	}

	/**
	 * Stops every recorded stream with an id of zero or more; the ids stay in the ring afterwards.
	 */
	public static void cancelSounds() {
		for (int i = 0; i < m_playedSounds_MAX; i++) {
			int streamId = m_playedSounds[i];
			if (streamId >= 0) {
				Log.d("sound", "stop stream=" + streamId);
				m_soundPool.stop(streamId);
			}
		}
	}

    /**
     * Sizes the buffer from available() and fills it with one read; any exception is printed and
     * null is returned.
     */
    public static byte[] loadAsset(String strPath) {
        InputStream l_inputStream = null;
        byte buffer[] = null;


		printMemory("loadAsset S " + strPath);
        try {
            l_inputStream = MyApp.getContext().getAssets().open(strPath);
            buffer  = new byte[l_inputStream.available()];
            l_inputStream.read(buffer);
            l_inputStream.close();
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
		printMemory("loadAsset E " + strPath);
        return buffer;
    }

	/**
	 * Decodes original_png when it is given and otherwise decodes the asset at strPath; null is
	 * returned on failure. With inScaled set, the bitmap is scaled by inTargetDensity / inDensity,
	 * that is 1 / density_dpi. For example, density_dpi 2 turns a 100x100 image into 50x50, while
	 * 1 leaves it unchanged.
	 */
	public static Bitmap loadPng(String strPath, int density_dpi, byte[] original_png) {
        InputStream l_inputStream = null;
        Bitmap buffer = null;
		printMemory("loadPng S " + strPath);
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inScaled = true;
        options.inTargetDensity = 1;
        options.inDensity = density_dpi;
        options.inDither = false;
        options.inJustDecodeBounds = false;
        // Decodes to 32-bit ARGB whatever the source format.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;


        try {
        if (original_png != null) {
			l_inputStream = new ByteArrayInputStream(original_png);
		} else {
			l_inputStream = MyApp.getContext().getAssets().open(strPath);
		}
			buffer = BitmapFactory.decodeStream(l_inputStream, null, options);
            l_inputStream.close();

        }
        catch (Exception e) {
            System.out.println(e.toString());
        }

		printMemory("loadPng E " + strPath);
        return buffer;
    }

    /**
     * Reads a file by name from the app's private files directory; it returns null if the file is
     * missing or reading fails.
     */
    public static byte[] loadFile(String strPath) {
		byte[] result = null;
		printMemory("loadFile S " + strPath);

		FileInputStream in = null;
		try {
			Context l_ctx = MyApp.getContext();
			l_ctx.getFilesDir();
			in = l_ctx.openFileInput(strPath);
			result = new byte[in.available()];
			in.read(result);
			in.close();
			printMemory("loadFile E " + strPath);
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			result = null;
		}
		catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.toString());
			result = null;
		}
        return result;
    }

	/**
	 * MODE_PRIVATE replaces any existing content of the file; failures are only printed, so the
	 * caller can't tell whether the write succeeded.
	 */
	public static void saveFile(String sFile, byte[] data) {
		FileOutputStream out = null;
		try {
			out = MyApp.getContext().openFileOutput(sFile, Context.MODE_PRIVATE);
			out.write(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Only launches the image chooser and returns null at once; the chosen image reaches the
     * activity's onActivityResult under request code 1.
     */
    public static Bitmap pickPicture() {
	printMemory("pickPicture S ");

        Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(intent.ACTION_GET_CONTENT);
		m_activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

		printMemory("pickPicture E ");
		return null;
    }

    public static String keyboardInput() {
        printMemory("keyboardInput S ");
		// Keyboard calls must run on the UI thread; the method returns null, so typed text does
		// not come back through this return value.
		m_activity.runOnUiThread(new java.lang.Runnable() {
						        @Override
						        public void run() {
						            InputMethodManager imm = (InputMethodManager)m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
									imm.showSoftInput(m_activity.mView, InputMethodManager.SHOW_IMPLICIT);
						        }
						    });
         return null;
    }

    public static String getFilesDir() {
        // Ends with "/" so callers can append a file name directly.
        return new String(MyApp.getContext().getFilesDir() + "/");
    }

    public static int copyToClipboard(final String txt) {


		// The copy runs later on the UI thread, so the returned 1 does not mean the copy has
		// already happened.
		m_activity.runOnUiThread(new java.lang.Runnable() {
		        @Override
		        public void run() {
				    ClipboardManager clipboard
								    = (ClipboardManager) m_activity.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clip
								    = ClipData.newPlainText("label", txt);
				    clipboard.setPrimaryClip(clip);
		        }
		    });

return 1;
    }
    public static int openWebView(final String strUrl) {
	m_activity.runOnUiThread(new java.lang.Runnable() {
		        @Override
		        public void run() {
		        }
		    });

	return 1;
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW; when none exists the failure is logged,
     * and 1 is returned either way.
     */
    public static int openURL(String strUrl) {
        try {
Intent intent =  new Intent(Intent.ACTION_VIEW).setData(Uri.parse(strUrl));
        m_activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Log.e("openURL", "open strUrl="+strUrl+" failure!");
            anfe.printStackTrace();
        }

        return 1;
    }

    public static void facebook_setAccessToken(String strToken) {
        // new String(strToken) throws NullPointerException for a null token.
        m_strFacebookAccessToken = new String(strToken);
    }

	public static void setAppName(String strAppName) {
		m_strAppName = strAppName;
	}

    /**
     * System.exit ends the process straight away, so the lifecycle callbacks that finish() would
     * lead to may never run.
     */
    public static void quit() {
        m_activity.finish();
        System.exit(0);
    }

	/**
	 * Returns true when every element of c1 is in c2, and true for an empty c1; for example {a, b}
	 * in {a, b, c} is true, and {a, d} is false at d.
	 */
	static private boolean isSubsetOf(Collection<String> c1, Collection<String> c2) {
	    Iterator<String> it1 = c1.iterator();
	    while(it1.hasNext()) {
		    if(!c2.contains(it1.next())) 
			return false;
	    }
	    return true;
	}

    public static void facebook_inviteFriends(final String strTitle, final String strMessage) {
    }

    public static int facebook_publishFeed(final String strName, final String strCaption, final String strDescription, final String strPictureUrl){

		return 0;
    }

    /**
     * Builds a new sign-in client that also requests the email each time it is called, then starts
     * the sign-in screen; the result returns to the activity under RC_SIGN_IN.
     */
    public static void googleSignIn() {
		Context con = MyApp.getContext();

		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
											.requestEmail()
											.build();
		mGoogleSignInClient = GoogleSignIn.getClient(m_activity, gso);

		GoogleSignIn.getLastSignedInAccount(con);

		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		m_activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }
}
