// Stand-in for Audience Network's native ads manager i: loads `count` stand-in NativeAds and hands them out.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class i {

    public interface a_2 {

        /** The ads are ready. */
        void a();

        /** Nothing could be loaded. */
        void a(c error);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private a_2 listener = null;
    private final List<NativeAd> ready = new ArrayList<>();
    private int nextIndex = 0;
    private int pending = 0;
    private int generation = 0;

    public i(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void a(a_2 managerListener) {
        this.listener = managerListener;
    }

    /**
     * Loads `count` NativeAds, each through its own posted load, and reports a() once all have
     * answered and at least one loaded, otherwise a(error). An empty or null id fails at once
     * (after a post to the main looper).
     */
    public void a(NativeAd.MediaCacheFlag flag) {
        ready.clear();
        nextIndex = 0;
        final int load = ++generation;
        if (placementId == null || placementId.isEmpty() || count <= 0) {
            pending = 0;
            new Handler(Looper.getMainLooper()).post(this::report);
            return;
        }
        pending = count;
        for (int n = 0; n < count; n++) {
            final NativeAd ad = new NativeAd(context, placementId);
            ad.a(new d() {
                @Override
                public void a(com.facebook.ads.a_2 loadedAd) {
                    adAnswered(load, ad, true);
                }

                @Override
                public void a(com.facebook.ads.a_2 failedAd, c error) {
                    adAnswered(load, ad, false);
                }

                @Override
                public void b(com.facebook.ads.a_2 clickedAd) {
                }

                @Override
                public void c(com.facebook.ads.a_2 shownAd) {
                }
            });
            ad.a(flag);
        }
    }

    /** How many loaded ads this manager holds. */
    public int a() {
        return ready.size();
    }

    /** The next loaded ad, going round the list; null when none has loaded. */
    public NativeAd b() {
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
        a_2 l = listener;
        if (l == null) {
            return;
        }
        if (ready.isEmpty()) {
            l.a(new c(c.NO_FILL, "No fill for placement " + placementId));
        } else {
            l.a();
        }
    }
}
