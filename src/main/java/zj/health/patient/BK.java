package zj.health.patient;

import android.app.Activity;
import android.view.View;

/**
 * Looks views up by id.
 */
public final class BK {

    private BK() {
    }

    public static View findById(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View findById(View view, int id) {
        return view.findViewById(id);
    }
}
