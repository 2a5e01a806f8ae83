/* Stand-in for com.xiaopo.flying.puzzle.PuzzleLayout: a template of N areas in the unit square, in 1 to 3
   rows (or columns) of 1 to 3 areas each; a slanted template tilts the dividing lines. */
package com.xiaopo.flying.puzzle;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PuzzleLayout {
    /** Each area's corners, clockwise on screen, in units of the view's width and height. */
    final List<PointF[]> areas = new ArrayList<>();

    /**
     * Template {@code theme} (0 to {@link #themeCount} - 1) for {@code pieceCount} pieces: first every
     * split into rows, then every split into columns that differs from a split into rows.
     */
    protected PuzzleLayout(int pieceCount, int theme, float slant) {
        List<int[]> rows = splits(pieceCount, false);
        boolean columns = theme >= rows.size();
        int[] split = columns ? splits(pieceCount, true).get(theme - rows.size()) : rows.get(theme);
        for (int row = 0; row < split.length; row++) {
            PointF[] top = line(row, split.length, slant, true);
            PointF[] bottom = line(row + 1, split.length, slant, true);
            float columnSlant = row % 2 == 0 ? slant : -slant;
            for (int column = 0; column < split[row]; column++) {
                PointF[] left = line(column, split[row], columnSlant, false);
                PointF[] right = line(column + 1, split[row], columnSlant, false);
                PointF[] area = {meet(top, left), meet(top, right), meet(bottom, right), meet(bottom, left)};
                if (columns) {
                    area = new PointF[]{area[0], area[3], area[2], area[1]};
                    for (PointF corner : area) {
                        corner.set(corner.y, corner.x);
                    }
                }
                areas.add(area);
            }
        }
    }

    public int getAreaCount() {
        return areas.size();
    }

    public static int themeCount(int pieceCount) {
        return splits(pieceCount, false).size() + splits(pieceCount, true).size();
    }

    /** The ways to split n pieces into at most 3 lines of at most 3; for columns, leaving out those of one
     line or of single pieces, which a split into rows already gives. */
    private static List<int[]> splits(int n, boolean columns) {
        List<int[]> result = new ArrayList<>();
        split(n, new int[3], 0, result);
        if (columns) {
            result.removeIf(lines -> lines.length < 2 || lines.length == n);
        }
        return result;
    }

    private static void split(int left, int[] lines, int count, List<int[]> result) {
        if (left == 0) {
            result.add(Arrays.copyOf(lines, count));
            return;
        }
        for (int size = 1; count < lines.length && size <= Math.min(3, left); size++) {
            lines[count] = size;
            split(left - size, lines, count + 1, result);
        }
    }

    /** Divider index of count: across the square (a row's top) or down it (an area's left side). */
    private static PointF[] line(int index, int count, float slant, boolean across) {
        float at = (float) index / count;
        float tilt = index == 0 || index == count ? 0 : index % 2 == 0 ? slant : -slant;
        return across ? new PointF[]{new PointF(0, at + tilt), new PointF(1, -2 * tilt)}
                : new PointF[]{new PointF(at + tilt, 0), new PointF(-2 * tilt, 1)};
    }

    /** Where two lines meet, each given as a point and a direction. */
    static PointF meet(PointF[] a, PointF[] b) {
        PointF p = a[0], d = a[1], q = b[0], e = b[1];
        float t = ((q.x - p.x) * e.y - (q.y - p.y) * e.x) / (d.x * e.y - d.y * e.x);
        return new PointF(p.x + t * d.x, p.y + t * d.y);
    }
}
