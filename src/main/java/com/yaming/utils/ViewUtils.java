/*
 * Toggles a view's visibility by a flag: setGone hides it as GONE, freeing its space, while
 * setVisible hides it as INVISIBLE, keeping its space.
 */
package com.yaming.utils;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
