/*
 * Wraps one named private SharedPreferences file, with typed reads that fall back to a caller
 * default and typed writes that each store one key. Every call looks the file up again through the
 * stored context, so no preferences object is held between calls.
 */
package com.bramerel.synthesis.diy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取应用首选项的帮助类
 */
public class PrefsHelper {

    private final Context context;

    private final String prefsName;

    /**
     * Each distinct prefsName maps to a separate preferences file.
     */
    public PrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    private SharedPreferences.Editor edit() {
        return preferences().edit();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = edit();
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value but a failed disk write is not reported.
        editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = edit();
        editor.putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean(key, value).apply();
    }
}
