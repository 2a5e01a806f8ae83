/* Stand-in for com.xiaopo.flying.puzzle.PuzzleUtils: lists the templates and rebuilds one from its type,
   piece count and theme. */
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public final class PuzzleUtils {
    private static final int MAX_PIECES = 9;

    private PuzzleUtils() {
    }

    /** Type 0 is slanted, any other straight. */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceCount, int themeId) {
        return type == 0 ? new NumberSlantLayout(pieceCount, themeId) : new NumberStraightLayout(pieceCount, themeId);
    }

    /** For 1 to 9 pieces, the straight templates and then (from 2 pieces) the slanted ones. */
    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int pieces = 1; pieces <= MAX_PIECES; pieces++) {
            for (int theme = 0; theme < PuzzleLayout.themeCount(pieces); theme++) {
                layouts.add(new NumberStraightLayout(pieces, theme));
            }
            for (int theme = 0; pieces > 1 && theme < PuzzleLayout.themeCount(pieces); theme++) {
                layouts.add(new NumberSlantLayout(pieces, theme));
            }
        }
        return layouts;
    }
}
