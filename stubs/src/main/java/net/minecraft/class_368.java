// Stand-in for Minecraft 1.20.1's Toast (net.minecraft.client.toast.Toast): a notification drawn at the
// top right; draw answers whether it still shows.
package net.minecraft;

public interface class_368 {
    /** The type of toasts that have none of their own. */
    Object STANDIN_NO_TYPE = new Object();

    /** draw: startTime is the milliseconds since the toast was first drawn. */
    class_369 method_1986(class_332 context, class_374 manager, long startTime);

    /** getType */
    default Object method_1987() {
        return STANDIN_NO_TYPE;
    }

    /** getWidth */
    default int method_29049() {
        return 160;
    }

    /** getHeight */
    default int method_29050() {
        return 32;
    }

    /** Visibility */
    enum class_369 {
        /** HIDE */
        field_2209,
        /** SHOW */
        field_2210
    }
}
