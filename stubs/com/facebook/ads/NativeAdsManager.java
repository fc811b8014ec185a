// Stand-in for Audience Network's NativeAdsManager: loads `count` stand-in NativeAds and hands them out.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private Listener listener = null;
    private final List<NativeAd> ready = new ArrayList<>();
    private int nextIndex = 0;
    private int pending = 0;
    private int generation = 0;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener managerListener) {
        this.listener = managerListener;
    }

    /**
     * Loads `count` NativeAds, each through its own posted load, and reports onAdsLoaded once all
     * have answered and at least one loaded, otherwise onAdError. An empty or null id fails at once
     * (after a post to the main looper).
     */
    public void loadAds(NativeAd.MediaCacheFlag flag) {
        ready.clear();
        nextIndex = 0;
        final int load = ++generation;
        if (placementId == null || placementId.isEmpty() || count <= 0) {
            pending = 0;
            new Handler(Looper.getMainLooper()).post(this::report);
            return;
        }
        pending = count;
        // Every ad loads here when the id is non-empty, so all `count` end up ready, while the
        // real SDK may return fewer.
        for (int n = 0; n < count; n++) {
            final NativeAd ad = new NativeAd(context, placementId);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad loadedAd) {
                    adAnswered(load, ad, true);
                }

                @Override
                public void onError(Ad failedAd, AdError error) {
                    adAnswered(load, ad, false);
                }

                @Override
                public void onAdClicked(Ad clickedAd) {
                }

                @Override
                public void onLoggingImpression(Ad shownAd) {
                }
            });
            ad.loadAd(flag);
        }
    }

    /** How many loaded ads this manager holds. */
    public int getUniqueNativeAdCount() {
        return ready.size();
    }

    /** The next loaded ad, going round the list; null when none has loaded. */
    public NativeAd nextNativeAd() {
        if (ready.isEmpty()) {
            return null;
        }
        NativeAd ad = ready.get(nextIndex % ready.size());
        nextIndex = (nextIndex + 1) % ready.size();
        return ad;
    }

    private void adAnswered(int load, NativeAd ad, boolean success) {
        if (load != generation) {
            return; // an answer to an earlier load, replaced by a newer one
        }
        if (success) {
            ready.add(ad);
        }
        pending--;
        if (pending == 0) {
            report();
        }
    }

    private void report() {
        Listener l = listener;
        if (l == null) {
            return;
        }
        if (ready.isEmpty()) {
            l.onAdError(new AdError(AdError.NO_FILL, "No fill for placement " + placementId));
        } else {
            l.onAdsLoaded();
        }
    }
}
