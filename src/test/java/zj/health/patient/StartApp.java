/*
 * Runs the app without a device. With the server that AppTestCase starts, it opens the launcher
 * and then its user-center entry, and for each screen prints every visible text view with
 * non-empty text, walking the view tree depth first. Nothing is asserted beyond the checks inside
 * start and openFromHome (for example, exactly one view must carry the entry's title).
 */
package zj.health.patient;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelor.resource.R;
import com.lanrelor.rubik.user.UserCenterActivity;

import org.junit.Test;

/**
 * The start command (README): the server stand-in, then the launcher under Robolectric; prints
 * what the launcher and the screen of its first entry show.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        System.out.println("== launcher ==");
        Activity home = start(com.lanrelor.resource.HomeActivity.class, null);
        print(home.getWindow().getDecorView());
        System.out.println("== " + home.getString(R.string.user_info_center_title) + " ==");
        print(openFromHome(R.string.user_info_center_title, UserCenterActivity.class).getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops here without
        // visiting its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
