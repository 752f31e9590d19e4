package zj.health.patient;

import android.app.Activity;
import android.os.Message;

import org.json.JSONObject;

import zj.health.patient.utils.Toaster;

/**
 * Parses a server reply and hands the result on to the target (the screen or fragment that asked).
 * A target that is an OnLoadingDialogListener is told when the request starts and why it failed.
 */
public abstract class RequestCallBackAdapter<T> {

    protected Activity context;
    protected Object target;

    public RequestCallBackAdapter(Activity context, Object target) {
        this.context = context;
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }

    public abstract T parse(JSONObject json) throws Exception;

    public abstract void onResult(T data);

    public void onLoadStart() {
        if (target instanceof OnLoadingDialogListener) {
            ((OnLoadingDialogListener<?>) target).onLoadStart();
        }
    }

    /**
     * The request succeeded: a listening target is told before the result is handed on.
     */
    public void onLoadEnd() {
        if (target instanceof OnLoadingDialogListener) {
            ((OnLoadingDialogListener<?>) target).onLoadEnd();
        }
    }

    /**
     * A target that does not listen gets the message as a toast.
     */
    public void onLoadError(String error) {
        if (target instanceof OnLoadingDialogListener) {
            Message message = Message.obtain();
            message.obj = error;
            ((OnLoadingDialogListener<?>) target).onLoadError(message);
        } else if (!context.isFinishing()) {
            Toaster.show(context, error);
        }
    }
}
