/*
 * Shows one sticker pack as a four-column grid. The pack index from extra "ind" picks both the
 * title from StickerCategoryAdapter.labels and the asset folder from its stickerPaths. The
 * folder's file names become asset paths, and each cell loads its image through Universal Image
 * Loader.
 */
package com.torriren.core.mains;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerCategoryAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sticker pack "ind" (one-based): its name as the title and every sticker in stickers/ind.
 */
public class DetailsActivity extends Activity {
    /**
     * One options object is shared by all cells, so each sticker stays cached in memory after it
     * is first shown.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_grid);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // An index into the adapter's arrays, where 0 is not a pack. A missing extra falls back to
        // the first pack.
        int ind = getIntent().getIntExtra("ind", 1);
        setTitle(StickerCategoryAdapter.labels[ind]);
        String folder = StickerCategoryAdapter.stickerPaths[ind];
        List<String> stickers = new ArrayList<String>();
        // A folder that cannot be listed leaves the list empty and the grid blank; the screen
        // stays open.
        try {
            for (String name : getAssets().list(folder)) {
                stickers.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        GridView grid = findViewById(R.id.store_grid);
        grid.setNumColumns(4);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, stickers) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    // Only new cells are inflated. The image is loaded again even for a recycled
                    // cell, because that cell may still show another sticker.
                    view = getLayoutInflater().inflate(R.layout.view_sticker_item, parent, false);
                }
                ImageLoader.getInstance().displayImage("assets://" + getItem(position),
                        (ImageView) view.findViewById(R.id.img), options);
                return view;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen and returns to the one that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
