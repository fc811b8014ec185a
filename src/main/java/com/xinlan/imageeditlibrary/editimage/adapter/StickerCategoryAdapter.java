/*
 * Lists the sticker categories as icon and label rows built from three parallel static arrays,
 * with one index used across all three. Index 0 has an empty path; tapping it opens StoreActivity.
 * Tapping any other row asks StickerHost to show that category's asset folder. selectCategory does
 * the same lookup by position but always sends the path straight to the host.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torriren.core.mains.StoreActivity;
import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.fragment.StickerHost;

public class StickerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Index 0 is the store entry and indexes 1 through 13 are sticker folders; all three arrays
	 * must keep the same length and order.
	 */
	public static final int[] iconRes = new int[]{
			R.drawable.yd_image_tx,
			R.drawable.stickers_type_1, 
			R.drawable.stickers_type_2, 
			R.drawable.stickers_type_3,
			R.drawable.stickers_type_4, 
			R.drawable.stickers_type_5, 
			R.drawable.stickers_type_6,
			R.drawable.stickers_type_7, 
			R.drawable.stickers_type_8, 
			R.drawable.stickers_type_9,
			R.drawable.stickers_type_10, 
			R.drawable.stickers_type_11, 
			R.drawable.stickers_type_12,
			R.drawable.stickers_type_13, 
			};

	/**
	 * Paths are relative folders inside the app's assets; the empty first entry marks the store
	 * row for the click listener.
	 */
	public static final String[] stickerPaths = new String[]{
					"",
				  "stickers/1",
			      "stickers/2",
			      "stickers/3",
			      "stickers/4",
			      "stickers/5",
			      "stickers/6",
			      "stickers/7",
			      "stickers/8",
			      "stickers/9",
			 	  "stickers/10",
			 	  "stickers/11",
			 	  "stickers/12",
			 	  "stickers/13"};
	public static final String[] labels = new String[]{
			"",
			"face1",
			"face2",
			"face3",
			"face4",
			"face5",
			"face6",
			"face7",
			"face8",
			"face9",
			"face10",
			"face11",
			"face12",
			"face13",
	};
	private CategoryClickListener clickListener = new CategoryClickListener();
	private StickerHost host;
	
	public StickerCategoryAdapter(StickerHost host) {
		this.host = host;
	}
	
	/**
	 * Unlike a tap, position 0 here passes the empty path to the host instead of opening the
	 * store.
	 */
	public void selectCategory(int position) {	
		this.host.showStickerCategory(stickerPaths[position]);
	}
	
	@Override
	public int getItemCount() {
		// The count comes from labels, so a shorter iconRes or stickerPaths array would throw in
		// onBindViewHolder.
		return labels.length;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CategoryViewHolder  categoryHolder = (CategoryViewHolder) holder;
		String label = labels[position];
		categoryHolder.label.setText(label);
		categoryHolder.icon.setImageResource(iconRes[position]);
		// The tag is what the shared listener reads to pick between the store and a category.
		categoryHolder.icon.setTag(stickerPaths[position]);
		categoryHolder.icon.setOnClickListener(clickListener);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Create a new view.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.view_sticker_type_item, parent, false);

		return new CategoryViewHolder(v);
	}
	
	public class CategoryViewHolder extends RecyclerView.ViewHolder {
		public ImageView icon;
		public TextView label;
	
		public CategoryViewHolder(View itemView) {
			super(itemView);

			this.icon = itemView.findViewById(R.id.icon);
			this.label = itemView.findViewById(R.id.text);
		} 
	};
	
	private final class CategoryClickListener implements View.OnClickListener {
	
		@Override
		public void onClick(View v) {
			String path = (String) v.getTag();
			// the first entry has an empty path and opens the store
			if (path.length() == 0) {
				// Relies on the static EditImageActivity.instance to supply a context; the extra
				// "top" is set to 1 for StoreActivity.
				Intent intent=new Intent(EditImageActivity.instance,StoreActivity.class);
				intent.putExtra("top",1);
				EditImageActivity.instance.startActivity(intent);
			}
			else {
                // Example: tapping position 3 reads the tag "stickers/3" and shows that folder.
                StickerCategoryAdapter.this.host.showStickerCategory(path);
            }
		}
		
	}
}
