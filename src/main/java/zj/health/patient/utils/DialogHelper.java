package zj.health.patient.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lanrelor.resource.R;

public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * A small box with a spinner and the given text; the back key cancels it.
     */
    public static Dialog createLoadingDialog(Context context, int messageRes) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.dialog_loading_text)).setText(messageRes);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A loading dialog with the usual text, for work the user waits on.
     */
    public static Dialog createProgressDialog(Context context) {
        return createLoadingDialog(context, R.string.dialog_loading_text);
    }
}
