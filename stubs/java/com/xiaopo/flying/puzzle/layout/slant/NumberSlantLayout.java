/* Stand-in for com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout: slanted template number theme for
   a number of pieces. */
package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

public class NumberSlantLayout extends SlantPuzzleLayout {
    private final int theme;

    public NumberSlantLayout(int pieceCount, int theme) {
        super(pieceCount, theme);
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
