package com.torriren.core.mains.layout;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of count areas: one column (one above another), one row (side by side) or a grid of
 * about √count columns whose last row spreads its areas over the full width.
 */
public class PuzzleLayoutInfo extends PuzzleLayout {
    public static final int COLUMN = 0;
    public static final int ROW = 1;
    public static final int GRID = 2;

    private int layoutType;

    public PuzzleLayoutInfo(int layoutType, int count) {
        this.layoutType = layoutType;
        // GRID with count 5 gives 3 columns and 2 rows. The last row has inRow 2, so its two areas
        // take half the width each.
        int columns = layoutType == COLUMN ? 1 : layoutType == ROW ? count : (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = Math.min(columns, count - row * columns);
            int column = i % columns;
            // Edges are passed as fractions of the width and height, from 0 to 1.
            addArea((float) column / inRow, (float) row / rows, (float) (column + 1) / inRow, (float) (row + 1) / rows);
        }
    }

    public int getLayoutType() {
        return layoutType;
    }

    /** The layouts that differ for count photos: a grid from 3, a row from 2, and the column. */
    public static List<PuzzleLayout> getLayouts(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        if (count >= 3) {
            layouts.add(new PuzzleLayoutInfo(GRID, count));
        }
        if (count >= 2) {
            layouts.add(new PuzzleLayoutInfo(ROW, count));
        }
        layouts.add(new PuzzleLayoutInfo(COLUMN, count));
        return layouts;
    }
}
