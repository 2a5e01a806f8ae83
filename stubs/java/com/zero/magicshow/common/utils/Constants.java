/* Stand-in for com.zero.magicshow.common.utils.Constants: the filter list the filter screens show, NONE first. */
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.ArrayList;
import java.util.List;

public final class Constants {
    public static final MagicFilterType[] FILTER_TYPES;

    static {
        List<MagicFilterType> types = new ArrayList<>();
        for (MagicFilterType type : MagicFilterType.values()) {
            if (type.label != null) {
                types.add(type);
            }
        }
        FILTER_TYPES = types.toArray(new MagicFilterType[0]);
    }

    private Constants() {
    }
}
