/* Stand-in for com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout: straight template number
   theme for a number of pieces. */
package com.xiaopo.flying.puzzle.layout.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class NumberStraightLayout extends PuzzleLayout {
    private final int theme;

    public NumberStraightLayout(int pieceCount, int theme) {
        super(pieceCount, theme, 0);
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
