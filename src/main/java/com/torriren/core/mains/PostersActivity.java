/*
 * Shows one poster from assets, chosen by extra "ind", fitted whole into the screen.
 */
package com.torriren.core.mains;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uil.cls.edit.R;

/**
 * Poster "ind" (one-based, assets posters/ind.png) shown whole.
 */
public class PostersActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.posters);

        ImageView poster = new ImageView(this);
        poster.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(poster);
        // Defaults to poster 1 when no index is passed. No memory caching is requested here.
        ImageLoader.getInstance().displayImage("assets://posters/" + getIntent().getIntExtra("ind", 1) + ".png",
                poster, new DisplayImageOptions.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
