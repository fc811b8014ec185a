/*
 * Loads and shows Google Mobile Ads banners and interstitials for placements described by AdConfig
 * objects, and reports ad events to a caller's Handler.Callback as Message objects. A lazily
 * created singleton reads the AdMob application id and a fallback ad unit id from manifest
 * meta-data and initialises MobileAds. The static configureAndShow entry point then takes the
 * interstitial path when the config's type is "3" and the banner path otherwise. Closing an
 * interstitial preloads every type "3" config from CoreHelper into a cache, which
 * showConfiguredInterstitial draws from only after enableInterstitials has been called. Placement
 * "14" starts ExitActivity and later calls its onAdFinished; every show method initialises
 * MobileAds again before creating an ad.
 */
package com.SeltaNix.AdMobMul.proto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.SeltaNix.BaseMul.Activity.ExitActivity;
import com.SeltaNix.Shell.Core.AdConfig;
import com.SeltaNix.Shell.Core.CoreHelper;
import com.facebook.ads.internal.d_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class AdMobManager {
    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static AdMobManager instance = null;
    /**
     * Set by the constructor from CoreHelper, so any method that uses it needs getInstance to have
     * run first; configureAndShow guarantees this by calling getInstance itself.
     */
    private static Context context = null;
    private static String appId = null;
    private static String defaultAdId = null;
    /**
     * Keyed by the caller's integer id. It is filled only through putAdConfig and read by
     * hasAdConfig, getAdId and getAdType, never by the show methods.
     */
    private static HashMap<Integer, AdConfig> adConfigs = new HashMap();
    /**
     * Holds the callback most recently passed to configureAndShow; the show methods use the
     * callback given as a parameter instead.
     */
    private static Handler.Callback callback = null;
    /**
     * Shared by every banner that showNativeAd creates. configureAndShow sets it before each show,
     * so a direct showNativeAd call uses whatever size was stored last, or null if
     * configureAndShow has never run.
     */
    private static AdSize adSize = null;
    private boolean preloadDone = false;
    private List<AdView> nativeAds = new ArrayList();
    /**
     * Cache of interstitials that finished loading. loadInterstitial's listener adds to it and
     * getLoadedInterstitial removes one entry per call; no cap limits its size.
     */
    private List<InterstitialAd> interstitialAds = new ArrayList();
    private boolean active = true;

    // while true, cached interstitials are not handed out
    private boolean interstitialsEnabled = true;
    private Timer timer = null;
    private Timer secondTimer = null;

    /**
     * Needs CoreHelper to already hold a context, because readAdIdsFromMetadata and
     * MobileAds.initialize both use it.
     */
    private AdMobManager() {
        // context must be set before readAdIdsFromMetadata runs, because that method asks this
        // context for the package manager.
        context = CoreHelper.getContext();
        try {
            // appId has to be filled here before it goes to d_2.b below. Any failure in these
            // steps is printed, and the instance is still created.
            readAdIdsFromMetadata();
            d_2.a("tyRw26w");
            String td = d_2.b(appId);
            // The application id handed to MobileAds is the string that d_2.b returns for the
            // metadata value.
            MobileAds.initialize(context, td);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // preloads an interstitial and keeps it for later use
    private void loadInterstitial(AdConfig adConfig) {
        try {
            // The ad unit id goes through d_2.d, the same call showInterstitialById uses; banners
            // use d_2.c instead.
            String id = d_2.b(appId);
            MobileAds.initialize(context, id);
            final InterstitialAd interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(d_2.d(adConfig.adUnitId));
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // An ad joins the cache only after it has loaded, so a failed load leaves
                    // nothing behind. Each close of a shown interstitial can add one more ad per
                    // type "3" config.
                    interstitialAds.add(interstitial);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized, so concurrent first calls build only one instance and MobileAds is initialised
     * once on this path.
     */
    public static synchronized AdMobManager getInstance() {
        if (instance == null) {
            instance = new AdMobManager();
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public static void configureAndShow(AdConfig adConfig, Handler.Callback callback) {
        AdMobManager.callback = callback;
        // An explicit adSize wins. Otherwise both sides are divided by three with integer
        // division: 960 x 150 gives AdSize(320, 50), and 100 x 100 gives 33 x 33.
        if (adConfig.adSize != null) {
            AdMobManager.adSize = adConfig.adSize;
        } else {
            AdMobManager.adSize = new AdSize(adConfig.width / 3, adConfig.height / 3);
        }
        // adUnitId must be non-null, because its length is read. When it is empty the manifest
        // default is used, and that default is itself null if the meta-data lacked it, in which
        // case the show method logs and returns.
        if (adConfig.type.equals("3")) {
            // adConfig.id becomes the placement id and adConfig.flag decides whether a failed load
            // is broadcast.
            getInstance().showInterstitialById(adConfig.adUnitId.length() > 0 ? adConfig.adUnitId : defaultAdId, callback, adConfig.id, adConfig.flag);
        } else {
            getInstance().showNativeAd(adConfig.adUnitId.length() > 0 ? adConfig.adUnitId : defaultAdId, callback);
        }
    }

    public static void setDefaultAdId(String defId) {
        try {
            // An empty string keeps the previous default. A null argument throws at length(); the
            // exception is caught and printed, and the old value is kept as well.
            if (defId.length() > 0) {
                defaultAdId = defId;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // takes a random preloaded interstitial out of the cache, or null
    private InterstitialAd getLoadedInterstitial(String id) {
        InterstitialAd interstitial = null;
        try {

            // Returns null while the cache is empty or while interstitialsEnabled is still true,
            // that is, until enableInterstitials has been called.
            if (interstitialAds.size() == 0 || interstitialsEnabled) {
                if (id.equals("14")) {
                }
            } else {
                // Picks a uniform random index; for example, with 3 cached ads and Math.random()
                // at 0.7, the index is (int) 2.1 = 2.
                int pos = (int) (Math.random() * interstitialAds.size());
                interstitial = interstitialAds.get(pos);
                try {
                    // The ad is removed so it is handed out only once.
                    interstitialAds.remove(pos);
                } catch (Throwable t) {

                }

            }
        } catch (Throwable e) {

        }
        return interstitial;
    }

    private List<AdConfig> getAdConfigs() {
        // Callers still check each entry's type against "3" before loading it.
        return CoreHelper.getConfigsByType(3);
    }

    public void putAdConfig(int id, AdConfig adConfig) {
        try {
            // A repeated id replaces the config stored earlier.
            adConfigs.put(id, adConfig);
        } catch (Throwable e) {

        }
    }

    public void showConfiguredInterstitial(final AdConfig adConfig, final Handler.Callback callback, final String id, final int flag) {
        // id "14" is the exit screen placement
        try {
            // The exit screen is started before any ad is looked up. FLAG_ACTIVITY_NEW_TASK is
            // needed because context is not necessarily an Activity.
            if (id.equals("14")) {
                Intent intent = new Intent(context, ExitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Throwable t) {

        }
        try {
            String appId = d_2.b(AdMobManager.appId);
            MobileAds.initialize(context, appId);
            InterstitialAd interstitial = getLoadedInterstitial(id);
            // With no usable cached ad, the request falls back to configureAndShow with the same
            // config. That builds a fresh ad, and the placement and flag then come from adConfig
            // rather than from the id and flag parameters.
            if (interstitial == null) {
                configureAndShow(adConfig, callback);
                return;
            }
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A close sends what = 3 with arg1 = 2; arg2 stays 0 on this path, while
                    // showInterstitialById sends 3 and banners send 2.
                    try {
                        if (callback != null) {
                            Message m = new Message();
                            m.what = 3;
                            m.arg1 = 2;
                            callback.handleMessage(m);
                        }
                    } catch (Throwable t) {

                    }
                    try {
                        // Refills the cache by loading a new interstitial for every type "3"
                        // config that CoreHelper returns.
                        List<AdConfig> l = getAdConfigs();
                        for (int i = 0; i < l.size(); i++) {
                            AdConfig ac = l.get(i);
                            if (ac.type.equals("3")) {
                                loadInterstitial(ac);
                            }
                        }
                    } catch (Throwable t) {

                    }
                    // For the exit placement, a live ExitActivity is told at once. Otherwise the
                    // activity is started again, and after 500 ms on the main looper it is told,
                    // but only if it exists by then.
                    if (id.equals("14")) {
                        if (ExitActivity.instance != null) {
                            ExitActivity.instance.onAdFinished();
                        } else {
                            try {
                                if (id.equals("14")) {
                                    Intent intent = new Intent(context, ExitActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (ExitActivity.instance != null) {
                                                    ExitActivity.instance.onAdFinished();
                                                }
                                            } catch (Throwable t) {

                                            }
                                        }
                                    }, 500);
                                }
                            } catch (Throwable t) {

                            }
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    try {
                        if (callback != null) {
                            Message m = new Message();
                            // A failure reports what = -1 to the callback before any broadcast is
                            // sent.
                            m.what = -1;
                            m.arg1 = 2;
                            callback.handleMessage(m);
                        }
                        // Only when flag is 0 is the failure broadcast with action
                        // "GlAd.appin.showAd" and extras id, tp = "1" and ed = 1, for any receiver
                        // registered for that action.
                        if (flag == 0) {
                            Intent intent = new Intent("GlAd.appin.showAd");
                            intent.putExtra("id", "" + id);
                            intent.putExtra("tp", "1");
                            intent.putExtra("ed", 1);
                            context.sendBroadcast(intent);
                        }
                    } catch (Throwable t) {

                    }
                    // The exit screen is released on failure too, but only if ExitActivity already
                    // exists; no relaunch or retry happens here.
                    if (id.equals("14")) {
                        if (ExitActivity.instance != null) {
                            ExitActivity.instance.onAdFinished();
                        }
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (callback != null) {
                        try {
                            Message m = new Message();
                            m.what = 3;
                            m.arg1 = 2;
                            callback.handleMessage(m);
                        } catch (Throwable t) {

                        }
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Covers the branch below in which a cached ad is loaded again: the ad is
                    // shown as soon as that load completes.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            });
            // A cached ad that isLoaded() reports as true is shown at once; otherwise it is loaded again
            // and shown from d.
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void showNativeAd(String id, final Handler.Callback callback) {
        // A null or empty id logs and returns without sending any message, so the callback hears
        // nothing.
        if (id == null || id.length() <= 0) {
            Log.d("showNativeByCallBack:", "null");
            return;
        }
        try {
            String appId = d_2.b(AdMobManager.appId);
            MobileAds.initialize(context, appId);
            final AdView adView = new AdView(context);
            // Banner ids go through d_2.c, while both interstitial paths use d_2.d.
            adView.setAdUnitId(d_2.c(id));
            // Uses the shared adSize that configureAndShow stored most recently.
            adView.setAdSize(adSize);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {
                        Message m = new Message();
                        m.what = 3;
                        m.arg1 = 2;
                        m.arg2 = 2;
                        // Unlike onAdLeftApplication, this does not check callback for null; a
                        // NullPointerException would be caught by the catch below, and no message
                        // would be sent.
                        callback.handleMessage(m);
                    } catch (Throwable t) {

                    }

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    try {
                        Message m = new Message();
                        m.what = -1;
                        m.arg1 = 2;
                        m.arg2 = 2;
                        // Every banner message carries arg1 = 2 and arg2 = 2. The receiver can use
                        // arg2 to tell these apart from showInterstitialById messages, which carry
                        // arg2 = 3.
                        callback.handleMessage(m);
                    } catch (Throwable t) {

                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (callback != null) {
                        try {
                            Message m = new Message();
                            m.what = 3;
                            m.arg1 = 2;
                            m.arg2 = 2;
                            callback.handleMessage(m);
                        } catch (Throwable t) {

                        }
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (callback != null) {
                        // The view is handed to the callback in message what = 1 only while
                        // adView.isLoading() is false.
                        if (!adView.isLoading()) {
                            try {
                                Message m = new Message();
                                m.what = 1;
                                m.arg1 = 2;
                                m.arg2 = 2;
                                // This code never attaches the AdView to a layout, so the receiver
                                // of what = 1 has to place it for the banner to be seen.
                                m.obj = adView;
                                callback.handleMessage(m);
                            } catch (Throwable t) {

                            }
                        }
                    }
                }

            });
            AdRequest adRequest = new AdRequest.Builder().build();
            // Each call builds a separate AdView; nothing here keeps or reuses it.
            adView.loadAd(adRequest);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds and loads a new interstitial without using the cache. id is the ad unit and
     * placementId is the placement, where "14" means the exit screen.
     */
    public void showInterstitialById(String id, final Handler.Callback callback, final String placementId, final int flag) {
        if (id == null || id.length() <= 0) {
            Log.d("showNativeByCallBack:", "null");
            return;
        }
        try {
            // Like showConfiguredInterstitial, the exit screen is started before the ad loads, so
            // the ad appears over it.
            if (placementId.equals("14")) {
                Intent intent = new Intent(context, ExitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Throwable t) {

        }
        try {
            String appId = d_2.b(AdMobManager.appId);
            MobileAds.initialize(context, appId);
            // A new interstitial is built for each call. It is never added to interstitialAds, so
            // it is used only for this request.
            final InterstitialAd interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(d_2.d(id));
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {
                        if (callback != null) {
                            Message m = new Message();
                            m.what = 3;
                            m.arg1 = 2;
                            // arg2 = 3 marks events from this method.
                            m.arg2 = 3;
                            callback.handleMessage(m);
                        }
                    } catch (Throwable t) {

                    }
                    try {
                        // Closing the ad starts the preload of every type "3" config into the
                        // cache that showConfiguredInterstitial uses.
                        List<AdConfig> l = getAdConfigs();
                        for (int i = 0; i < l.size(); i++) {
                            AdConfig ac = l.get(i);
                            if (ac.type.equals("3")) {
                                loadInterstitial(ac);
                            }
                        }
                    } catch (Throwable t) {

                    }
                    // The same exit handling as showConfiguredInterstitial: notify a live
                    // ExitActivity, or relaunch it and check again after 500 ms.
                    if (placementId.equals("14")) {
                        if (ExitActivity.instance != null) {
                            ExitActivity.instance.onAdFinished();
                        } else {
                            try {
                                if (placementId.equals("14")) {
                                    Intent intent = new Intent(context, ExitActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (ExitActivity.instance != null) {
                                                    ExitActivity.instance.onAdFinished();
                                                }
                                            } catch (Throwable t) {

                                            }
                                        }
                                    }, 500);
                                }
                            } catch (Throwable t) {

                            }
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    try {
                        if (callback != null) {
                            Message m = new Message();
                            m.what = -1;
                            m.arg1 = 2;
                            m.arg2 = 3;
                            callback.handleMessage(m);
                        }
                        // flag 0 sends the same failure broadcast, with placementId as the id
                        // extra.
                        if (flag == 0) {
                            Intent intent = new Intent("GlAd.appin.showAd");
                            intent.putExtra("id", "" + placementId);
                            intent.putExtra("tp", "1");
                            intent.putExtra("ed", 1);
                            context.sendBroadcast(intent);
                        }
                    } catch (Throwable t) {

                    }
                    // On failure ExitActivity is notified only if it already exists.
                    if (placementId.equals("14")) {
                        if (ExitActivity.instance != null) {
                            ExitActivity.instance.onAdFinished();
                        }
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (callback != null) {
                        try {
                            Message m = new Message();
                            m.what = 3;
                            m.arg1 = 2;
                            m.arg2 = 3;
                            callback.handleMessage(m);
                        } catch (Throwable t) {

                        }
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // With a callback, the loaded ad is passed out in message what = 1 for the
                    // receiver to show. Without one, it is shown here if isLoaded() is true.
                    if (callback != null) {
                        try {
                            Message m = new Message();
                            m.what = 1;
                            m.arg1 = 2;
                            m.arg2 = 3;
                            m.obj = interstitial;
                            callback.handleMessage(m);
                        } catch (Throwable t) {

                        }
                    } else if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }

            });

            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading starts at once. The outcome reaches the caller only through the listener
            // above, never through a return value.
            interstitial.loadAd(adRequest);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public boolean hasAdConfig(int id) {
        try {
            // Returns false only when the map has no entry, or a null value, for id.
            if (adConfigs.get(id) == null) {
                return false;
            }
            return true;
        } catch (Throwable t) {

        }
        return true;
    }

    public String getAdId(int id) {
        try {
            // Falls back to defaultAdId when no config is stored for id; that default can itself
            // be null if the manifest lacks it.
            AdConfig config = adConfigs.get(id);
            if (config != null) {
                return config.adUnitId;
            }
        } catch (Throwable t) {

        }
        return defaultAdId;
    }

    public void enableInterstitials() {
        // Clearing the flag lets getLoadedInterstitial hand out cached ads; nothing in this class
        // sets it back to true.
        interstitialsEnabled = false;
    }

    public String getAdType(int id) {
        try {
            AdConfig config = adConfigs.get(id);
            if (config != null) {
                return config.type;
            }
        } catch (Throwable t) {

        }
        // With no config stored for id, the type defaults to "1", which configureAndShow would
        // route to the banner path.
        return "1";
    }

    public void readAdIdsFromMetadata() {
        try {
            // Reads meta-data from the manifest's application element. ApplicationInfo.metaData is
            // null when the app declares none; the resulting exception is printed and both ids
            // keep their earlier values.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = ai.metaData.getString("GL_ADMOB_APPID");
            defaultAdId = ai.metaData.getString("GL_ADMOB_DEFAULT_ADID");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
