/*
 * Loads a drawable resource as a BitmapDrawable tied to the context's resources, and later frees
 * its bitmap.
 */
package zj.health.patient.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static BitmapDrawable loadDrawable(Context context, int drawableId) {
        return new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeResource(context.getResources(), drawableId));
    }

    /**
     * Frees the drawable's bitmap; a drawable not loaded yet is left alone.
     */
    public static void recycle(BitmapDrawable drawable) {
        // A null drawable or bitmap is skipped, and a bitmap already recycled is not recycled
        // twice.
        if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
            drawable.getBitmap().recycle();
        }
    }
}
