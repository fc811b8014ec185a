/*
 * Holds MoPub slot configs, a default unit id and the screen density behind a lazily created
 * singleton. It hands a banner view to a Handler.Callback as a Message with arg1 3. loadBanner
 * never loads anything itself: it reports what 1 with the static bannerView when one is set, and
 * what 0 with a null obj otherwise. No method in this class assigns bannerView.
 */
package com.SeltaNix.MopubMul.proto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.SeltaNix.Shell.Core.AdConfig;
import com.SeltaNix.Shell.Core.CoreHelper;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;

public class MopubAdCache {

    private static MopubAdCache instance = null ;
    private static Context context = null ;
    private static MoPubView bannerView = null ;
    private static String defaultAdId = null ;

    /**
     * Read from the display metrics in the constructor; stays 1.0 if that read fails.
     */
    static float density = 1.0f ;
    /**
     * Static but assigned in the constructor, so it stays null until getInstance is first called.
     * Calling putSlot before then is impossible, since it needs the instance.
     */
    private static HashMap<Integer, AdConfig> slots = null ;

    private MopubAdCache () {
        this.context = CoreHelper.getContext() ;
        try {
            readDefaultAdId();
            density = context.getResources().getDisplayMetrics().density ;
            this.slots = new HashMap<>() ;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized MopubAdCache getInstance() {
        if (instance == null) {
            instance = new MopubAdCache() ;
        }

        return instance ;
    }

    @SuppressLint("NewApi")
    public static void loadBanner (AdConfig adConfig, final Handler.Callback callback) {
        if (bannerView != null) {
            Message m = new Message();
            m.what = 1 ; // LOAD_SUCCESS
            m.arg1 = 3 ;
            m.obj = bannerView;
            callback.handleMessage(m);
        } else {
            Message m = new Message();
            m.what = 0 ;
            m.arg1 = 3 ;
            m.obj = bannerView;
            callback.handleMessage(m);
        }
    }

    public static void setDefaultAdId (String defaultAdId) {
        try {
            if(defaultAdId.length() > 0) {
                MopubAdCache.defaultAdId = defaultAdId ;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void putSlot (int pos, AdConfig slotData) {
        slots.put(pos, slotData) ;
    }

    public boolean hasSlot (int position) {
        boolean hasSlot = true ;
        try {
            AdConfig slotData = slots.get(position) ;
            if(slotData == null) {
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

    /**
     * Reads the same "GL_FB_DEFAULT_ADID" metadata key as FbAdCache. A missing metadata bundle
     * throws, the error is printed, and the previous value is kept.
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
