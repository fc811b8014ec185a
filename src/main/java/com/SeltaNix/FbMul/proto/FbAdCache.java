/*
 * Wraps the Facebook Audience Network SDK to load native and interstitial ads and report each
 * outcome to a Handler.Callback as a Message. In that Message, what is 1 for loaded, -1 for failed
 * and 2 for clicked or dismissed, and arg2 is 1 for native or 3 for interstitial. A lazily created
 * singleton holds a slot map, a pool of preloaded native ads and an expiry flag. preloadNativeAds
 * fills the pool and arms a 30-minute timer that empties it, and getNativeAd draws from the pool
 * or falls back to the static loadAd. A default unit id from manifest metadata stands in when a
 * config or slot gives none.
 */
package com.SeltaNix.FbMul.proto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.SeltaNix.Shell.Core.AdConfig;
import com.SeltaNix.Shell.Core.CoreHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FbAdCache {

    /**
     * context and defaultAdId are static, so the static loadAd and setDefaultAdId share them with
     * the single instance.
     */
    private static FbAdCache instance = null ;
    private static Context context = null ;
    private static String defaultAdId = null ;

    /**
     * Keyed by position; only putSlot writes it, and hasSlot, getAdId and getAdType read it.
     */
    private HashMap<Integer, AdConfig> slots = null ;
    /**
     * Filled by NativeAdsManager callbacks and emptied one entry at a time by pollNativeAd, so
     * each pooled ad is handed out at most once.
     */
    private List<NativeAd> nativeAds = null ;
    private List<InterstitialAd> interstitialAds = null ;
    /**
     * Starts true so the first poll triggers a preload; preloadNativeAds sets it false and the
     * expiry task sets it true again.
     */
    private boolean cacheExpired = true ;
    private boolean refreshEnabled = true ;
    private Timer expiryTimer = null ;
    private Timer refreshTimer = null ;

    private FbAdCache () {
        // context is set before the try so readDefaultAdId, which catches its own errors, can read
        // the package metadata.
        this.context = CoreHelper.getContext() ;
        try {
            this.slots = new HashMap<>() ;
            this.nativeAds = new ArrayList<>() ;
            this.interstitialAds = new ArrayList<>() ;
            this.readDefaultAdId() ;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so that two threads calling this for the first time still create only one
     * instance.
     */
    public static synchronized FbAdCache getInstance() {
        if (instance == null) {
            instance = new FbAdCache() ;
        }

        return instance ;
    }

    /**
     * Type "3" takes the interstitial path here and is skipped by preloadNativeAds; any other type
     * loads one native ad. There is no try here, so a null config, type or adUnitId throws to the
     * caller.
     */
    public static synchronized void loadAd (final AdConfig adConfig, final Handler.Callback callback) {
        if (adConfig.type.equals("3")) {
            // An empty adUnitId falls back to defaultAdId. If that is also null, the callback is
            // told of the failure at once.
            getInstance().loadInterstitial(adConfig.adUnitId.length() > 0 ? adConfig.adUnitId : defaultAdId, callback, adConfig.id,
                    adConfig.flag);
        } else {
            getInstance().loadNativeAd(adConfig.adUnitId.length() > 0 ? adConfig.adUnitId : defaultAdId, callback);
        }
    }

    /**
     * An empty id is ignored and keeps the previous default; a null id throws inside the try, is
     * printed, and also leaves it unchanged.
     */
    public static void setDefaultAdId (String adId) {
        try {
            if (adId.length() > 0) {
                defaultAdId = adId;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Configs of type 1 from CoreHelper are the sources that preloadNativeAds requests from.
     */
    private List<AdConfig> getSlotConfigs () {
        return CoreHelper.getConfigsByType(1) ;
    }

    private void loadNativeAds(final AdConfig adConfig) {
        try {
            // Asks the SDK for up to 2 ads from this one unit id; the results arrive later in
            // onAdsLoaded.
            final NativeAdsManager nativeAdsManager = new NativeAdsManager(context, adConfig.adUnitId, 2);

            nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    try {
                        // Every ad returned by nextNativeAd is appended to the shared pool, with
                        // no check for duplicates already in it.
                        for (int i = 0; i < nativeAdsManager.getUniqueNativeAdCount(); i++) {
                            NativeAd ad = nativeAdsManager.nextNativeAd();
                            nativeAds.add(ad);
                        }
                    } catch (Throwable e) { }
                }

                @Override
                public void onAdError(AdError error) {
                    Log.d("ErrorCode:", ""+error.getErrorCode());
                    Log.d("ErrorMsg:", ""+error.getErrorMessage());
                }
            });
            // In test mode, the hash stored under "deviceIdHash" in FBAdPrefs is registered as a
            // test device before the load; both single-ad loaders repeat this step.
            if (CoreHelper.isTestMode()) {
                SharedPreferences prefs = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE) ;
                String deviceHash = prefs.getString("deviceIdHash", null) ;
                AdSettings.addTestDevice(deviceHash);
            }
            nativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
        } catch (Throwable e) { }
    }

    /**
     * Returns null whenever it starts a preload, since loading is asynchronous; otherwise it takes
     * a uniformly random entry out of the pool. Example: with 3 pooled ads and Math.random() of
     * 0.7, the index is (int) 2.1 = 2.
     */
    private NativeAd pollNativeAd() {
        NativeAd ad = null ;

        try {
            if (nativeAds.size() == 0 || cacheExpired) {
                preloadNativeAds();
            } else {
                int nextPos = (int) (Math.random() * nativeAds.size()) ;
                ad = nativeAds.get(nextPos);
                try {
                    nativeAds.remove(nextPos);
                } catch (Throwable e) {}
            }
        } catch (Throwable e) {}

        return ad ;
    }

    public void putSlot (int pos, AdConfig slotData) {
        slots.put(pos, slotData) ;
    }

    /**
     * Loads one native ad straight to the caller, bypassing the pool. Success sends what 1 with
     * the ad in obj.
     */
    public void loadNativeAd (String adUnit, final Handler.Callback callback) {
        try {
            // An empty or null unit id reports failure at once with arg1 1 and no arg2, unlike the
            // listener's failure message, which sets arg2 1.
            if (adUnit == null || adUnit.length() <= 0) {
                Message m = new Message();
                m.what = -1; // LOAD_FAILED
                m.arg1 = 1;
                callback.handleMessage(m);
            } else {
                final NativeAd nativeAd = new NativeAd(context, adUnit);

                nativeAd.setAdListener(new AdListener() {
                    public void onAdLoaded(Ad ad) {
                        try {
                            if (nativeAd != null) {
                                nativeAd.t();
                            }

                            Message m = new Message();
                            m.what = 1; // LOAD_SUCCESS
                            m.arg1 = 1;
                            m.arg2 = 1; // Native ad
                            m.obj = nativeAd;

                            callback.handleMessage(m);
                        } catch (Throwable e) {
                        }
                    }

                    public void onError(Ad ad, AdError error) {
                        Log.d("ErrorCode:",""+error.getErrorCode());
                        Log.d("ErrorMsg:",""+error.getErrorMessage());
                        try {
                            if (nativeAd != null) {
                                // On error, any registered view is released before the failure
                                // message, so the caller receives no ad object.
                                nativeAd.unregisterView();
                            }

                            Message m = new Message();
                            m.what = -1; // LOAD_FAILED
                            m.arg1 = 1;
                            m.arg2 = 1; // Native ad
                            callback.handleMessage(m);
                        } catch (Throwable e) {
                        }
                    }

                    public void onAdClicked(Ad ad) {
                        try {
                            if (nativeAd != null) {
                                nativeAd.unregisterView();
                            }

                            Message m = new Message();
                            // what 2 is sent from this listener method along with the ad object;
                            // the ad is reset first by unregisterView().
                            m.what = 2;
                            m.arg1 = 1;
                            m.arg2 = 1; // Native ad
                            m.obj = nativeAd;
                            callback.handleMessage(m);
                        } catch (Throwable e) {
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                if (CoreHelper.isTestMode()) {
                    SharedPreferences prefs = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE) ;
                    String deviceHash = prefs.getString("deviceIdHash", null) ;
                    AdSettings.addTestDevice(deviceHash);
                }
                nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Loads an interstitial and shows it once loaded. The callback hears only failure and
     * dismissal, and placementId and flag matter only on failure.
     */
    public void loadInterstitial (String adUnit, final Handler.Callback callback, final String placementId, final int flag) {
        try {
            if (adUnit == null || adUnit.length() <= 0) {
                Message m = new Message();
                m.what = -1; // LOAD_FAILED
                m.arg1 = 1;
                callback.handleMessage(m);
            } else {
                final InterstitialAd interstitialAd = new InterstitialAd(context, adUnit);

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            // On load the interstitial is shown right away through show(); the
                            // callback is not told of the success.
                            interstitialAd.show();
                        } catch (Throwable e) { }
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.d("ErrorCode:", ""+error.getErrorCode());
                        Log.d("ErrorMsg:", ""+error.getErrorMessage());
                        try {
                            if (callback != null) {
                                Message m = new Message();
                                m.what = -1; // LOAD_FAILED
                                m.arg1 = 1;
                                m.arg2 = 3; // Interstitial
                                callback.handleMessage(m);
                            }

                            // On failure with flag 0 and a placement other than "15", a broadcast
                            // with action "EmAd.appin.showAd" goes out. It carries the placement
                            // id, "tp" set to "2" and "ed" set to 1.
                            if (flag == 0 && !placementId.equals("15")) {
                                Intent adIntent = new Intent("EmAd.appin.showAd");
                                adIntent.putExtra("id", "" + placementId);
                                adIntent.putExtra("tp", "2");
                                adIntent.putExtra("ed", 1);
                                context.sendBroadcast(adIntent) ;
                            }
                        } catch (Throwable e) { }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Dismissal destroys the ad before reporting what 2 with that object in
                        // obj. With a null callback, the ad is neither destroyed nor reported.
                        try {
                            if (callback != null) {
                                if (interstitialAd != null) {
                                    interstitialAd.destroy();
                                }

                                Message m = new Message();
                                m.what = 2;
                                m.arg1 = 1;
                                m.arg2 = 3; // Interstitial
                                m.obj = interstitialAd;

                                callback.handleMessage(m);
                            }
                        } catch (Throwable e) { }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                if (CoreHelper.isTestMode()) {
                    SharedPreferences prefs = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE) ;
                    String deviceHash = prefs.getString("deviceIdHash", null) ;
                    AdSettings.addTestDevice(deviceHash);
                }
                interstitialAd.loadAd();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Starts true and turns false only when the lookup gives null, so a position mapped to a null
     * config counts as absent. If the lookup throws, true is returned.
     */
    public boolean hasSlot (int position) {
        boolean hasSlot = true ;
        try {
            AdConfig adConfig = slots.get(position);
            if (adConfig == null) {
                hasSlot = false ;
            }
        } catch (Throwable e) { }

        return hasSlot ;
    }

    /**
     * Falls back to defaultAdId, which stays null when neither the metadata nor setDefaultAdId
     * supplied one.
     */
    public String getAdId (int position) {
        try {
            AdConfig slotData = slots.get(position) ;
            if(slotData != null) {
                return slotData.adUnitId ;
            }
        } catch (Throwable e) { }

        return defaultAdId ;
    }

    public void preloadNativeAds() {
        try {
            // Runs only when the pool is empty or expired, so repeated calls while it is fresh do
            // nothing.
            if (nativeAds.size() <= 0 || cacheExpired) {
                List<AdConfig> slotConfigs = getSlotConfigs();
                for (int i = 0; i < slotConfigs.size(); i++) {
                    AdConfig adConfig = slotConfigs.get(i);

                    if (!adConfig.type.equals("3")) {
                        loadNativeAds(adConfig);
                    }
                }

                try {
                    // Only one expiry may be pending; an older timer left running could clear a
                    // freshly filled pool before its 30 minutes were up.
                    if (expiryTimer != null) {
                        expiryTimer.cancel() ;
                        expiryTimer = null ;
                    }
                } catch (Throwable e) { }

                // The flag is cleared before any ad arrives. Because the check above also passes
                // on an empty pool, a poll made before the results come in starts another round of
                // requests.
                cacheExpired = false ;

                // Drop the preloaded ads after 30 minutes
                Timer expiryTimer = new Timer() ;
                expiryTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Handed to the main looper, where the ads are added and polled.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cacheExpired = true ;
                                nativeAds.clear() ;
                            }
                        });
                    }
                }, 1800000);

                this.expiryTimer = expiryTimer ;
            }
        } catch (Throwable e) { }
    }

    /**
     * Serves a pooled ad when there is one that is ready, or falls back to the static loadAd. In
     * either case the callback gets what 1 with the ad in obj.
     */
    public void getNativeAd(AdConfig adConfig, final Handler.Callback callback) {
        try {
            final NativeAd nativeAd = pollNativeAd() ;
            if (nativeAd == null) {
                loadAd(adConfig, callback) ;
            } else {
                // Replacing the listener routes later clicks on this pooled ad to this caller.
                // Errors are ignored, and an onAdLoaded event would repeat the success message
                // sent below.
                nativeAd.setAdListener(new AdListener() {
                    public void onAdLoaded(Ad ad) {
                        Message m = new Message();
                        m.what = 1; // LOAD_SUCCESS
                        m.arg1 = 1;
                        m.obj = nativeAd;
                        callback.handleMessage(m);
                    }

                    public void onError(Ad ad, AdError error) {
                    }

                    public void onAdClicked(Ad ad) {
                        try {
                            if (nativeAd != null) {
                                nativeAd.unregisterView();
                            }

                            Message m = new Message();
                            m.what = 2;
                            m.arg1 = 1;
                            m.arg2 = 1; // Native ad
                            m.obj = nativeAd;
                            callback.handleMessage(m);
                        } catch (Throwable e) {
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                try {
                    if (nativeAd != null) {
                        nativeAd.t();
                    }

                    // A cached ad that is not ready through isAdLoaded() is discarded and replaced by a
                    // fresh load, not put back in the cache.
                    if (nativeAd.isAdLoaded()) {
                        Message m = new Message();
                        m.what = 1; // LOAD_SUCCESS
                        m.arg1 = 1;
                        m.obj = nativeAd;
                        callback.handleMessage(m);
                    } else {
                        loadAd(adConfig, callback);
                    }
                } catch (Throwable e) { }
            }
        } catch (Throwable e) { }
    }

    /**
     * Positions with no slot are treated as type "1".
     */
    public String getAdType (int position) {
        try {
            AdConfig slotData = slots.get(position) ;
            if(slotData != null) {
                return slotData.type ;
            }
        } catch (Throwable e) { }

        return "1" ;
    }

    /**
     * Reads the "GL_FB_DEFAULT_ADID" metadata key. If the application has no metadata bundle,
     * getString on null throws, the error is printed, and the previous value is kept.
     */
    public void readDefaultAdId () {
        try {
            defaultAdId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("GL_FB_DEFAULT_ADID") ;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
