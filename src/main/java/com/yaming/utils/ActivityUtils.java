/*
 * Builds an intent for a screen, lets an optional listener add extras, and starts it with flags
 * that reuse an instance already in the back stack.
 */
package com.yaming.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens screens; a screen already in the back stack is brought to the front.
 */
public final class ActivityUtils {

    public interface OnIntentPutListener {
        void fillIntent(Intent intent);
    }

    private ActivityUtils() {
    }

    public static void startActivity(Context context, Class<?> screen) {
        openWithExtras(context, screen, null);
    }

    public static void openWithExtras(Context context, Class<?> screen, OnIntentPutListener listener) {
        Intent intent = new Intent(context, screen);
        // CLEAR_TOP closes the screens above an existing instance. SINGLE_TOP makes that instance
        // receive the intent in onNewIntent instead of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (listener != null) {
            listener.fillIntent(intent);
        }
        context.startActivity(intent);
    }
}
