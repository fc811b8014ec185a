/*
 * Shows a row of color swatches followed by one trailing "more colors" entry, using view type 1
 * for swatches and 2 for the extra entry. onCreateViewHolder and onBindViewHolder both branch on
 * that type, so each position gets the matching holder class. Taps go to the ColorPanelListener as
 * onColorChanged with the swatch color, or onMoreClicked.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.fragment.ColorPanelHost;

public class ColorPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ColorPanelHost editor;
	private int[] colors;
	private ColorPanelListener listener;
	
	public ColorPanelAdapter(ColorPanelHost editor, int[] colors, ColorPanelListener listener) {
		this.editor = editor;
		this.colors = colors;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// Example: five colors give six items, and position 5 is the "more" entry.
		return colors.length + 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		// the last item is the "more colors" entry
		return position == colors.length ? 2 : 1;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is recomputed from the position, which matches the type used to create this
		// holder, so the casts below hold.
		int viewType = getItemViewType(position);
		if (viewType == 1) {
			bindColorItem((ColorViewHolder) holder, position);
		}
		else if (viewType == 2) {
			bindMoreItem((MoreViewHolder) holder, position);
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder=null;
		
		if (viewType == 1) {
			// Create a new view.
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.view_color_panel, parent, false);
			viewHolder = new ColorViewHolder(v);
		}
		else if (viewType == 2) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.view_color_more_panel, parent, false);
			viewHolder = new MoreViewHolder(v);
		}

		return viewHolder;
	}

	public class ColorViewHolder extends RecyclerView.ViewHolder {
		View colorView;
	
		public ColorViewHolder(View itemView) {
			super(itemView);

			colorView = itemView.findViewById(R.id.color_panel_view);
		}
	};
	
	public class MoreViewHolder extends RecyclerView.ViewHolder {
		View moreView;
		
		public MoreViewHolder(View itemView) {
			super(itemView);

			moreView = itemView.findViewById(R.id.color_panel_more);
		}
	}
	
	private void bindColorItem(ColorViewHolder holder, final int position) {
		// Colors are used as packed ARGB ints exactly as they are stored in the array.
		holder.colorView.setBackgroundColor(colors[position]);
		holder.colorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is captured when the row is bound, so both values refer to the
					// swatch shown at that time.
					listener.onColorChanged(position, colors[position]);
				}
			}
		});
	}
	
	private void bindMoreItem(MoreViewHolder holder, final int position) {
		holder.moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Here position always equals colors.length.
					listener.onMoreClicked(position);
				}
			}
		});
	}
	
	public interface ColorPanelListener {
		void onColorChanged(int position, int color);
		
		void onMoreClicked(int position);
	}
}
