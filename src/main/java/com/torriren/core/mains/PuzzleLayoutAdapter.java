/*
 * Feeds a RecyclerView with one preview per PuzzleLayout. Each preview is drawn in a
 * SquarePuzzleView with touch turned off and filled from the shared drawables list. setData swaps
 * both lists and refreshes all rows. The two line flags are read during binding, so a change shows
 * only on rows bound afterwards. Tapping a row passes its layout and layout type to the listener.
 */
package com.torriren.core.mains;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uil.cls.edit.R;
import com.torriren.core.mains.layout.PuzzleLayoutInfo;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import java.util.ArrayList;
import java.util.List;

public class PuzzleLayoutAdapter extends RecyclerView.Adapter<PuzzleLayoutAdapter.LayoutViewHolder> {

  private List<PuzzleLayout> layouts = new ArrayList<>();
  private OnLayoutClickListener itemClickListener;
  private List<Drawable> drawables = new ArrayList<>();
  private boolean needDrawLine = false;
  private boolean needDrawOuterLine = false;

  @Override
  public LayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle, parent, false);
    return new LayoutViewHolder(view);
  }

  public void setItemClickListener(OnLayoutClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public void onBindViewHolder(LayoutViewHolder holder, int layoutPosition) {
    final PuzzleLayout layout = layouts.get(layoutPosition);
    holder.puzzleView.setNeedDrawLine(needDrawLine);
    holder.puzzleView.setNeedDrawOuterLine(needDrawOuterLine);
    holder.puzzleView.setTouchEnable(false);
    holder.puzzleView.setPuzzleLayout(layout);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Every layout must be a PuzzleLayoutInfo, or a tap throws ClassCastException. The
        // listener is read at tap time, so one set after binding still receives taps.
        if (itemClickListener != null) {
          itemClickListener.onLayoutClick(layout, ((PuzzleLayoutInfo) layout).getLayoutType());
        }
      }
    });

    // Repeat the drawables when the layout has more areas than there are drawables
    if (drawables != null && !drawables.isEmpty()) {
      // Example: 3 drawables and 5 areas add drawables 0, 1, 2, 0, 1 through i % size.
      int size = drawables.size();
      if (layout.getAreaCount() > size) {
        for (int i = 0; i < layout.getAreaCount(); i++) {
          holder.puzzleView.addPiece(drawables.get(i % size));
        }
      } else {
        // With at least as many drawables as areas, the whole list is passed, extra drawables
        // included.
        holder.puzzleView.addPieces(drawables);
      }
    }
  }

  /**
   * Takes the lists as given without copying them. A null or empty drawables list skips filling
   * the previews.
   */
  public void setData(List<PuzzleLayout> data, List<Drawable> drawables) {
    this.layouts = data;
    this.drawables = drawables;
    notifyDataSetChanged();
  }

  public void setNeedDrawLine(boolean needDrawLine) {
    this.needDrawLine = needDrawLine;
  }

  public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
    this.needDrawOuterLine = needDrawOuterLine;
  }

  @Override
  public int getItemCount() {
    // A null list from setData counts as zero rows.
    return layouts == null ? 0 : layouts.size();
  }

  public static class LayoutViewHolder extends RecyclerView.ViewHolder {
    SquarePuzzleView puzzleView;

    public LayoutViewHolder(View itemView) {
      super(itemView);
      puzzleView = itemView.findViewById(R.id.puzzle);
    }
  }

  public interface OnLayoutClickListener {
    /**
     * The second argument receives the layout type, not an adapter position.
     */
    void onLayoutClick(PuzzleLayout layout, int position);
  }
}
