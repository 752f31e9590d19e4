/*
 * Version check run from a screen: check sends the app's version name to the AppVersion API with a
 * parser that passes the reply through untouched, and hands this object to RequestBuilder to hear
 * the outcome. Its load start and end hooks are the interface's empty defaults, so nothing shows
 * while the check runs. A reply with update "1" opens a dialog; any other reply can toast that
 * this version is current.
 */
package zj.health.patient.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.lanrelor.resource.AppContext;
import com.lanrelor.resource.R;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.Toaster;

/**
 * Asks the server for the latest version: a newer one is offered in a dialog, otherwise the user
 * may be told this one is current.
 */
public final class UpdateUitl implements OnLoadingDialogListener<JSONObject> {

    private final Activity activity;
    private final boolean showCurrent;

    private UpdateUitl(Activity activity, boolean showCurrent) {
        this.activity = activity;
        this.showCurrent = showCurrent;
    }

    /**
     * @param showCurrent whether to say so when this version is the latest
     */
    public static void check(Activity activity, boolean showCurrent) {
        new RequestBuilder(activity, new UpdateUitl(activity, showCurrent)).setApi("AppVersion")
                .putParam("version_name", AppContext.versionName)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        return json;
                    }
                }).request();
    }

    @Override
    public void onLoadFinish(final JSONObject latest) {
        // optString gives "" for a missing field, so a reply without "update" counts as no update.
        if (!"1".equals(latest.optString("update"))) {
            if (showCurrent) {
                Toaster.show(activity, R.string.app_current_is_new);
            }
            return;
        }
        // The reply's description fills the format argument of the message string.
        new AlertDialog.Builder(activity).setTitle(R.string.app_find_new_title)
                .setMessage(activity.getString(R.string.app_find_new, latest.optString("description")))
                .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the reply's url with whatever app handles viewing it; the cancel
                        // button only closes the dialog.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.optString("url"))));
                    }
                }).setNegativeButton(R.string.app_cancel, null).show();
    }

    @Override
    public void onLoadError(Message message) {
        // String.valueOf turns a null message object into the text "null".
        Toaster.show(activity, String.valueOf(message.obj));
    }
}
