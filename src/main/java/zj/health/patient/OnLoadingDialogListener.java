package zj.health.patient;

import android.os.Message;

/**
 * Told when a request starts, what it loaded, and why it failed (the message's obj holds the
 * text to show).
 */
public interface OnLoadingDialogListener<T> {

    default void onLoadStart() {
    }

    void onLoadFinish(T result);

    void onLoadError(Message message);

    /**
     * The request succeeded; called before its result is handed on.
     */
    default void onLoadEnd() {
    }
}
