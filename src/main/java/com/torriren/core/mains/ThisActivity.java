/*
 * Home screen that turns menu taps into image picks and routes the results. Each picker is started
 * with a request code, and onActivityResult sends the chosen paths to ProcessActivity,
 * EditImageActivity or PuzzleActivity, then sends a store ad intent. Ads run alongside, driven by
 * static flags that outlive a single activity instance: onCreate and onResume send ad intents at
 * most once per window. onResume also asks CoreHelper for an ad, and its Handler callback builds a
 * native or banner view in adContainer. The gift icon is flipped by two chained animations that
 * onResume starts and onPause stops.
 */
package com.torriren.core.mains;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SeltaNix.Shell.Core.CoreHelper;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torriren.core.mains.puzzle.PuzzleActivity;
import com.torriren.core.mains.ui.BannerPager;
import com.torriren.core.mains.ui.TabListener;
import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ThisActivity extends AppCompatActivity implements TabListener {

    /**
     * Set in onCreate and cleared in onDestroy. showAd, showToast and the ad intents use it as
     * their Context, so they expect a live activity.
     */
    public static ThisActivity instance = null;

    /**
     * Static, so it keeps its value when the activity is recreated. It starts true, onResume
     * clears it after sending its ad broadcast, and an onCreate that runs while it is true
     * schedules it back to true.
     */
    private static boolean showIntroAd = true;
    /**
     * Guards the ad request in onResume: it is cleared when a request starts and set again 15
     * seconds later.
     */
    public static boolean resumeAdReady = true;
    /**
     * Lets only the first onCreate in the process send the start ad intent.
     */
    public static boolean startAdPending = true;

    private Button layoutButton;
    private Button splicingButton;
    private Button editButton;
    private Button extraButton;

    /**
     * Receives the ad views built by showAd; initViews hides it, and hideAd empties and hides it
     * again.
     */
    public RelativeLayout adContainer = null;
    public RelativeLayout adRootLayout = null;
    public RelativeLayout adOverlay = null;
    /**
     * showAd builds nothing while this is false, so an ad that finishes loading after the gate
     * closes is dropped.
     */
    public boolean adVisible = false;

    private ImageView giftView = null;
    private ImageView settingsView = null;

    private TextView statusText = null;

    private BannerPager bannerPager = null;

    /**
     * Zero at start, so the first back press always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * True once the single retry after a failed load has been requested; requestAd clears it, so
     * each request gets one retry.
     */
    private boolean adLoadRequested = false;

    /**
     * The stream is closed by try-with-resources; any failure is printed and the method returns
     * null.
     */
    public static Drawable loadAssetDrawable(Context context, String fileName) {
        Drawable result = null;
        try (InputStream in = context.getResources().getAssets().open(fileName)) {
            result = Drawable.createFromStream(in, null);
        } catch (Throwable ignored) {
            if (ignored != null) {
                ignored.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Required by TabListener; nothing changes here.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void updateTabImages(int activeTab) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read without a null check, so each RESULT_OK branch relies on the picker
        // returning an Intent with a "select_result" list.
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        // 474: images picked for processing, 987: single image for editing, 258: images for the puzzle
        if (requestCode == 474 && resultCode == RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            intent = new Intent(this, ProcessActivity.class);
            intent.putExtra("paths", pathList);
            startActivity(intent);
            // The store ad intent goes out right after each screen is started.
            showStoreAd();
        }
        if (requestCode == 987 && resultCode == RESULT_OK) {
            ArrayList<String> pathList2 = data.getStringArrayListExtra("select_result");
            // Null when the camera directory is missing and cannot be created; the edit is then
            // saved in the app's files, as createImageFile does without external storage.
            File predictedFile = CameraFileUtil.createPhotoFile();
            if (predictedFile == null)
                predictedFile = new File(getFilesDir(), "tietu" + System.currentTimeMillis() + ".png");
            // The picker ran in single mode, so get(0) is the only chosen path; predictedFile's
            // path is where the editor is told to write its output.
            EditImageActivity.start(this, pathList2.get(0), predictedFile.getAbsolutePath(), 9);
            showStoreAd();
        }
        if (requestCode == 258 && resultCode == RESULT_OK) {
            ArrayList<String> pathList3 = data.getStringArrayListExtra("select_result");
            data.getIntExtra("number", 1);
            intent = new Intent(this, PuzzleActivity.class);
            intent.putExtra("paths", pathList3);
            intent.putExtra("number", 0);
            startActivity(intent);
            showStoreAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Example: a scaledDensity of 3.0 gives a ratio of 1.0, and 2.0 gives about 0.667. A
            // failure is printed and leaves the ratio unchanged.
            ScreenUtil.ratio = getResources().getDisplayMetrics().scaledDensity / 3.0f;
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        ScreenUtil.init(this);
        instance = this;
        // The theme has to be set before setContentView so the inflated views use it, and
        // initViews needs those views to exist.
        setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.activity_my);

        initViews();

        if (showIntroAd) {
            // The background stays hidden for one second and is then shown while the intro ad
            // runs.
            findViewById(R.id.this_bg).setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        findViewById(R.id.this_bg).setVisibility(View.VISIBLE);
                    } catch (Throwable ignored) {
                    }
                }
            }, 1000L);
            if (startAdPending) {
                startAdPending = false;
                Intent adIntent = new Intent("GlAd.appin.showAd");
                adIntent.putExtra("id", "3");
                adIntent.putExtra("tp", "4");
                adIntent.setPackage(ThisActivity.this.getPackageName());
                // sendAdIntent gets the static instance, which was set earlier in this method.
                CoreHelper.sendAdIntent(instance, adIntent);
            }
            // 1000 ms × 1800 = 30 minutes. After that the next onResume sends the resume ad
            // broadcast again. The lambda uses only the static flag, so it holds no activity.
            new Handler().postDelayed(() -> {
                try {
                    showIntroAd = true;
                } catch (Throwable ignored) {
                }
            }, 1000L * 1800L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only here; code that runs after this, such as a late ad callback, sees null.
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so only handleBackPress decides when to leave; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // While resumeAdReady is false, within 15 seconds of the last request, adVisible stays
            // true across the pause, so that request's ad can still be shown.
            if (resumeAdReady) {
                adVisible = false;
            }
            // Stopping the flip here ends the animation loop; onResume starts a fresh one.
            stopFlash(giftView);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a resume at 0 s hides the old ad and requests a new one. A resume at 10 s skips
        // both and keeps what is shown. The first resume after 15 s requests again.
        if (resumeAdReady) {
            hideAd();
            resumeAdReady = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        resumeAdReady = true;
                    } catch (Throwable ignored) {
                    }
                }
            }, 1000L * 15L);
            // adVisible is set before requestAd so that a returning result lets showAd build the
            // view.
            adVisible = true;
            requestAd();
        }
        try {
            startFlash(giftView);
            if (extraButton != null) {
                extraButton.setVisibility(View.VISIBLE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
            }
        } catch (Throwable ignored) {
        }
        try {
            // Sent once, then blocked until the 30-minute timer from onCreate sets showIntroAd
            // back.
            if (showIntroAd) {
                Intent adIntent2 = new Intent("GlAd.appin.showAd");
                adIntent2.putExtra("id", "13");
                adIntent2.putExtra("tp", "2");
                adIntent2.setPackage(ThisActivity.this.getPackageName());
                sendBroadcast(adIntent2);
                showIntroAd = false;
            }
        } catch (Throwable ignored) {
        }
    }

    // Flips the view horizontally back and forth, pausing between rounds.
    public void startFlash(View target) {
        if (target != null) {
            // Scales X from 1 to -1 around the centre, mirroring the view over one second.
            Animation animOut = new ScaleAnimation(1.0f, -1.0f, 1.0f, 1.0f, 
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animOut.setDuration(1000);
            // setFillAfter keeps the mirrored state after the first half ends, so the view does
            // not snap back before the return animation starts.
            animOut.setFillAfter(true);
            Animation animIn = new ScaleAnimation(-1.0f, 1.0f, 1.0f, 1.0f, 
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animIn.setDuration(1000);
            animIn.setFillAfter(true);
            // Each listener starts the other animation when its own ends, so the two run in turn
            // until stopFlash or a hidden view breaks the chain.
            animOut.setAnimationListener(new FlipListener(target, animIn));
            animIn.setAnimationListener(new FlipBackListener(target, animOut));
            target.startAnimation(animOut);
        }
    }

    public void stopFlash(View target) {
        if (target != null) {
            // After clearAnimation, getAnimation() returns null, which fails the listeners' check
            // and stops the loop.
            target.clearAnimation();
        }
    }

    // adType 1: native ad laid out by hand, adType 2: ready-made banner view
    private void showAd(int adType, Object adObject) {
        // Nothing is built while adVisible is false. Each call adds a new child to adContainer
        // without removing earlier ones; hideAd, run when onResume requests an ad, clears them.
        if (adVisible) {
            if (adType == 1) {
                NativeAd bestAd = (NativeAd) adObject;
                adContainer.setVisibility(View.VISIBLE);
                // The native layout places each child with setX/setY from ScreenUtil.scale values
                // instead of layout rules. The media view sits at y 0 with height scale(560), the
                // icon at x 10, the title and body at x 140, the action button at x 650 and
                // AdChoices at x 790.
                RelativeLayout adWrapper = new RelativeLayout(instance);
                adWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView adLogoView = new ImageView(instance);
                adLogoView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.scale(50), ScreenUtil.scale(50)));
                adLogoView.setImageDrawable(ThisActivity.loadAssetDrawable(instance, "adlogo.png"));
                adLogoView.setY(ScreenUtil.scale(10));
                adLogoView.setX(ScreenUtil.scale(10));
                adWrapper.addView(adLogoView);
                ImageView adIconView = new ImageView(instance);
                adIconView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.scale(120), ScreenUtil.scale(120)));
                // The icon download and the call-to-action text are wrapped, so a failure there
                // leaves that view empty instead of stopping the ad.
                try {
                    NativeAd.downloadAndDisplayImage(bestAd.getAdIcon(), adIconView);
                } catch (Throwable t) {
                }
                adIconView.setX(ScreenUtil.scale(10));
                adIconView.setY(ScreenUtil.scale(575));
                adWrapper.addView(adIconView);
                TextView adTitleView = null;
                if (bestAd.getAdTitle() != null) {
                    adTitleView = new TextView(instance);
                    adTitleView.setTextColor(Color.argb(255, 0, 0, 0));
                    adTitleView.setTextSize(13.0f);
                    adTitleView.setTextColor(Color.BLACK);
                    adTitleView.setMaxWidth(ScreenUtil.scale(500));
                    adTitleView.setMaxLines(1);
                    adTitleView.setText(bestAd.getAdTitle());
                    adTitleView.setX(ScreenUtil.scale(140));
                    adTitleView.setY(ScreenUtil.scale(570));
                    adWrapper.addView(adTitleView);
                }
                TextView adBodyView = null;
                if (bestAd.getAdBody() != null) {
                    adBodyView = new TextView(instance);
                    adBodyView.setTextColor(Color.argb(255, 0, 0, 0));
                    adBodyView.setTextSize(10.0f);
                    adBodyView.setTextColor(Color.GRAY);
                    adBodyView.setMaxWidth(ScreenUtil.scale(500));
                    adBodyView.setMaxLines(2);
                    adBodyView.setLineSpacing(0.0f, 0.8f);
                    adBodyView.setText(bestAd.getAdBody());
                    adBodyView.setX(ScreenUtil.scale(140));
                    adBodyView.setY(ScreenUtil.scale(620));
                    adWrapper.addView(adBodyView);
                }
                RelativeLayout mediaWrapper = new RelativeLayout(instance);
                mediaWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                MediaView adMediaView = new MediaView(instance);
                adMediaView.setLayoutParams(new ViewGroup.LayoutParams(
                        ScreenUtil.scale(ViewGroup.LayoutParams.MATCH_PARENT), ScreenUtil.scale(560)));
                adMediaView.setNativeAd(bestAd);
                mediaWrapper.addView(adMediaView);
                mediaWrapper.setX(ScreenUtil.scale(0));
                mediaWrapper.setY(ScreenUtil.scale(0));
                adWrapper.addView(mediaWrapper);
                AdChoicesView adChoicesView = new AdChoicesView(instance, bestAd, true);
                adChoicesView.setX(ScreenUtil.scale(790));
                adChoicesView.setY(ScreenUtil.scale(10));
                adWrapper.addView(adChoicesView);
                Button adActionButton = new Button(instance);
                adActionButton.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.scale(200), ScreenUtil.scale(120)));
                adActionButton.setBackgroundColor(Color.parseColor("#4286F4"));
                adActionButton.setTextSize(10.0f);
                adActionButton.setPadding(0, 0, 0, 0);
                try {
                    adActionButton.setText(bestAd.getAdCallToAction());
                } catch (Throwable t) {
                }
                adActionButton.setX(ScreenUtil.scale(650));
                adActionButton.setY(ScreenUtil.scale(575));
                adWrapper.addView(adActionButton);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adActionButton);
                clickableViews.add(adIconView);
                clickableViews.add(adMediaView);
                // The title or body view is null when the ad has no such text, and is left out.
                if (adTitleView != null)
                    clickableViews.add(adTitleView);
                if (adBodyView != null)
                    clickableViews.add(adBodyView);
                // Only the listed views are registered for taps on the ad; the logo and the
                // AdChoices view are not in the list.
                bestAd.registerViewForInteraction(adWrapper, clickableViews);
                adContainer.addView(adWrapper);
            } else if (adType == 2) {
                adContainer.setVisibility(View.VISIBLE);
                AdView bannerAdView = (AdView) adObject;
                adContainer.addView(bannerAdView);
            }
        }
    }

    private void requestAd() {
        // Called only from onResume; clearing the flag here gives each such request one retry.
        adLoadRequested = false;
        CoreHelper.loadAd(1, 1, null, adHandlerCallback);
    }

    // Receives ad loading results; on failure a second request is made once.
    private Handler.Callback adHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // what -1 or 0 is a failed load and 1 a loaded ad, with arg1 giving the ad type
                // and obj the ad object. Example: the first request fails and the retry asks for a
                // banner; if that also fails, adLoadRequested is already true and loading stops.
                switch (msg.what) {
                    default:
                        break;
                    case -1:
                    case 0:
                        if (!adLoadRequested) {
                            adLoadRequested = true;
                            CoreHelper.loadAd(1, 2, AdSize.BANNER, adHandlerCallback);
                        }
                        break;
                    case 1:
                        // arg1 values match showAd's adType, so 1 builds the native layout and 2
                        // adds the banner.
                        if (msg.arg1 == 1) {
                            showAd(1, msg.obj);
                        } else if (msg.arg1 == 2) {
                            showAd(2, msg.obj);
                        }
                        break;
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            // Returning false leaves the message unhandled by this callback, so the Handler's own
            // handleMessage still runs.
            return false;
        }
    };

    private void hideAd() {
        try {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.INVISIBLE);
            // The overlay is removed from adRootLayout only when one is set, and the field is
            // cleared so it is not removed twice.
            if (adOverlay != null) {
                adRootLayout.removeView(adOverlay);
                adOverlay = null;
            }
        } catch (Throwable ignored) {
        }
    }

    // A second back press within two seconds leaves to the home screen.
    private void handleBackPress() {
        // Example: a press at 0 s shows the toast and a press at 1.5 s leaves. A press at 2.5 s
        // would instead show the toast again and restart the two-second window.
        if (System.currentTimeMillis() - lastBackPressTime > 1000L * 2L) {
            lastBackPressTime = System.currentTimeMillis();
            showToast(getString(R.string.clickbacktxt));
        } else {
            // Leaving finishes this activity, starts the home screen in a new task and then sends
            // the exit ad intent.
            instance.finish();
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addCategory("android.intent.category.HOME");
            ThisActivity.this.startActivity(homeIntent);
            Intent adIntent = new Intent("GlAd.appin.showAd");
            adIntent.putExtra("id", "14");
            adIntent.putExtra("tp", "2");
            CoreHelper.sendAdIntent(instance, adIntent);
        }
    }

    public void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * One instance per clickable view. Each case either starts a picker whose request code
     * onActivityResult matches, or opens a screen directly.
     */
    private class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.this_sys:
                    startActivity(new Intent(ThisActivity.this, SysSetActivity.class));
                    break;
                case R.id.layout:
                    // count sets the most images the picker allows: up to 9 here and 5 for the
                    // puzzle.
                    MultiImageSelector.create().showCamera(true).multi().number(2).count(9).start(ThisActivity.this, 474);
                    break;
                case R.id.splicing:
                    MultiImageSelector.create().showCamera(true).multi().number(1).count(5).start(ThisActivity.this, 258);
                    break;
                case R.id.edit:
                    // The static editor mode is set before the picker opens, so it is already in
                    // place when onActivityResult starts the editor.
                    EditImageActivity.mode = 0;
                    MultiImageSelector.create().showCamera(true).single().start(ThisActivity.this, 987);
                    break;
                case R.id.this_carmer:
                    // Started with startActivity, so no photo comes back to onActivityResult.
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.this_store:
                    intent = new Intent(ThisActivity.this, StoreActivity.class);
                    // The "top" extra differs between the two store entries: 1 here, 2 below, and
                    // 1 from the gift icon.
                    intent.putExtra("top", 1);
                    startActivity(intent);
                    break;
                case R.id.this_store2:
                    intent = new Intent(ThisActivity.this, StoreActivity.class);
                    intent.putExtra("top", 2);
                    startActivity(intent);
                    break;
            }
        }
    }

    private void initViews() {
        // Runs after setContentView. findViewById returns null for any id missing from
        // activity_my, and the setOnClickListener calls would then throw.
        layoutButton = findViewById(R.id.layout);
        splicingButton = findViewById(R.id.splicing);
        editButton = findViewById(R.id.edit);
        settingsView = findViewById(R.id.this_sys);
        layoutButton.setOnClickListener(new MenuClickListener());
        splicingButton.setOnClickListener(new MenuClickListener());
        editButton.setOnClickListener(new MenuClickListener());
        settingsView.setOnClickListener(new MenuClickListener());
        findViewById(R.id.this_carmer).setOnClickListener(new MenuClickListener());
        findViewById(R.id.this_store).setOnClickListener(new MenuClickListener());
        findViewById(R.id.this_store2).setOnClickListener(new MenuClickListener());
        bannerPager = findViewById(R.id.banner_pager);
        adContainer = findViewById(R.id.adMainView);
        // Hidden until showAd receives an ad to show.
        adContainer.setVisibility(View.INVISIBLE);
        ImageView adGiftView = findViewById(R.id.this_gift);
        adGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting delays the store launch and the ad intent until the current click
                // handling returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ThisActivity.this, StoreActivity.class);
                        intent.putExtra("top", 1);
                        ThisActivity.this.startActivity(intent);
                        Intent adIntent = new Intent("GlAd.appin.showAd");
                        adIntent.putExtra("id", "15");
                        adIntent.putExtra("tp", "2");
                        CoreHelper.sendAdIntent(instance, adIntent);
                    }
                });
            }
        });
        // onResume and onPause start and stop the flip on this view.
        giftView = adGiftView;
    }

    /**
     * Called after each picker result starts its next screen; any failure while sending is
     * ignored.
     */
    private void showStoreAd() {
        try {
            Intent adIntent = new Intent("GlAd.appin.showAd");
            adIntent.putExtra("id", "15");
            adIntent.putExtra("tp", "2");
            CoreHelper.sendAdIntent(instance, adIntent);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Attached to the first half of the flip; when it ends, this starts the return animation.
     */
    final class FlipListener implements Animation.AnimationListener {
        View view;
        Animation animation;

        FlipListener(View v, Animation a) {
            view = v;
            animation = a;
        }

        public final void onAnimationEnd(Animation a) {
            // Continues only while the view is visible and still running this
            // animation. clearAnimation or hiding the view ends the loop.
            if (view.getVisibility() != View.VISIBLE || view.getAnimation() != a) {
                return;
            }
            // reset lets an animation that already ran be started again from its beginning.
            animation.reset();
            view.startAnimation(animation);
        }

        public final void onAnimationRepeat(Animation a) {
        }

        public final void onAnimationStart(Animation a) {
        }
    }

    /**
     * Attached to the return half; when it ends, this starts the first half again after a pause.
     * It uses the same visibility and current-animation check as FlipListener.
     */
    final class FlipBackListener implements Animation.AnimationListener {
        View view;
        Animation animation;

        FlipBackListener(View v, Animation a) {
            view = v;
            animation = a;
        }

        public final void onAnimationEnd(Animation a) {
            if (view.getVisibility() != View.VISIBLE || view.getAnimation() != a) {
                return;
            }
            animation.reset();
            // Example timeline: 0 to 1 s flip out, 1 to 2 s flip back, 2 to 3 s pause, 3 to 4 s
            // flip out. The offset stays on that animation, so only the very first flip out starts
            // with no pause.
            animation.setStartOffset(1000);
            view.startAnimation(animation);
        }

        public final void onAnimationRepeat(Animation a) {
        }

        public final void onAnimationStart(Animation a) {
        }
    }
}
