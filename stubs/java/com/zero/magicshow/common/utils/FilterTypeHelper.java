/* Stand-in for com.zero.magicshow.common.utils.FilterTypeHelper: colour, name and thumbnail of each filter
   (stubs/res/drawable-nodpi/magic_thumb_*.png: a drawn sample picture through each filter, made with MagicImageView). */
package com.zero.magicshow.common.utils;

import com.zero.magicshow.common.R;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.Locale;

public final class FilterTypeHelper {
    private FilterTypeHelper() {
    }

    /** Label colour: grey for the original, then one colour per group of filters. */
    public static int FilterType2Color(MagicFilterType type) {
        int ordinal = type.ordinal();
        if (type == MagicFilterType.NONE) {
            return R.color.magic_filter_none;
        }
        if (ordinal < MagicFilterType.ANTIQUE.ordinal()) {
            return R.color.magic_filter_beauty;
        }
        if (ordinal < MagicFilterType.AMARO.ordinal()) {
            return R.color.magic_filter_mood;
        }
        return R.color.magic_filter_film;
    }

    public static String FilterType2Name(MagicFilterType type) {
        return type.label;
    }

    public static int FilterType2Thumb(MagicFilterType type) {
        try {
            return R.drawable.class.getField("magic_thumb_" + type.name().toLowerCase(Locale.ROOT)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return R.drawable.magic_thumb_none;
        }
    }
}
