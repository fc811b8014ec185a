/*
 * Loads and shows Google Mobile Ads banners and interstitials from an AdConfig, and reports events
 * to a Handler.Callback as Message objects with arg1 set to 2. In those messages, what is 1 for a
 * loaded banner (with the AdView in obj), 3 for a closed ad or one that left the app, and -1 for a
 * failed load. The singleton reads the app id and the default ad unit id from manifest meta-data
 * when it is first created. show() stores the callback and banner size in static fields, then
 * dispatches to showBanner or loadAndShowInterstitial; if the config's ad unit id is empty, it
 * substitutes the default. A separate path preloads interstitials into a list, showInterstitial
 * takes a random one from it, and a timer on the main looper later clears the list.
 */
package com.SeltaNix.Ads;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdManager {

    /**
     * Created lazily by getInstance; the static fields below are shared by every caller.
     */
    private static AdManager instance = null;
    /**
     * Application context from CoreHelper, assigned in the constructor; every ad load,
     * startActivity and sendBroadcast here goes through it, so it is only set once the singleton
     * exists.
     */
    private static Context context = null;
    private static String appId = null;
    /**
     * Fallback ad unit id from meta-data, used by show() when config.adUnitId is empty and by
     * getAdUnitId when no config is cached; stays null if reading meta-data failed.
     */
    private static String defaultAdUnitId = null;

    /**
     * Configs keyed by integer id, written by cacheConfig and read by hasCached, getAdUnitId and
     * getAdType.
     */
    private static HashMap<Integer, AdConfig> configs = new HashMap<Integer, AdConfig>();

    /**
     * Overwritten by each call to show(); the load methods themselves use the handler passed to
     * them.
     */
    private static Handler.Callback callback = null;
    /**
     * Size for the next AdView built by showBanner; set by show(), so calling showBanner directly
     * reuses the size from the last show() call, or null before any.
     */
    private static AdSize bannerSize = null;

    private boolean ready = false;

    private List<AdView> adViews = new ArrayList<AdView>();
    /**
     * Preloaded interstitials; entries are added only from their onAdLoaded callbacks, removed one
     * at a time by pollInterstitial and all dropped by the timer in preloadInterstitials.
     */
    private List<InterstitialAd> interstitials = new ArrayList<InterstitialAd>();

    private boolean enabled = true;
    /**
     * True until the first preloadInterstitials call and again after its five-minute timer fires;
     * while it is true, pollInterstitial requests a preload instead of handing out a cached ad.
     */
    private boolean loadAllowed = true;

    /**
     * Private, so getInstance is the only way to build the singleton; a meta-data failure is
     * printed and leaves appId and defaultAdUnitId null.
     */
    private AdManager() {
        context = CoreHelper.getContext();

        try {
            readMetaData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    /**
     * Starts a load for one config's ad unit; the ad joins the cache only when onAdLoaded fires,
     * so a failed load leaves the cache unchanged, and the other callbacks only call super.
     */
    private void loadInterstitial(AdConfig config) {
        try {

            MobileAds.initialize(context);
            final InterstitialAd interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(config.adUnitId);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int arg0) {
                    super.onAdFailedToLoad(arg0);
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
                    interstitials.add(interstitial);
                }
            });
            interstitial.loadAd(new AdRequest.Builder().addTestDevice(CoreHelper.getAdRequest()).build());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * config.type and config.adUnitId are dereferenced without null checks, so both must be
     * non-null.
     */
    @SuppressLint("NewApi")
    public static void show(AdConfig config, final Handler.Callback handler) {

        callback = handler;
        // An explicit adSize wins; otherwise width and height are each divided by three, so 960 by
        // 150 gives a 320 by 50 banner, and the default -1 values give 0 by 0 under integer
        // division.
        if (config.adSize != null)
            bannerSize = config.adSize;
        else
            bannerSize = new AdSize(config.width / 3, config.height / 3);
        // type "3" marks an interstitial, anything else is shown as a banner
        if (config.type.equals("3"))
            getInstance().loadAndShowInterstitial(
                    config.adUnitId.length() > 0 ? config.adUnitId
                            : defaultAdUnitId, handler, config.id, config.flag);
        else
            getInstance().showBanner(
                    config.adUnitId.length() > 0 ? config.adUnitId
                            : defaultAdUnitId, handler);

    }

    private List<AdConfig> loadConfigs() {
        // Returns the configs from CoreHelper.getConfigsByType(3); the loop in preloadInterstitials
        // still filters by type "3".
        return CoreHelper.getConfigsByType(3);
    }

    /**
     * Stores the config under key, replacing any earlier config with the same key.
     */
    public void cacheConfig(int key, AdConfig config) {
        try {
            configs.put(key, config);
        } catch (Throwable e) {
        }
    }

    /**
     * Prefers a cached interstitial; when pollInterstitial yields none, it falls back to
     * show(config, handler), which builds a fresh request from the config.
     */
    public void showInterstitial(AdConfig config, final Handler.Callback handler, final String id, final int flag) {
        try {
            // For id "14" an ExitActivity is started before any ad work begins; a failure here is
            // swallowed so the ad path still runs.
            if (id.equals("14")) {
                Intent intent = new Intent(context, ExitActivity.class);
                context.startActivity(intent);
            }
        } catch (Throwable e) {
        }
        try {
            MobileAds.initialize(context);
            // Returns null on first use (loadAllowed true) and whenever the cache is empty, and in
            // both cases it triggers a preload as a side effect.
            final InterstitialAd interstitial = pollInterstitial();
            if (interstitial == null)
                show(config, handler);
            else {

                // Replaces the listener set in loadInterstitial, so the cached ad now reports to
                // this handler and id.
                interstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        try {
                            if (handler != null) {
                                Message message = new Message();
                                message.what = 3;
                                message.arg1 = 2;
                                handler.handleMessage(message);
                            }
                        } catch (Throwable ex) {
                        }

                        // For id "14", closing the ad also closes an existing ExitActivity; if
                        // none exists yet, one is started and its instance is checked again and
                        // closed 500 ms later on the main looper.
                        if (id.equals("14")) {
                            if (ExitActivity.instance != null)
                                ExitActivity.instance.close();
                            else {
                                try {
                                    if (id.equals("14")) {
                                        Intent intent = new Intent(context, ExitActivity.class);
                                        context.startActivity(intent);
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (ExitActivity.instance != null)
                                                        ExitActivity.instance.close();
                                                } catch (Throwable tx) {

                                                }
                                            }
                                        }, 500);
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int arg0) {
                        super.onAdFailedToLoad(arg0);
                        try {
                            if (handler != null) {
                                Message message = new Message();
                                message.what = -1;
                                message.arg1 = 2;
                                handler.handleMessage(message);
                            }

                            // The broadcast goes out only when flag is 0 and id is not "15"; it
                            // carries id as a string, tp as the string "1" and ed as the int 1.
                            if (flag == 0 && !id.equals("15")) {
                                Intent intent = new Intent(
                                        "EmAd.appin.showAd");
                                intent.putExtra("id", "" + id);
                                intent.putExtra("tp", "1");
                                intent.putExtra("ed", 1);
                                context.sendBroadcast(intent);
                            }
                        } catch (Throwable ignored) {
                        }
                        // On a failed load, only id "14" goes on to close the ExitActivity.
                        if (!id.equals("14"))
                            return;
                        if (ExitActivity.instance != null)
                            ExitActivity.instance.close();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        if (handler == null) return;
                        try {
                            Message message = new Message();
                            message.what = 3;
                            message.arg1 = 2;
                            handler.handleMessage(message);
                        } catch (Throwable ignored) { }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The ad is shown from onAdLoaded only when isLoaded() reports true.
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }
                });

                // If isLoaded() already reports true, the ad is shown immediately; otherwise a new load
                // is requested and onAdLoaded shows it.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                else {
                    // Reached only when the cached ad reports not loaded; onAdLoaded above then
                    // shows it once the new request completes.
                    interstitial.loadAd(new AdRequest.Builder().addTestDevice(CoreHelper.getAdRequest())
                            .build());
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null and preloads when the cache is empty or loadAllowed is true; otherwise it
     * removes and returns a random entry. With three cached ads, Math.random() in [0, 1) times 3
     * truncates to 0, 1 or 2, so the index stays in range.
     */
    private InterstitialAd pollInterstitial() {
        InterstitialAd inter = null;
        try {
            if (interstitials.size() == 0 || loadAllowed) {
                // no usable interstitial cached, request more
                preloadInterstitials();
            } else {
                int size = interstitials.size();
                int index = (int) (Math.random() * size);
                inter = interstitials.get(index);
                try {
                    interstitials.remove(index);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e1) {
        }

        return inter;
    }

    /**
     * Builds a new AdView on each call, sized by bannerSize; in onAdClosed and onAdFailedToLoad a
     * null handler throws inside the try and is swallowed, while the other callbacks check for
     * null first.
     */
    public void showBanner(final String adid, final Handler.Callback handler) {
        // An empty or null id returns without loading.
        if (adid == null || adid.length() <= 0) {
            Log.d("showNativeByCallBack:", "null");
            return;
        }

        try {
            MobileAds.initialize(context);

            final AdView adView = new AdView(context);
            adView.setAdUnitId(adid);

            adView.setAdSize(bannerSize);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = 2;

                        handler.handleMessage(message);
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onAdFailedToLoad(int arg0) {
                    super.onAdFailedToLoad(arg0);
                    try {
                        Message message = new Message();
                        message.what = -1;

                        message.arg1 = 2;
                        // Only the banner failure path passes the SDK error code, in arg2.
                        message.arg2 = arg0;

                        handler.handleMessage(message);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (handler == null) return;
                    try {
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = 2;
                        handler.handleMessage(message);
                    } catch (Throwable ignored) { }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The loaded AdView is passed to the handler in obj, unless isLoading() reports true.
                    if (handler != null && !adView.isLoading()) {
                        try {
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = 2;

                            message.obj = adView;
                            handler.handleMessage(message);
                        } catch (Throwable ignored) {
                        }

                    }

                }
            });
            // Nothing is reported until a listener callback fires; the caller receives the AdView
            // only through the what 1 message.
            adView.loadAd(new AdRequest.Builder().addTestDevice(
                    CoreHelper.getAdRequest()).build());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a fresh interstitial on every call, bypassing the cache, and shows it as soon as it
     * loads. Close and failure handling match showInterstitial, including the ExitActivity steps
     * for id "14" and the broadcast when flag is 0.
     */
    public void loadAndShowInterstitial(final String adid,
                                        final Handler.Callback handler, final String id, final int flag) {
        // An empty or null id returns without loading.
        if (adid == null || adid.length() <= 0) {
            Log.d("showNativeByCallBack:", "null");
            return;
        }

        try {
            MobileAds.initialize(context);

            final InterstitialAd interstitial = new InterstitialAd(context);

            interstitial.setAdUnitId(adid);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {
                        if (handler != null) {
                            Message message = new Message();
                            message.what = 3;
                            message.arg1 = 2;
                            handler.handleMessage(message);
                        }
                    } catch (Throwable ex) {
                    }

                    // The close-time handling is the same as in showInterstitial: close an
                    // existing ExitActivity, or start one and close it after 500 ms.
                    if (id.equals("14")) {
                        if (ExitActivity.instance != null)
                            ExitActivity.instance.close();
                        else {
                            try {
                                if (id.equals("14")) {
                                    Intent intent = new Intent(context, ExitActivity.class);
                                    context.startActivity(intent);
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (ExitActivity.instance != null)
                                                    ExitActivity.instance.close();
                                            } catch (Throwable tx) {

                                            }
                                        }
                                    }, 500);
                                }
                            } catch (Throwable ignored) {
                            }

                        }
                    }


                }

                @Override
                public void onAdFailedToLoad(int err) {
                    super.onAdFailedToLoad(err);
                    try {
                        if (handler != null) {
                            Message message = new Message();
                            message.what = -1;
                            message.arg1 = 2;
                            handler.handleMessage(message);
                        }

                        // Same broadcast as in showInterstitial, skipped when flag is nonzero or
                        // id is "15".
                        if (flag == 0 && !id.equals("15")) {
                            Intent intent = new Intent(
                                    "EmAd.appin.showAd");
                            intent.putExtra("id", "" + id);
                            intent.putExtra("tp", "1");
                            intent.putExtra("ed", 1);
                            context.sendBroadcast(intent);
                        }
                    } catch (Throwable ignored) {
                    }

                    if (!id.equals("14"))
                        return;
                    if (ExitActivity.instance != null)
                        ExitActivity.instance.close();

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (handler == null) return;
                    try {
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = 2;
                        handler.handleMessage(message);
                    } catch (Throwable ignored) { }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The interstitial is shown only when isLoaded() reports true; otherwise only a log
                    // line is written.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        Log.d("TAG",
                                "The interstitial wasn't loaded yet.");
                    }
                }
            });
            interstitial.loadAd(new AdRequest.Builder().addTestDevice(
                    CoreHelper.getAdRequest()).build());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false only when the map holds no config for id, or holds null under it.
     */
    public boolean hasCached(int id) {
        try {
            if (configs.get(id) == null)
                return false;
        } catch (Throwable e) {
        }

        return true;
    }

    /**
     * Returns the cached config's ad unit id, which may be empty; if no config is cached for id,
     * it returns defaultAdUnitId.
     */
    public String getAdUnitId(int id) {
        try {
            AdConfig config = configs.get(id);
            if (config != null)
                return config.adUnitId;
        } catch (Throwable e1) {
        }

        return defaultAdUnitId;
    }

    /**
     * Returns "1" when no config is cached for id.
     */
    public String getAdType(int id) {
        try {
            AdConfig config = configs.get(id);
            if (config != null)
                return config.type;
        } catch (Throwable e1) {
        }

        return "1";
    }

    /**
     * Returns early while ads are cached and the timer is still pending; any exception, including
     * a null list from loadConfigs, is swallowed.
     */
    public void preloadInterstitials() {
        try {
            // Both conditions are needed to skip: an empty cache, or an expired timer, lets the
            // preload run.
            if (interstitials.size() > 0 && !loadAllowed)
                return;

            List<AdConfig> cfs = loadConfigs();

            // Only configs of type "3" are preloaded; the interstitial joins the cache only in its
            // onAdLoaded callback, not when the request is sent.
            for (int i = 0; i < cfs.size(); i++) {
                AdConfig config = cfs.get(i);
                if (config.type.equals("3"))
                    loadInterstitial(config);
            }

            // The first preload arms a single five-minute timer on the main looper, where the
            // cache is used; until it fires, further calls return early while any interstitial is
            // cached.
            if (loadAllowed) {
                loadAllowed = false;
                long delay = 300000; // 5 minutes
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        // Re-enables loading and discards every cached ad, whether or not it was
                        // shown, so a preloaded interstitial is kept for about five minutes at
                        // most.
                        loadAllowed = true;
                        interstitials.clear();
                    }
                }, delay);
            }

        } catch (Throwable e) {
        }
    }

    /**
     * Bundle.getString returns null for a missing key; a missing meta-data bundle throws
     * NullPointerException, which is caught and leaves both fields unchanged.
     */
    public void readMetaData() {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            appId = applicationInfo.metaData.getString("EM_ADMOB_APPID");
            defaultAdUnitId = applicationInfo.metaData
                    .getString("EM_ADMOB_DEFAULT_ADID");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
