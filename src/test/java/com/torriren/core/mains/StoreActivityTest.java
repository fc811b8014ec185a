/*
 * Robolectric tests of StoreActivity's two pages, its tab images, and the way into
 * DetailsActivity. open starts the store from a "top" extra and an optional "ind" extra, then
 * idles the main looper. page returns a GridView child of the vPager container by index: 0 holds
 * the sticker packs and 1 the posters. The pack test follows a tap through to the details screen
 * and checks its sticker list against the asset folder.
 */
package com.torriren.core.mains;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.uil.cls.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    private StoreActivity open(int top, int ind) {
        Intent intent = new Intent().putExtra("top", top);
        // An ind of 0 leaves the extra out entirely, so those tests cover the store opened without
        // it.
        if (ind != 0) {
            intent.putExtra("ind", ind);
        }
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        // Lets work posted during setup, including any activity it starts, finish before the test
        // inspects the store.
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    private static GridView page(StoreActivity store, int index) {
        return (GridView) ((ViewGroup) store.findViewById(R.id.vPager)).getChildAt(index);
    }

    @Test
    public void topTwoShowsThePosterPageAndTabsSwitchBack() {
        StoreActivity store = open(2, 0);
        // Top 2 hides the sticker page and shows the poster page, with the poster tab on posters_1
        // and the sticker tab on tiezhi.
        assertEquals(View.GONE, page(store, 0).getVisibility());
        assertEquals(View.VISIBLE, page(store, 1).getVisibility());
        assertEquals(R.drawable.posters_1, shadowOf(store.findViewById(R.id.storeposterimg).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tiezhi, shadowOf(store.findViewById(R.id.storestickerimg).getBackground()).getCreatedFromResId());

        store.findViewById(R.id.storestickerbtn).performClick();
        assertEquals(View.VISIBLE, page(store, 0).getVisibility());
        // Tapping the sticker tab brings page 0 back and returns the poster tab image to posters.
        assertEquals(R.drawable.posters, shadowOf(store.findViewById(R.id.storeposterimg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void tappingPackThreeOpensItsStickers() throws Exception {
        StoreActivity store = open(1, 0);
        GridView packs = page(store, 0);
        assertEquals(13, packs.getAdapter().getCount());
        // Clicking position 2, the third of the 13 packs, starts DetailsActivity with ind 3, one
        // more than the position.
        packs.performItemClick(packs.getChildAt(2), 2, 2);
        Intent started = shadowOf(store).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("ind", 0));

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, started).setup().get();
        // Pack 3's details screen is titled "face3".
        assertEquals("face3", details.getTitle().toString());
        ListAdapter stickers = ((GridView) details.findViewById(R.id.store_grid)).getAdapter();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < stickers.getCount(); i++) {
            shown.add((String) stickers.getItem(i));
        }
        List<String> files = new ArrayList<String>();
        for (String name : details.getAssets().list("stickers/3")) {
            files.add("stickers/3/" + name);
        }
        // Rules out a pass where both lists are empty.
        assertTrue(files.size() > 0);
        // The adapter's items are the asset paths under stickers/3, in the order AssetManager.list
        // returns them.
        assertEquals(files, shown);

        details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The home item in the action bar finishes the details screen.
        assertTrue(details.isFinishing());
    }

    @Test
    public void topOneWithIndTwoOpensDetailsAtOnce() {
        StoreActivity store = open(1, 2);
        Intent started = shadowOf(store).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        // Opened with top 1 and ind 2, the store starts DetailsActivity straight away and passes
        // ind 2 unchanged, without the plus-one a tap adds.
        assertEquals(2, started.getIntExtra("ind", 0));
    }
}
