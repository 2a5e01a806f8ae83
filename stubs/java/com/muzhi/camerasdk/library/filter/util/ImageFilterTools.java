/* Stand-in for the muzhi camera SDK's ImageFilterTools: only its filter type, which entity.FilterModel holds. */
package com.muzhi.camerasdk.library.filter.util;

public class ImageFilterTools {
    public enum FilterType {
    }
}
