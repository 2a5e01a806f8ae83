/*
 * Holds integer identifiers for color resources as static constants; the private constructor keeps
 * the class from being instantiated.
 */
package androidx.core;

public final class R$color
{
    private R$color() {
    }

    public static final int androidx_core_ripple_material_light = 2131034139;
    public static final int androidx_core_secondary_text_default_material_light = 2131034140;
    public static final int notification_action_color_filter;
    public static final int notification_icon_bg_color = 2131034342;

    static {
        // This blank final gets its single assignment here, so unlike its siblings it is not a
        // compile-time constant and is read at runtime.
        notification_action_color_filter = 2131034341;
    }
}
