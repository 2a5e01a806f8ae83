package com.bramerel.synthesis.diy.util;

import java.io.File;

/**
 * Text helpers for log lines.
 */
public class DisplayUtils {

    /**
     * Tells whether the folder at the path exists yet.
     */
    public static String describePath(String path) {
        // The leading space lets the result be appended straight after the path.
        return new File(path).isDirectory() ? " (exists)" : " (not created yet)";
    }
}
