/*
 * A static registry and dispatcher for ads. init() stores the application context and clears the
 * placement lists, and the add methods record placements. start() registers one receiver for the
 * two ad command actions and the push action, stores a device hash in debuggable builds, and calls
 * FbAdCache's preloadNativeAds and AdMobManager's enableInterstitials. addBanner gives each banner
 * config to the cache of network "1", "2" or "3", while interstitials stay in a local map that
 * handleReceive reads when an ad command arrives. All state is static and most methods use
 * context, so init must run first.
 */
package com.SeltaNix.Shell.Core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.SeltaNix.AdMobMul.proto.AdMobManager;
import com.SeltaNix.FbMul.proto.FbAdCache;
import com.SeltaNix.MopubMul.proto.MopubAdCache;
import com.google.android.gms.ads.AdSize;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hub of the ad shell: keeps the application context and the registered placements, hands banner
 * loads to the network managers and turns ad commands ("GlAd.appin.showAd", "EmAd.appin.showAd")
 * into interstitials. Networks: "1" Facebook, "2" AdMob, "3" MoPub.
 */
public class CoreHelper {

    /**
     * Action of a push message; its text travels in the extra "msg".
     */
    public static final String ACTION_PUSH = "com.SeltaNix.Shell.Core.PUSH";

    /**
     * The application context set by init. It is null until then, so getContext, start, notify and
     * the preference methods depend on init having run.
     */
    private static Context context = null;
    /**
     * Every placement passed through record(), banners with type "1" and interstitials with type
     * "3". getConfigsByType filters it, and init empties it.
     */
    private static List<AdConfig> configs = new ArrayList<>();
    /**
     * Interstitials by network and position, e.g. "1:2"; a position may hold a banner too.
     */
    private static HashMap<String, AdConfig> interstitials = new HashMap<>();
    /**
     * The minimum number of seconds between two throttled ad commands. With 0, every command gets
     * through.
     */
    private static int adInterval = 0;
    /**
     * Wall-clock millis of the last ad command let through with "ed" 0. A value of 0 means none
     * has passed yet, and in that case the throttle is skipped.
     */
    private static long lastCommandTime = 0;
    /**
     * The activity a push notification opens and the small icon it shows. Both must be set before
     * a push arrives while notifications are enabled.
     */
    private static Class<?> notificationTarget = null;
    private static int notificationIcon = 0;
    /**
     * A push message produces a notification only while this is true; otherwise it is dropped.
     */
    private static boolean notificationEnabled = false;

    /**
     * Keeps the application context rather than ctx itself, so the static field outlives any
     * single screen. It also clears the placements and the throttle, so a second init starts
     * fresh.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        configs.clear();
        interstitials.clear();
        lastCommandTime = 0;
    }

    public static Context getContext() {
        return context;
    }

    public static void setNotificationTarget(Class<?> target, int iconRes) {
        notificationTarget = target;
        notificationIcon = iconRes;
    }

    public static void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    /**
     * Seconds, which handleReceive multiplies by 1000. For example, 30 blocks commands for 30000
     * ms after one passes.
     */
    public static void setAdInterval(int seconds) {
        adInterval = seconds;
    }

    /**
     * Records the banner with type "1" and hands the same config object to the cache of that
     * network for the position. An unknown network is still recorded, but no cache receives it.
     * network must not be null, because equals is called on it.
     */
    public static void addBanner(int position, String network, String title, String adUnitId) {
        AdConfig config = record(position, "1", title, adUnitId);
        if (network.equals("1")) {
            FbAdCache.getInstance().putSlot(position, config);
        } else if (network.equals("2")) {
            AdMobManager.getInstance().putAdConfig(position, config);
        } else if (network.equals("3")) {
            MopubAdCache.getInstance().putSlot(position, config);
        }
    }

    /**
     * The key is "network:position", so network "2" with position 5 gives "2:5". Registering the
     * same pair again replaces the map entry, while configs keeps both records.
     */
    public static void addInterstitial(int position, String network, String title, String adUnitId) {
        interstitials.put(network + ":" + position, record(position, "3", title, adUnitId));
    }

    /**
     * The id is the position as text. The config is appended to configs on every call, with no
     * check for duplicates.
     */
    private static AdConfig record(int position, String type, String title, String adUnitId) {
        AdConfig config = new AdConfig();
        config.id = "" + position;
        config.adUnitId = adUnitId;
        config.type = type;
        config.title = title;
        configs.add(config);
        return config;
    }

    /**
     * Compares the type as text, so 1 returns the banners and 3 returns the interstitials.
     */
    public static List<AdConfig> getConfigsByType(int type) {
        List<AdConfig> result = new ArrayList<>();
        for (AdConfig config : configs) {
            if (config.type.equals("" + type)) {
                result.add(config);
            }
        }
        return result;
    }

