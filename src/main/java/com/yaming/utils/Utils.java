/*
 * Small helpers: one converts dip to pixels with the screen density, and one resolves a theme
 * attribute to a resource id.
 */
package com.yaming.utils;

import android.content.Context;
import android.util.TypedValue;

public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The resource that the context's theme gives the attribute.
     */
    public static int getResourceIdFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        // When the theme does not define the attribute, value keeps its defaults and the method
        // returns 0.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
