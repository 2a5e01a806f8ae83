/* Stand-in for com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout: a template whose dividing lines are
   tilted. */
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {
    private static final float SLANT = 0.06f;

    protected SlantPuzzleLayout(int pieceCount, int theme) {
        super(pieceCount, theme, SLANT);
    }
}
