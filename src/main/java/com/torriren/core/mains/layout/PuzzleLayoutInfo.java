package com.torriren.core.mains.layout;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class PuzzleLayoutInfo extends PuzzleLayout {
    private int layoutType;

    public int getLayoutType() {
        return layoutType;
    }
}
