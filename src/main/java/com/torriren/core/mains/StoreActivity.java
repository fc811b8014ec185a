/*
 * Shows a two-page store, stickers first and posters second, in a ViewPager with two tab buttons,
 * and shows an ad in adContainer while the activity is in the foreground. onResume sets isResumed
 * and asks CoreHelper for an ad. Results come back through messageCallback, which retries once on
 * a failure code and passes a received ad to showAd, which builds a native layout or wraps an
 * AdView. onPause empties the container and clears isResumed, so an ad that arrives after a pause
 * is dropped. The launching intent picks the starting page and may open a detail screen at once.
 */
package com.torriren.core.mains;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SeltaNix.Shell.Core.CoreHelper;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.uil.cls.edit.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends AppCompatActivity {
    /**
     * Assigned at the start of onCreate and used as the Context for every view that showAd builds,
     * so showAd depends on onCreate having run.
     */
    public static StoreActivity instance = null;

    private Toolbar toolbar = null;
    private FragmentManager fragmentManager = null;
    private ArrayList<Fragment> fragments = null;
    private ViewPager viewPager = null;
    /**
     * True only between onResume and onPause; showAd returns early while it is false.
     */
    public boolean isResumed = false;
    private Button stickerButton = null;
    private Button posterButton = null;
    /**
     * Hidden in onCreate, made visible by showAd, and emptied and hidden again by removeAd on each
     * pause.
     */
    public RelativeLayout adContainer = null;

    /**
     * 1-based tab number whose images are showing (1 stickers, 2 posters); onCreate sets it from
     * the "top" extra, and updateTabImages compares against it to skip redundant image swaps.
     */
    private int currentPage = 0;


    private List<String> entries = null;
    private List<String> labels = null;

    /**
     * Limits each request cycle to one fallback request: requestAd clears it, and the first
     * failure code sets it before retrying.
     */
    private boolean adRequested = false;

    /**
     * Opens the asset, decodes it with Drawable.createFromStream, and closes the stream through
     * try-with-resources; any failure, such as a missing file, prints the trace and returns null.
     */
    public static Drawable loadAssetDrawable(Context context, String path)
    {
        Drawable drawable = null;
        try (InputStream ims = context.getResources().getAssets().open(path)) {
            drawable = Drawable.createFromStream(ims, null);
        } catch (Throwable e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return drawable;
    }
    /**
     * Receives ad results from both CoreHelper.loadAd calls; any exception thrown while handling a
     * message is printed and swallowed, and the method always returns false.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // First request failed or was not ready: retry once with an explicit ad size.
                    case -1:
                    case 0:
                        // Example: onResume calls requestAd, which clears the flag; a what of 0 or
                        // -1 sets it and makes the second request; a further failure finds the
                        // flag set and does nothing more.
                        if (!adRequested) {
                            adRequested = true;
                            AdSize adSize = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            CoreHelper.loadAd(8, 2,
                                    adSize, messageCallback);
                        }
                        break;
                    // Ad received: arg1 is 1 for a Facebook native ad, 2 for an AdMob view.
                    case 1: {
                        // Both branches make the same call; any arg1 other than 1 or 2 is ignored.
                        if (msg.arg1 == 1) {
                            showAd(msg.arg1, msg.obj);
                        } else if (msg.arg1 == 2) {
                            showAd(msg.arg1, msg.obj);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Builds the ad view for type 1 (msg.obj is a NativeAd) or type 2 (msg.obj is an AdView) and
     * adds it to adContainer. All sizes and positions pass through ScreenUtil.scale; other type
     * values do nothing.
     */
    private void showAd(int type, Object adData) {
        // A result that arrives after onPause has run is discarded instead of being added to a
        // container that removeAd has already cleared.
        if (!isResumed)
            return;

        if (type == 1) {
            NativeAd nativeAd = (NativeAd) adData;

            adContainer.setVisibility(View.VISIBLE);
            // Fixed-height strip of 220 scaled units; each child below is placed by absolute X/Y
            // offsets inside it, not by layout rules.
            RelativeLayout adlayout = new RelativeLayout(instance);
            ViewGroup.LayoutParams laypm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.scale(220));
            adlayout.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adlayout.setLayoutParams(laypm);

            {
                // 50x50 mark from the "adlogo.png" asset at (10, 10); if loading fails,
                // loadAssetDrawable returns null and the image stays empty.
                ImageView markImg = new ImageView(instance);
                markImg.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.scale(50),
                        ScreenUtil.scale(50)));

                Drawable d = StoreActivity.loadAssetDrawable(instance, "adlogo.png");
                markImg.setImageDrawable(d);

                markImg.setY(ScreenUtil.scale(10));
                markImg.setX(ScreenUtil.scale(10));

                adlayout.addView(markImg);
            }

            ImageView adicon = new ImageView(instance);
            adicon.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.scale(150),
                    ScreenUtil.scale(150)));
            // Shared top offset in unscaled units; it is scaled at each use and sets the title
            // position as topm + 143.
            int topm = 10;
            try {
                // A failed icon download is swallowed and leaves the 150x150 icon at x=70 empty.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adicon);
            } catch (Throwable e) {
            }

            adicon.setX(ScreenUtil.scale(70));
            adicon.setY(ScreenUtil.scale(topm));
            adlayout.addView(adicon);

            // Wrapper at x=240 that holds the 585x200 MediaView.
            RelativeLayout adv = new RelativeLayout(instance);
            ViewGroup.LayoutParams adl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adv.setX(ScreenUtil.scale(240));
            adv.setY(ScreenUtil.scale(topm));
            adv.setLayoutParams(adl);
            adlayout.addView(adv);

            MediaView adviews = new MediaView(instance);

            adviews.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.scale(585),
                    ScreenUtil.scale(200)));

            adviews.setNativeAd(nativeAd);
            adv.addView(adviews);
            // AdChoices view placed at (0, 150) inside the strip.
            AdChoicesView adChoicesView = new AdChoicesView(instance,
                    nativeAd, true);

            adChoicesView.setX(ScreenUtil.scale(0));
            adChoicesView.setY(ScreenUtil.scale(150));
            adlayout.addView(adChoicesView);

            // 220x200 call-to-action button at x=850; if reading the call-to-action text throws,
            // the button is left blank.
            Button cta = new Button(instance);

            cta.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.scale(220),
                    ScreenUtil.scale(200)));
            cta.setBackgroundColor(Color.parseColor("#00FFFF"));
            cta.setTextSize(10);
            cta.setPadding(0, 0, 0, 0);

            try {
                cta.setText(nativeAd.getAdCallToAction());
            } catch (Throwable e) {

            }

            cta.setX(ScreenUtil.scale(850));
            cta.setY(ScreenUtil.scale(topm));
            adlayout.addView(cta);

            TextView msg = null;
            // Title view only when the ad has a title: two lines at most, 180 scaled units wide,
            // line spacing multiplier 0.8, at y = 10 + 143 = 153 scaled units.
            if (nativeAd.getAdTitle() != null) {
                msg = new TextView(instance);
                msg.setTextSize(10);
                msg.setTextColor(Color.BLACK);
                msg.setMaxWidth(ScreenUtil.scale(180));
                msg.setMaxLines(2);
                msg.setLineSpacing(0, 0.8f);
                msg.setText(nativeAd.getAdTitle());

                msg.setX(ScreenUtil.scale(70));
                msg.setY(ScreenUtil.scale(topm + 143));
                adlayout.addView(msg);
            }

            // The views registered as clickable for the native ad. msg is left out when the ad
            // has no title.
            List<View> adcomponents = new ArrayList<>();
            adcomponents.add(cta);
            adcomponents.add(adicon);
            if (msg != null)
                adcomponents.add(msg);
            adcomponents.add(adviews);

            // Registers the strip and the listed views for ad clicks before the strip goes into
            // the container.
            nativeAd.registerViewForInteraction(adlayout, adcomponents);
            // Added next to any views already in the container; only removeAd clears them.
            adContainer.addView(adlayout);
        } else if (type == 2) {
            // The AdView is added as received, unlike type 1, and the strip height wraps its
            // content.
            adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adlayout = new RelativeLayout(instance);
            ViewGroup.LayoutParams laypm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adlayout.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adlayout.setLayoutParams(laypm);

            AdView adView = (AdView) adData;
            adlayout.addView(adView);

            // Added after the AdView, so this 100x100 mark at (10, 10) is drawn over it.
            ImageView markImg = new ImageView(instance);
            markImg.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.scale(100),
                    ScreenUtil.scale(100)));

            Drawable d = StoreActivity.loadAssetDrawable(instance, "adlogo.png");
            markImg.setImageDrawable(d);

            markImg.setY(ScreenUtil.scale(10));
            markImg.setX(ScreenUtil.scale(10));

            adlayout.addView(markImg);

            adContainer.addView(adlayout);

        }
    }

    /**
     * Swaps the two tab drawables for tab 1 or 2; a repeat of the current tab returns early, and
     * other values update currentPage but change no images.
     */
    private void updateTabImages(int cur) {
        if (currentPage == cur)
            return;

        currentPage = cur;
        if (cur == 1) {
            findViewById(R.id.storeposterimg).setBackgroundResource(R.drawable.posters);
            findViewById(R.id.storestickerimg).setBackgroundResource(R.drawable.tiezhi_1);
        } else if (cur == 2) {
            findViewById(R.id.storeposterimg).setBackgroundResource(R.drawable.posters_1);
            findViewById(R.id.storestickerimg).setBackgroundResource(R.drawable.tiezhi);
        }
    }

    /**
     * Starts a new request cycle; clearing adRequested here allows one fallback request again
     * after each resume.
     */
    private void requestAd() {
        adRequested = false;
        CoreHelper.loadAd(6,
                1, null, messageCallback);
    }

    /**
     * Any exception, such as adContainer still being null, is swallowed.
     */
    private void removeAd() {
        try {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        } catch (Throwable e) {
        }
    }

    /**
     * Serves the activity's fragment list to the ViewPager: position 0 is the sticker page and
     * position 1 the poster page, and getCount follows the list size.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = null;

        public FragmentAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {

            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }


    /**
     * Reacts only to page selection, turning the 0-based page index into the 1-based tab number
     * that updateTabImages expects.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Example: swiping to page 1 calls updateTabImages(2), which shows the second drawable
            // pair.
            switch (position) {
                case 0:
                    updateTabImages(1);
                    break;
                case 1:
                    updateTabImages(2);
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that instance is non-null before any later step.
        instance = this;

        super.onCreate(savedInstanceState);

        this.setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.activity_store);

        toolbar = findViewById(R.id.toolstore);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);

            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayShowHomeEnabled(true);

            ab.setHomeAsUpIndicator(R.drawable.collage_global_back_normal);
            ab.setTitle("Store");
        }

        viewPager = findViewById(R.id.vPager);


        // Tab buttons move the pager directly; the tab images change through PageChangeListener,
        // not here.
        findViewById(R.id.storestickerbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        findViewById(R.id.storeposterbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        fragments = new ArrayList<Fragment>();
        fragments.add(new StickerFragment());
        fragments.add(new PosterFragment());

        fragmentManager = getSupportFragmentManager();
        FragmentAdapter adapter = new FragmentAdapter(fragmentManager, fragments);

        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive when switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        adContainer = findViewById(R.id.storeadMainView);
        adContainer.setVisibility(View.GONE);

        // Starts on the tab-1 image pair, which matches the default "top" of 1.
        findViewById(R.id.storeposterimg).
                setBackgroundResource(R.drawable.posters);
        findViewById(R.id.storestickerimg).
                setBackgroundResource(R.drawable.tiezhi_1);

        // "top" selects the starting tab (1-based, default 1); "ind" is passed on to a detail
        // screen when it is not 0.
        int top = getIntent().getIntExtra("top", 1);
        int ind = getIntent().getIntExtra("ind", 0);
        // Example: top=2 selects page 2 - 1 = 1, the poster page.
        viewPager.setCurrentItem(top - 1);
        // Keeps currentPage equal to the chosen tab so a selection of the same tab does not swap
        // images again.
        currentPage = top;
        if (top == 1) {
            if (ind != 0) {
                Intent di = new Intent(instance, DetailsActivity.class);
                di.putExtra("ind", ind);
                startActivity(di);

                try {
                    // Math.random() * 100 truncates to 0..99, so 50 of the 100 values, about half
                    // the launches, send the ad intent; for example 0.4973 gives 49, which sends
                    // it.
                    int rand = (int) (Math.random() * 100);
                    if (rand < 50) {
                        Intent show = new Intent("GlAd.appin.showAd");
                        show.putExtra("id", "15");
                        show.putExtra("tp", "2");
                        CoreHelper.sendAdIntent(instance, show);
                    }
                } catch (Throwable e) {
                }
            }
        } else if (top == 2) {
            if (ind != 0) {
                Intent di = new Intent(instance, PostersActivity.class);
                di.putExtra("ind", ind);
                startActivity(di);

                try {
                    int rand = (int) (Math.random() * 100);
                    if (rand < 50) {
                        Intent show = new Intent("GlAd.appin.showAd");
                        show.putExtra("id", "15");
                        show.putExtra("tp", "2");
                        CoreHelper.sendAdIntent(instance, show);
                    }
                } catch (Throwable e) {
                }
            }
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Any menu item, the home arrow included, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        finish();
        return true;
    }


    @Override
    protected void onPause() {
        // Clearing the ad before clearing isResumed empties the container, and any later result is
        // then dropped by showAd.
        super.onPause();
        removeAd();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isResumed is set before requesting, so a result delivered during the request is not
        // discarded.
        isResumed = true;
        requestAd();
    }
}
