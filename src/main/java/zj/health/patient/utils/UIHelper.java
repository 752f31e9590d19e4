package zj.health.patient.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.lanrelor.resource.R;

public final class UIHelper {

    private UIHelper() {
    }

    /**
     * Asks to confirm a cancellation; the listener hears which button was pressed.
     */
    public static Dialog createConfirmDialog(Activity activity, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setTitle(R.string.tip)
                .setMessage(R.string.register_cancel_confirm)
                .setPositiveButton(R.string.tip_ok, listener)
                .setNegativeButton(R.string.tip_cancel, listener).create();
    }
}
