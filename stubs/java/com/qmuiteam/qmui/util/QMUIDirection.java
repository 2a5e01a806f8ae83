/* Stand-in for QMUI's QMUIDirection: the directions a view slides in. */
package com.qmuiteam.qmui.util;

/**
 * Only the vertical directions; QMUI also has LEFT_TO_RIGHT and RIGHT_TO_LEFT.
 */
public enum QMUIDirection {
    TOP_TO_BOTTOM, BOTTOM_TO_TOP
}
