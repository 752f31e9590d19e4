package zj.health.patient;

import android.app.Activity;
import android.view.View;

/**
 * Looks views up by id.
 */
public final class BK {

    private BK() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