    /**
     * Loads the banner of a position through one network; the result, or a failure (what -1)
     * when the network has no ad id for it, reaches the callback.
     */
    public static void loadAd(int position, int network, AdSize adSize, Handler.Callback callback) {
        // A fresh config, not the registered one, carries the requested size. Only the ad unit id
        // comes from the network's cache.
        AdConfig config = new AdConfig();
        config.id = "" + position;
        config.type = "1";
        config.adSize = adSize;
        // Any network number other than 1 or 2 is treated as "3".
        if (network == 1) {
            config.adUnitId = FbAdCache.getInstance().getAdId(position);
        } else if (network == 2) {
            config.adUnitId = AdMobManager.getInstance().getAdId(position);
        } else {
            config.adUnitId = MopubAdCache.getInstance().getAdId(position);
        }
        // For a null or empty id, the callback runs synchronously with arg1 set to the network
        // number, so the caller can tell which network had nothing.
        if (config.adUnitId == null || config.adUnitId.length() == 0) {
            Message m = new Message();
            m.what = -1;
            m.arg1 = network;
            callback.handleMessage(m);
        } else if (network == 1) {
            FbAdCache.getInstance().getNativeAd(config, callback);
        } else if (network == 2) {
            AdMobManager.configureAndShow(config, callback);
        } else {
            MopubAdCache.loadBanner(config, callback);
        }
    }

    /**
     * On API 33 and later the receiver is registered as not exported; below that, the two-argument
     * call is used, which has no such flag.
     */
    public static void start() {
        IntentFilter filter = new IntentFilter("GlAd.appin.showAd");
        filter.addAction("EmAd.appin.showAd");
        filter.addAction(ACTION_PUSH);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new CoreReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new CoreReceiver(), filter);
        }
        // Only in debuggable builds is the MD5 of ANDROID_ID stored as "deviceIdHash", which
        // getAdRequest reads back. If the key was never stored, getAdRequest returns null.
        if (isTestMode()) {
            context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE).edit()
                    .putString("deviceIdHash", md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)))
                    .apply();
        }
        FbAdCache.getInstance().preloadNativeAds();
        AdMobManager.getInstance().enableInterstitials();
    }

    /**
     * Push intents end at the first branch. Anything else is an ad command with the extras "id"
     * (the position), "tp" (network "1", any other value meaning "2") and "ed".
     */
    public static void handleReceive(Context ctx, Intent intent) {
        if (ACTION_PUSH.equals(intent.getAction())) {
            if (notificationEnabled) {
                notify(intent.getStringExtra("msg"));
            }
            return;
        }
        String id = intent.getStringExtra("id");
        String network = "1".equals(intent.getStringExtra("tp")) ? "1" : "2";
        // A non-zero "ed" skips the throttle and leaves lastCommandTime unchanged. It is also
        // passed on as the config flag.
        int fallback = intent.getIntExtra("ed", 0);
        if (fallback == 0) {
            long now = System.currentTimeMillis();
            // Worked example: with adInterval 30, a last command at 100000 ms and now at 120000,
            // 20000 < 30000, so the command is dropped. At 131000 it passes and becomes the new
            // lastCommandTime.
            if (lastCommandTime != 0 && now - lastCommandTime < adInterval * 1000L) {
                return;
            }
            lastCommandTime = now;
        }
        // The registered entry only supplies the ad unit id. An id with no entry gets an empty ad
        // unit id.
        AdConfig registered = interstitials.get(network + ":" + id);
        AdConfig config = new AdConfig();
        config.id = id;
        config.type = "3";
        config.adUnitId = registered != null ? registered.adUnitId : "";
        config.flag = fallback;
        if (network.equals("1")) {
            // Both calls pass a null callback, so no result comes back to this method.
            FbAdCache.loadAd(config, null);
        } else {
            AdMobManager.getInstance().showConfiguredInterstitial(config, null, id, fallback);
        }
    }

    /**
     * On API 26 and later the "push" channel is created on every call; creating an existing
     * channel id again does not add a second channel. The title is the app's label.
     */
    private static void notify(String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, notificationTarget);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(notificationIcon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        // The id is the current millis modulo 100000, so ids repeat every 100 seconds and pushes
        // in between get separate notifications.
        manager.notify((int) (System.currentTimeMillis() % 100000), builder.build());
    }

    /**
     * Limiting the intent to this package keeps the broadcast within the app.
     */
    public static void sendAdIntent(Context ctx, Intent intent) {
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public static String getAdRequest() {
        return context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE).getString("deviceIdHash", null);
    }

    /**
     * Returns true only for builds flagged debuggable.
     */
    public static boolean isTestMode() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Stored in prefs "CoreOptions" under "option" plus the number; for example, option 4 becomes
     * "option4".
     */
    public static void setOption(int option, boolean value) {
        context.getSharedPreferences("CoreOptions", Context.MODE_PRIVATE).edit().putBoolean("option" + option, value).apply();
    }

    /**
     * Returns an upper-case hex digest with two digits per byte. String.valueOf turns a null input
     * into the text "null", and any exception yields null.
     */
    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
