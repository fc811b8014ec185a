/*
 * Supplies a RecyclerView with one preview row per color matrix, plus a leading row that shows the
 * image with no filter. Each row tints its ImageView with the matching matrix. A tap sends either
 * that matrix or null to the registered OnColorSelectedListener.
 */
package com.torriren.core.mains.puzzle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.uil.cls.edit.R;

import java.util.List;

public class ColorFilterAdapter extends RecyclerView.Adapter {

  private RequestManager glide;
  private LayoutInflater inflater;
  /**
   * Each float array is passed unchanged to ColorFilterHelper.applyColorMatrix; row p shows entry
   * p - 1.
   */
  private List<float[]> colors;

  public ColorFilterAdapter(RequestManager glide,LayoutInflater inflater, List<float[]> colors ){
    this.glide = glide;
    this.inflater = inflater;
    this.colors = colors;
  }

  public ColorViewHolder inflateViewHolder(ViewGroup parent, int viewType){
    return new ColorViewHolder(inflater.inflate(R.layout.list_item , parent, false));
  }

  /**
   * Position 0 clears any filter left over from a recycled row. Example: with three matrices there
   * are four rows, and position 2 uses colors.get(1).
   */
  public void bindColor(ColorViewHolder holder, final int position) {
    if (position != 0) {
      ColorFilterHelper.applyColorMatrix(holder.imageView, colors.get(position - 1));
    } else {
      holder.imageView.setColorFilter(null);
    }
    // Listener is read at click time, not at bind time, so a listener set after binding still gets
    // the event.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          if (position != 0) {
            listener.onColorSelected(colors.get(position - 1));
          } else {
            listener.onColorSelected(null);
          }
        }
      }
    });
  }

  static class ColorViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    public ColorViewHolder (View itemView){
      super(itemView);
      imageView = itemView.findViewById(R.id.img);
    }
  }

  OnColorSelectedListener listener;

  public void setListener( OnColorSelectedListener listener){
    this.listener = listener;
  }

  public interface OnColorSelectedListener{
    void onColorSelected(float[] fs);
  }

  @Override
  public int getItemCount() {
    // The extra row is the unfiltered entry at position 0.
    return colors.size() + 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
    // The cast holds because onCreateViewHolder only builds ColorViewHolder instances.
    bindColor((ColorViewHolder) h, p);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }
}
