/*
 * Lists the sticker packs in a three-column grid, each cell showing a pack's icon and label from
 * StickerCategoryAdapter. Tapping a cell starts DetailsActivity for that pack.
 */
package com.torriren.core.mains;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerCategoryAdapter;

import java.util.Arrays;

/**
 * Store page 0: the sticker packs 1..13 with their icons and labels (index 0 of
 * StickerCategoryAdapter's arrays is the store entry, so it is skipped). Tapping a pack opens its
 * detail screen with the one-based "ind".
 */
public class StickerFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.store_grid, container, false);
        grid.setNumColumns(3);
        String[] labels = StickerCategoryAdapter.labels;
        // The list starts at label 1, so grid position p stands for array index p + 1. The icon
        // lookup and the "ind" extra both add 1 to stay aligned; for example, the first cell uses
        // iconRes[1].
        grid.setAdapter(new ArrayAdapter<String>(getContext(), 0, Arrays.asList(labels).subList(1, labels.length)) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    // New cells are inflated with the fragment's inflater; recycled ones only get
                    // a new icon and label.
                    view = inflater.inflate(R.layout.view_sticker_type_item, parent, false);
                }
                ((ImageView) view.findViewById(R.id.icon)).setImageResource(StickerCategoryAdapter.iconRes[position + 1]);
                ((TextView) view.findViewById(R.id.text)).setText(getItem(position));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // position + 1 turns the zero-based cell into the pack index that DetailsActivity
                // reads.
                intent.putExtra("ind", position + 1);
                getActivity().startActivity(intent);
            }
        });
        return grid;
    }
}
