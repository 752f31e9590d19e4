/*
 * A loading-screen base that swaps two views from its own layout, named by the subclass's ids: the
 * loading view shows while a request runs, and the content view shows once it succeeds.
 */
package zj.health.patient.activitys.base;

import android.os.Message;
import android.view.View;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.utils.Toaster;

/**
 * A screen that shows a loading view in its layout, instead of a dialog, until its content has
 * loaded.
 */
public abstract class BaseLoadViewActivity<T> extends BaseActivity implements OnLoadingDialogListener<T> {

    protected abstract int getLoadingViewId();

    protected abstract int getContentViewId();

    /**
     * Exactly one of the two views is visible after each call.
     */
    private void showContent(boolean content) {
        findViewById(getLoadingViewId()).setVisibility(content ? View.GONE : View.VISIBLE);
        findViewById(getContentViewId()).setVisibility(content ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadStart() {
        showContent(false);
    }

    @Override
    public void onLoadEnd() {
        showContent(true);
    }

    @Override
    public void onLoadError(Message message) {
        // Only the loading view is hidden, and the content view keeps its visibility; the error
        // text is then toasted.
        findViewById(getLoadingViewId()).setVisibility(View.GONE);
        Toaster.show(this, String.valueOf(message.obj));
    }
}
