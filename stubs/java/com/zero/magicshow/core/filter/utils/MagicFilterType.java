/* Stand-in for com.zero.magicshow.core.filter.utils.MagicFilterType: the adjustments and the named filters, each
   named filter with its display name and its look (saturation, contrast, brightness offset, red, green and blue gain). */
package com.zero.magicshow.core.filter.utils;

public enum MagicFilterType {
    NONE("原图"),
    BRIGHTNESS, CONTRAST, EXPOSURE, HUE, SATURATION, SHARPEN, IMAGE_ADJUST,
    FAIRYTALE("童话", .8f, .9f, 20, 1f, .95f, 1.1f),
    SUNRISE("日出", 1.1f, 1.1f, 5, 1.15f, 1f, .85f),
    SUNSET("日落", 1.2f, 1.05f, -5, 1.2f, .9f, .8f),
    WHITECAT("白猫", .6f, .95f, 30, .98f, 1f, 1.05f),
    BLACKCAT("黑猫", 0f, 1.3f, -20, 1f, 1f, 1f),
    SKINWHITEN("美白", .9f, .9f, 35, 1f, 1f, 1f),
    HEALTHY("健康", 1.2f, 1.05f, 0, 1.08f, 1.02f, .95f),
    SWEETS("甜品", 1.1f, 1f, 10, 1.1f, .95f, 1.05f),
    ROMANCE("浪漫", 1f, 1f, 5, 1.1f, .9f, 1f),
    SAKURA("樱花", 1f, .95f, 15, 1.1f, .95f, 1.05f),
    WARM("温暖", 1.05f, 1f, 0, 1.15f, 1.05f, .85f),
    ANTIQUE("古董", .3f, 1.05f, 0, 1.1f, 1f, .8f),
    NOSTALGIA("怀旧", .5f, .9f, 5, 1.1f, 1f, .8f),
    CALM("平静", .7f, .95f, 0, .95f, 1f, 1.1f),
    LATTE("拿铁", .6f, 1f, 10, 1.1f, 1f, .9f),
    TENDER("温柔", .8f, .85f, 20, 1.02f, 1f, 1f),
    COOL("清凉", 1f, 1.05f, 0, .85f, 1f, 1.2f),
    EMERALD("翡翠", 1f, 1f, 0, .85f, 1.1f, .95f),
    EVERGREEN("常青", 1.1f, 1f, 0, .9f, 1.15f, .9f),
    CRAYON("蜡笔", 1.5f, 1.2f, 0, 1f, 1f, 1f),
    SKETCH("素描", 0f, 1.6f, 40, 1f, 1f, 1f),
    AMARO("Amaro", 1f, 1.1f, 10, 1.05f, 1.05f, 1.1f),
    BRANNAN("Brannan", .7f, 1.3f, 0, 1.1f, 1f, .9f),
    BROOKLYN("Brooklyn", .9f, 1f, 15, .95f, 1.05f, 1f),
    EARLYBIRD("Earlybird", .7f, 1f, 5, 1.15f, 1f, .8f),
    FREUD("Freud", .2f, 1.2f, 0, 1f, .95f, 1.05f),
    HEFE("Hefe", 1.3f, 1.2f, 0, 1.05f, 1f, .9f),
    HUDSON("Hudson", 1f, 1.1f, 0, .9f, 1f, 1.2f),
    INKWELL("Inkwell", 0f, 1f, 0, 1f, 1f, 1f),
    KEVIN("Kevin", 1.1f, 1f, 0, 1.1f, 1f, .85f),
    N1977("1977", 1.1f, 1f, 10, 1.1f, .95f, 1f),
    NASHVILLE("Nashville", 1f, .9f, 15, 1.15f, 1f, .9f),
    PIXAR("Pixar", 1.3f, 1.1f, 0, 1f, 1f, 1f),
    RISE("Rise", 1f, 1f, 15, 1.08f, 1.02f, .92f),
    SIERRA("Sierra", .8f, .9f, 10, 1f, 1f, 1f),
    SUTRO("Sutro", .6f, 1.2f, -15, 1f, 1f, 1f),
    TOASTER2("Toaster", 1f, 1.2f, 0, 1.2f, .95f, .8f),
    VALENCIA("Valencia", .9f, 1.05f, 0, 1.08f, 1f, .92f),
    WALDEN("Walden", 1f, 1f, 15, 1f, 1.05f, .85f),
    XPROII("X-Pro II", 1.2f, 1.4f, 0, 1f, 1f, .85f);

    /** Display name; null for the adjustments. */
    public final String label;
    /** {saturation, contrast, brightness offset, red, green, blue}; null for NONE and the adjustments. */
    public final float[] look;

    MagicFilterType() {
        this((String) null);
    }

    MagicFilterType(String label, float... look) {
        this.label = label;
        this.look = look.length == 0 ? null : look;
    }
}
