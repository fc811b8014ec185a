package com.xinlan.imageeditlibrary.editimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.fragment.StickerHost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AssetStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Caches decoded images in memory and shows yd_image_tx while a sticker is still loading.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.showImageOnLoading(R.drawable.yd_image_tx)
			.build();
	private ItemClickListener clickListener = new ItemClickListener();
	private List<String> items = new ArrayList<String>();
	private StickerHost host;
	
	public AssetStickerAdapter(StickerHost host) {
		this.host = host;
	}
	
	public void loadAssets(String category) {
		// Old entries are cleared first, so a failed listing leaves the grid empty instead of
		// showing the previous category.
		items.clear();
	
		try {
			for(String name : host.getActivity().getAssets().list(category)) {
				items.add(category + File.separator + name);
			}
		}
		catch(IOException ex) {
			// The IOException is only logged; the method still goes on to refresh the view.
			ex.printStackTrace();
		}
		
		// Called on both the success and failure paths, so the RecyclerView always matches the
		// current contents of items.
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		StickerViewHolder  itemHolder = (StickerViewHolder) holder;
		String item = items.get(position);
		
		ImageLoader.getInstance().displayImage("assets://" + item, itemHolder.imageView, options);
		// The tag carries the asset path to the shared click listener, which has no other way of
		// knowing which row was tapped.
		itemHolder.imageView.setTag(item);
		itemHolder.imageView.setOnClickListener(clickListener);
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
	
	private final class ItemClickListener implements View.OnClickListener {
	
		@Override
		public void onClick(View v) {
			// Reads the path set as a tag in onBindViewHolder.
			String sticker = (String) v.getTag();
			host.addSticker(sticker);
		}
		
	}
}
