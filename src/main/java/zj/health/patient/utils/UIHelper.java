package zj.health.patient.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.resource.R;

public final class UIHelper {

    /**
     * Hands the dialog and its content to the caller, which fills in the rest.
     */
    public interface ShowDialogCallback {
        void onCallback(Dialog dialog, View view);
    }

    private UIHelper() {
    }

    /**
     * A dialog showing the message, with a "don't show again" box and a dismiss button.
     */
    public static Dialog createDialog(Activity activity, int messageId, ShowDialogCallback callback) {
        Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_alert_msg, null);
        ((TextView) view.findViewById(R.id.tip_mes)).setText(messageId);
        dialog.setContentView(view);
        callback.onCallback(dialog, view);
        return dialog;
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
