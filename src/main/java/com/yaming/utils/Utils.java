package com.yaming.utils;

import android.content.Context;

public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
