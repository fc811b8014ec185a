/*
 * Shows one fixed "Add Picture" row built from two parallel static arrays. Tapping its icon calls
 * onAddPictureClicked on the StickerSelectionListener given to the constructor.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.fragment.StickerSelectionListener;

public class AddPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Must have the same length as labels, because getItemCount uses labels and onBindViewHolder
	 * indexes this array with the same position.
	 */
	public static final int[] images = new int[]{ R.drawable.yd_image_tx };
	public static final String[] labels = new String[]{"Add Picture"};
	/**
	 * A single listener instance is shared by every bound row.
	 */
	private ItemClickListener clickListener = new ItemClickListener();
	private StickerSelectionListener callback;
	
	public AddPictureAdapter(StickerSelectionListener callback) {
		this.callback = callback;
	}
	
	@Override
	public int getItemCount() {
		return labels.length;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only one view type exists, so onCreateViewHolder always builds an AddPictureViewHolder.
		return 1;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AddPictureViewHolder  itemHolder = (AddPictureViewHolder) holder;
		String label = labels[position];
		itemHolder.text.setText(label);
		itemHolder.icon.setImageResource(images[position]);
		// Only the icon reacts to taps; the label text does not.
		itemHolder.icon.setOnClickListener(clickListener);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Create a new view.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.view_sticker_type_item, parent, false);

		return new AddPictureViewHolder(v);
	}
	
	public class AddPictureViewHolder extends RecyclerView.ViewHolder {
		public ImageView icon;
		public TextView text;
	 
		public AddPictureViewHolder(View itemView) {
			super(itemView);

			this.icon = itemView.findViewById(R.id.icon);
			this.text = itemView.findViewById(R.id.text);
		} 
	};
	
	private final class ItemClickListener implements View.OnClickListener {
	
		@Override
		public void onClick(View v) {
			String item = (String) v.getTag();
			// The same callback fires whatever row was tapped, so a row added to the arrays would
			// call onAddPictureClicked too.
			callback.onAddPictureClicked();
		}
		
	}
}
