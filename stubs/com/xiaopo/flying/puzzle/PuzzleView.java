// Stand-in for the puzzle library's view: draws drawables cropped into the areas of a PuzzleLayout, tap selects one.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Piece i is drawn in area i of the layout. The pieces stay when the layout changes and are laid
 * into the new areas in order; pieces beyond the number of areas are kept but not drawn. The
 * drawables themselves are drawn (bounds set just before drawing, clipped to their area), so a
 * colour filter set on one shows after invalidate().
 */
public class PuzzleView extends View {

    private static final float EDGE_EPSILON = 0.001f;

    private PuzzleLayout puzzleLayout;
    private final List<Drawable> pieces = new ArrayList<>();
    private int selectedIndex = -1;
    private boolean needDrawLine = false;
    private boolean needDrawOuterLine = false;
    private boolean touchEnable = true;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF areaRect = new RectF();
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tapPossible;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        float lineWidth = Math.max(3f, 2f * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(lineWidth);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(0xFF2196F3);
        selectedPaint.setStrokeWidth(lineWidth * 1.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the areas; the pieces already added stay and go into the new areas in order. */
    public void setPuzzleLayout(PuzzleLayout layout) {
        this.puzzleLayout = layout;
        selectedIndex = -1;
        invalidate();
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    /** With touch off the view takes no touches, so they go to its parent. */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** Adds one piece into the next area. */
    public void addPiece(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        pieces.add(drawable);
        invalidate();
    }

    /** Adds several pieces, in order. */
    public void addPieces(List<Drawable> drawables) {
        if (drawables == null) {
            return;
        }
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                pieces.add(drawable);
            }
        }
        invalidate();
    }

    /** Clears the selection: no piece is outlined. */
    public void clearHandling() {
        if (selectedIndex != -1) {
            selectedIndex = -1;
            invalidate();
        }
    }

    /** The pieces in order (piece i goes into area i); read only. */
    public List<Drawable> getPieces() {
        return Collections.unmodifiableList(pieces);
    }

    private int shownCount() {
        return puzzleLayout == null ? 0 : Math.min(pieces.size(), puzzleLayout.getAreaCount());
    }

    private void computeArea(RectF fractions, RectF out) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        out.set(left + fractions.left * w, top + fractions.top * h,
                left + fractions.right * w, top + fractions.bottom * h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        List<RectF> areas = puzzleLayout.getAreas();
        int count = shownCount();
        for (int i = 0; i < count; i++) {
            computeArea(areas.get(i), areaRect);
            drawPiece(canvas, pieces.get(i), areaRect);
        }
        if (needDrawLine) {
            for (RectF fractions : areas) {
                computeArea(fractions, areaRect);
                drawInnerEdges(canvas, fractions, areaRect);
            }
        }
        if (needDrawOuterLine) {
            float half = linePaint.getStrokeWidth() / 2f;
            canvas.drawRect(getPaddingLeft() + half, getPaddingTop() + half,
                    getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half, linePaint);
        }
        if (selectedIndex >= 0 && selectedIndex < count) {
            computeArea(areas.get(selectedIndex), areaRect);
            float half = selectedPaint.getStrokeWidth() / 2f;
            areaRect.inset(half, half);
            canvas.drawRect(areaRect, selectedPaint);
        }
    }

    /** Centre-crop: scaled to cover the area, aspect kept, clipped to the area. */
    private void drawPiece(Canvas canvas, Drawable drawable, RectF area) {
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        float left = area.left;
        float top = area.top;
        float right = area.right;
        float bottom = area.bottom;
        if (dw > 0 && dh > 0) {
            float scale = Math.max(area.width() / dw, area.height() / dh);
            float sw = dw * scale;
            float sh = dh * scale;
            left = area.centerX() - sw / 2f;
            top = area.centerY() - sh / 2f;
            right = left + sw;
            bottom = top + sh;
        }
        int save = canvas.save();
        canvas.clipRect(area);
        drawable.setBounds(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** Draws the edges of an area that lie inside the view (not on its outer border). */
    private void drawInnerEdges(Canvas canvas, RectF fractions, RectF area) {
        if (fractions.left > EDGE_EPSILON && fractions.left < 1f - EDGE_EPSILON) {
            canvas.drawLine(area.left, area.top, area.left, area.bottom, linePaint);
        }
        if (fractions.right > EDGE_EPSILON && fractions.right < 1f - EDGE_EPSILON) {
            canvas.drawLine(area.right, area.top, area.right, area.bottom, linePaint);
        }
        if (fractions.top > EDGE_EPSILON && fractions.top < 1f - EDGE_EPSILON) {
            canvas.drawLine(area.left, area.top, area.right, area.top, linePaint);
        }
        if (fractions.bottom > EDGE_EPSILON && fractions.bottom < 1f - EDGE_EPSILON) {
            canvas.drawLine(area.left, area.bottom, area.right, area.bottom, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapPossible = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    tapPossible = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapPossible && Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop) {
                    selectedIndex = findPieceAt(event.getX(), event.getY());
                    invalidate();
                    performClick();
                }
                tapPossible = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapPossible = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int findPieceAt(float x, float y) {
        if (puzzleLayout == null) {
            return -1;
        }
        List<RectF> areas = puzzleLayout.getAreas();
        RectF rect = new RectF();
        int count = shownCount();
        for (int i = 0; i < count; i++) {
            computeArea(areas.get(i), rect);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
}
