// Stand-in for the puzzle library's layout: a set of rectangular areas given as fractions (0..1) of the view.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Areas are kept in the order they were added; PuzzleView puts its pieces into them in that order.
 * Subclasses add their areas in their constructor.
 */
public class PuzzleLayout {

    private final List<RectF> areas = new ArrayList<>();

    public PuzzleLayout() {
    }

    /** Adds one area, given as fractions of the view (left, top, right, bottom in 0..1). */
    public void addArea(float left, float top, float right, float bottom) {
        areas.add(new RectF(left, top, right, bottom));
    }

    /** The areas as fractions of the view, in order; read only. */
    public List<RectF> getAreas() {
        return Collections.unmodifiableList(areas);
    }

    public int getAreaCount() {
        return areas.size();
    }
}
