/*
 * A loading-screen base that owns one dialog, created on the first request and reused after. The
 * dialog shows when a request starts and is dismissed when the request ends or fails, or when the
 * screen is destroyed; a failure's text is toasted.
 */
package zj.health.patient.activitys.base;

import android.app.Dialog;
import android.os.Message;

import com.lanrelor.resource.R;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.utils.DialogHelper;
import zj.health.patient.utils.Toaster;

/**
 * A screen that loads from the server: a loading dialog while a request runs, the server's message
 * when it fails.
 */
public abstract class BaseLoadingActivity<T> extends BaseActivity implements OnLoadingDialogListener<T> {

    protected Dialog loadingDialog;

    @Override
    public void onLoadStart() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog(this, R.string.dialog_loading_text);
        }
        // No dialog is shown over a screen that is already closing.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onLoadEnd() {
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        // Does nothing when no request has started or the dialog is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadError(Message message) {
        dismissLoadingDialog();
        Toaster.show(this, String.valueOf(message.obj));
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window does not outlive the screen.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
