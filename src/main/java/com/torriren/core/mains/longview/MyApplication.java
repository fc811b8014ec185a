/*
 * Sets up process-wide state once when the application process starts, before any activity runs.
 * It stores the application context in a static field and initializes the shared Universal Image
 * Loader, which the sticker adapters use through ImageLoader.getInstance(). It then configures
 * CoreHelper in a fixed order: init, notification settings, banner and interstitial registrations
 * and the ad interval, with start called last.
 */
package com.torriren.core.mains.longview;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.SeltaNix.Shell.Core.CoreHelper;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torriren.core.mains.ThisActivity;
import com.uil.cls.edit.R;

/**
 * Extends MultiDexApplication so the app can load classes spread over more than one dex file.
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    public static Context appContext;

    static {
        // Runs once when the class is loaded, which happens before onCreate, so the Facebook SDK
        // has its application ID before anything else uses it.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
    }

    @Override

    public void onCreate() {
        // The superclass call must come first so that MultiDexApplication can finish its own setup
        // before the libraries below are initialized.
        super.onCreate();

        appContext = this;
        // The loader must be initialized before any displayImage call, such as the ones in
        // AssetStickerAdapter and StickerAdapter.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));


        //region ShellInit
        CoreHelper.init(this);
        // Comes after CoreHelper.init(this), which receives the application context that the later
        // calls work with.
        CoreHelper.setNotificationTarget(ThisActivity.class, R.drawable.pushicon);
        CoreHelper.setNotificationEnabled(true);
        int k = (int) (Math.random() * 100);

        //region Facebook Ads
        CoreHelper.addBanner(2, "1", "1", "FACEBOOK_PLACEMENT_ID_1");
        // The same placement ID is registered here under two integer keys, 2 and 12; the AdMob
        // block repeats this pattern.
        CoreHelper.addBanner(12, "1", "1", "FACEBOOK_PLACEMENT_ID_1");
        //endregion

        //region Admob Ads
        CoreHelper.addBanner(12, "2", "1", "ADMOB_AD_UNIT_ID_1");
        CoreHelper.addBanner(2, "2", "1", "ADMOB_AD_UNIT_ID_1");
        //endregion


        //region Facebook Screen
        CoreHelper.addInterstitial(1, "1", "1", "FACEBOOK_PLACEMENT_ID_2");
        // Keys 1 through 8 each get one Facebook and one AdMob interstitial, and each Facebook ID
        // is shared by a pair of neighbouring keys.
        CoreHelper.addInterstitial(2, "1", "1", "FACEBOOK_PLACEMENT_ID_2");
        CoreHelper.addInterstitial(3, "1", "1", "FACEBOOK_PLACEMENT_ID_3");
        CoreHelper.addInterstitial(4, "1", "1", "FACEBOOK_PLACEMENT_ID_3");
        CoreHelper.addInterstitial(5, "1", "1", "FACEBOOK_PLACEMENT_ID_4");
        CoreHelper.addInterstitial(6, "1", "1", "FACEBOOK_PLACEMENT_ID_4");
        CoreHelper.addInterstitial(7, "1", "1", "FACEBOOK_PLACEMENT_ID_5");
        CoreHelper.addInterstitial(8, "1", "1", "FACEBOOK_PLACEMENT_ID_5");
        //endregion

        //region Admob Screen
        CoreHelper.addInterstitial(1, "2", "1", "ADMOB_AD_UNIT_ID_2");
        CoreHelper.addInterstitial(2, "2", "1", "ADMOB_AD_UNIT_ID_2");
        CoreHelper.addInterstitial(3, "2", "1", "ADMOB_AD_UNIT_ID_2");
        CoreHelper.addInterstitial(4, "2", "1", "ADMOB_AD_UNIT_ID_2");

        CoreHelper.addInterstitial(5, "2", "1", "ADMOB_AD_UNIT_ID_3");
        CoreHelper.addInterstitial(6, "2", "1", "ADMOB_AD_UNIT_ID_3");
        CoreHelper.addInterstitial(7, "2", "1", "ADMOB_AD_UNIT_ID_3");
        CoreHelper.addInterstitial(8, "2", "1", "ADMOB_AD_UNIT_ID_3");
        //endregion

        CoreHelper.setAdInterval(20);
        //endregion

        CoreHelper.start();
    }

}
