/*
 * Robolectric tests for the More menu: the version label and the pages its rows open, the update
 * check with two installed version names, and the validation and storing of feedback on the test
 * server. Some tests set static AppConfig.isDemo or AppContext.versionName; the @After method
 * resets isDemo for later tests.
 */
package com.lanrelor.rubik.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.umed.rubik.more.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import zj.health.patient.AppTestCase;
import zj.health.patient.activitys.WebClientActivity;

/**
 * The More menu: version, terms, the update check, feedback, the complaint page and the article.
 */
public class MoreTest extends AppTestCase {

    @After
    public void notDemo() {
        AppConfig.isDemo = false;
    }

    @Test
    public void theMenuShowsTheVersionAndOpensItsPages() {
        MoreMainActivity more = openFromHome(R.string.more_title_new, MoreMainActivity.class);
        assertTrue(((TextView) more.findViewById(R.id.more_version_name)).getText().toString()
                .contains(AppContext.versionName));
        // Outside demo mode the terms row opens the web page; with isDemo set, the same row opens
        // the disclaimer screen instead.
        click(more, R.id.more_service_role);
        next(more, WebClientActivity.class);
        AppConfig.isDemo = true;
        click(more, R.id.more_service_role);
        next(more, MoreDisclaimerActivity.class);
        click(more, R.id.more_feedback);
        next(more, FeedBackActivity.class);
        click(more, R.id.more_commont);
        // peekNextStartedActivity reads the intent without consuming it, so next can still take
        // the web page it starts.
        Intent complaint = shadowOf(more).peekNextStartedActivity();
        assertEquals(more.getString(R.string.more_commont), complaint.getStringExtra("name"));
        next(more, WebClientActivity.class);
        click(more, R.id.btn_weixin);
        // The last row starts an ACTION_VIEW intent rather than one of the app's screens.
        assertEquals(Intent.ACTION_VIEW, shadowOf(more).getNextStartedActivity().getAction());
    }

    @Test
    public void theUpdateCheckOffersANewerVersionOrSaysThisOneIsCurrent() {
        // With the installed version at 1.0 the check shows an update offer; at 1.1 it toasts that
        // the app is current instead.
        AppContext.versionName = "1.0";
        MoreMainActivity more = start(MoreMainActivity.class, null);
        click(more, R.id.more_update);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(more.getString(R.string.app_find_new_title), shadowOf(offer).getTitle().toString());

        AppContext.versionName = "1.1";
        click(more, R.id.more_update);
        awaitToast(more.getString(R.string.app_current_is_new));
    }

    @Test
    public void feedbackNeedsAnEmailOrPhoneAndIsStored() {
        FeedBackActivity feedback = start(FeedBackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("挂号很方便");
        ((EditText) feedback.findViewById(R.id.feedback_userinfo)).setText("not-a-contact");
        click(feedback, R.id.feedback_submit);
        assertEquals(feedback.getString(R.string.more_feedback_2), toast());

        ((EditText) feedback.findViewById(R.id.feedback_userinfo)).setText("user@example.com");
        click(feedback, R.id.feedback_submit);
        awaitToast(feedback.getString(R.string.more_feedback_success));
        // Only the valid submission reaches the server, and it carries the typed content.
        assertEquals(1, server.feedbacks().size());
        assertTrue(server.feedbacks().get(0).contains("挂号很方便"));
    }
}
