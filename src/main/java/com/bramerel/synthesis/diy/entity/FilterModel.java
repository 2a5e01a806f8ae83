/*
 * Mutable holder that ties a name, an int icon id and an ImageFilterTools.FilterType together. The
 * constructor sets all three, and each getter and setter reads or replaces one field without
 * checks.
 */
package com.bramerel.synthesis.diy.entity;

import com.muzhi.camerasdk.library.filter.util.ImageFilterTools;

/**
 * @className: FilterModel
 * @description: 滤镜类
 */
public class FilterModel {
    private String name;
    private int iconId;
    private ImageFilterTools.FilterType filterType;

    /**
     * Stores each argument as given, so a null name or filter type is kept and later returned by
     * its getter.
     */
    public FilterModel(String name, int iconId, ImageFilterTools.FilterType filterType) {
        this.name = name;
        this.iconId = iconId;
        this.filterType = filterType;
    }

    public ImageFilterTools.FilterType getFilterType() {
        return filterType;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public void setFilterType(ImageFilterTools.FilterType filterType) {
        this.filterType = filterType;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
