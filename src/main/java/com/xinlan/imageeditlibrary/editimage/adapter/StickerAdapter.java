/*
 * Shows sticker images from asset paths in a grid and reports the asset path of a tapped sticker
 * to a StickerSelectionListener. Each bound ImageView loads its image through Universal Image
 * Loader and keeps the path as its tag, so that one shared click listener can find the chosen
 * sticker.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.fragment.StickerSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Caches decoded images in memory and shows yd_image_tx as a placeholder until each sticker
	 * has loaded.
	 */
	public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.showImageOnLoading(R.drawable.yd_image_tx)
			.build();
	private TagClickListener clickListener = new TagClickListener();
	private List<String> stickers = new ArrayList<>();
	private StickerSelectionListener callback;
	
	public StickerAdapter(StickerSelectionListener callback) {
		this.callback = callback;
	}
	
	@Override
	public int getItemCount() {
		return stickers.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		StickerViewHolder  tagHolder = (StickerViewHolder) holder;
		String sticker = stickers.get(position);
		
		// The view's tag is set right after the load starts, and the click listener reads that
		// tag.
		ImageLoader.getInstance().displayImage("assets://" + sticker, tagHolder.imageView, displayOptions);
		tagHolder.imageView.setTag(sticker);
		tagHolder.imageView.setOnClickListener(clickListener);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Create a new view.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.view_sticker_item, parent, false);

		return new StickerViewHolder(v);
	}
	
	public class StickerViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView;
	
		public StickerViewHolder(View itemView) {
			super(itemView);

			imageView = itemView.findViewById(R.id.img);
		}
	};
	
	private final class TagClickListener implements View.OnClickListener {
	
		@Override
		public void onClick(View v) {
			String sticker = (String) v.getTag();
			// Forwards the raw asset path, for example "stickers/2/x.png", without any check.
			callback.onStickerSelected(sticker);
		}
		
	}
}
