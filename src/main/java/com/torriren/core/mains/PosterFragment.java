/*
 * Builds a two-column grid of the posters in assets, with names derived from the number of files
 * in posters/. Universal Image Loader loads each cell from memory cache or assets. A tap passes
 * the one-based poster number to PostersActivity.
 */
package com.torriren.core.mains;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uil.cls.edit.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Store page 1: the posters in assets posters/, named 1.png, 2.png... Tapping poster n opens
 * PostersActivity with "ind" n.
 */
public class PosterFragment extends Fragment {
    /**
     * Shared by all cells, so a poster is cached in memory after its first display.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.store_grid, container, false);
        grid.setNumColumns(2);
        // An 8 dp gap converted to pixels with the screen density; for example, 24 px at density
        // 3.
        grid.setHorizontalSpacing((int) (8 * getContext().getResources().getDisplayMetrics().density));
        List<String> posters = new ArrayList<String>();
        try {
            // Only the file count of posters/ is used, and the names are built as 1.png up to
            // n.png. For example, three files give 1.png, 2.png and 3.png, so the folder's files
            // must follow that naming.
            for (int i = 1; i <= getContext().getAssets().list("posters").length; i++) {
                posters.add("posters/" + i + ".png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        grid.setAdapter(new ArrayAdapter<String>(getContext(), 0, posters) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Cells are bare ImageViews at full column width. adjustViewBounds lets the height
                // follow the image's aspect ratio.
                ImageView img = (ImageView) view;
                if (img == null) {
                    img = new ImageView(getContext());
                    img.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    img.setAdjustViewBounds(true);
                }
                ImageLoader.getInstance().displayImage("assets://" + getItem(position), img, options);
                return img;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PostersActivity.class);
                // position is zero-based while the file names start at 1, so the first cell opens
                // poster 1.
                intent.putExtra("ind", position + 1);
                getActivity().startActivity(intent);
            }
        });
        return grid;
    }
}
