/*
 * Builds the launcher screen in code: a title followed by one button per module entry. The three
 * parallel arrays describe the entries, and tapping a button starts that module's screen by class
 * name, passing its mode. The screen uses no layout file.
 */
package com.lanrelor.resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The launcher: one entry for each module's first screen.
 */
public class HomeActivity extends Activity {

    /**
     * Index i of TITLES, SCREENS and MODES together describe one button. The loop bounds by
     * SCREENS.length and reads the other two arrays at the same index, so all three must keep the
     * same length and order.
     */
    static final int[] TITLES = {R.string.user_info_center_title, R.string.register_title,
            R.string.report_title, R.string.report_menu_title, R.string.diagnosis_title, R.string.payment_title,
            R.string.fee_title, R.string.symptom_title, R.string.assay_categroy_title, R.string.more_title_new};
    /**
     * Screens are named by string, so these modules are not compile-time dependencies. A misspelt
     * name fails only when its button is tapped.
     */
    static final String[] SCREENS = {"com.lanrelor.rubik.user.UserCenterActivity",
            "com.lanrelor.rubik.registration.RegisterNoteActivity",
            "com.lanrelor.rubik.report.ReportSearchActivity",
            "com.lanrelor.rubik.report.ReportChoiceActivity",
            "com.lanrelor.rubik.diagnosis.activitys.DiagnosisActivity",
            "com.lanrelor.rubik.diagnosis.activitys.DiagnosisActivity",
            "com.lanrelor.rubik.fee.FeeSearchActivity",
            "com.lanrelor.rubik.symptom.SymptomActivity",
            "com.lanrelor.rubik.healthpedia.assay.AssayCategoryActivity",
            "com.lanrelor.rubik.more.MoreMainActivity"};
    /** The "mode" extra of each entry, for the screens that show one of several modes. */
    static final int[] MODES = {0, 0, 0, 0, 1, 2, 0, 0, 0, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.home_title);
        title.setTextSize(20);
        entries.addView(title);
        for (int i = 0; i < SCREENS.length; i++) {
            // These are final copies so that each anonymous listener captures its own entry's
            // values rather than the loop index.
            final String screen = SCREENS[i];
            final int mode = MODES[i];
            Button entry = new Button(this);
            entry.setText(TITLES[i]);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two buttons can open the same screen. For example, entries 4 and 5 both open
                    // DiagnosisActivity, with mode 1 and mode 2, and that screen chooses its title
                    // and form from the mode.
                    startActivity(new Intent().setClassName(HomeActivity.this, screen).putExtra("mode", mode));
                }
            });
            entries.addView(entry);
        }
        setContentView(entries);
    }
}
