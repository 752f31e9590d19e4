/*
 * Drives the symptom self-check. It picks a gender and age and taps a body area on the map. It
 * answers that symptom's paged questions and edits the list of picked symptoms. It submits that
 * list for possible diseases, and checks polygon hit-testing on the body map. The picked-list test
 * depends on the picked symptoms persisting between separate picked-list screens. It also pauses
 * and restarts the area list, through its controller, so the list can take a new intent. `text`
 * and `symptom` are small helpers for reading a view's text and building a symptom model from
 * JSON.
 */
package com.lanrelor.rubik.symptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yaming.widget.imagemap.PolyArea;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zj.health.patient.AppTestCase;
import zj.health.patient.model.ListItemPossibleSymptomModel;

/**
 * The symptom self-check: the body map, a body area's symptoms and their questions, the picked
 * list and the possible diseases.
 */
public class SymptomTest extends AppTestCase {

    /**
     * Id of the first symptom in head area 1; the questions test and the picked-list test both
     * expect it.
     */
    static final long HEADACHE = 101;

    /**
     * The body map is the fragment held in the activity's list container.
     */
    BodyPhotoFragment bodyMap(SymptomActivity screen) {
        return (BodyPhotoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.list_container);
    }

    @Test
    public void aTapOnTheBodyMapOpensThatAreasSymptoms() {
        SymptomActivity screen = openFromHome(R.string.symptom_title, SymptomActivity.class);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue("tips open by themselves at first", tips.isShowing());
        ((CheckBox) tips.findViewById(R.id.ck)).setChecked(true);
        tips.findViewById(R.id.dismiss).performClick();

        TextView gender = screen.findViewById(R.id.gender);
        String before = gender.getText().toString();
        // Tapping the sex panel must change the shown gender text, whatever it was.
        click(screen, R.id.sex_panel);
        assertFalse(before.equals(gender.getText().toString()));

        click(screen, R.id.symptom_age);
        BodyPhotoFragment body = bodyMap(screen);
        // The age picker opens as a popup window holding a grid; item 4 must give the age label
        // "20".
        GridView ages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_view);
        ages.performItemClick(null, 4, 4);
        assertEquals(String.format(screen.getString(R.string.age), "20"),
                ((Button) screen.findViewById(R.id.symptom_age)).getText().toString());

        // A flip hides the front photo and shows the rear; the second flip restores the front so
        // the tap below lands on it.
        click(screen, R.id.symptom_body_flip);
        assertEquals(View.GONE, screen.findViewById(R.id.symptom_photo_front).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.symptom_photo_rear).getVisibility());
        click(screen, R.id.symptom_body_flip);

        // Tap coordinates are fractions of the photo: x 0.5 is the horizontal middle, and y 30/580
        // is near the top edge, which must open the list for area `class_id` 1.
        body.onPhotoTap(screen.findViewById(R.id.symptom_photo_front), 0.5f, 30f / 580);
        Intent symptoms = shadowOf(screen).getNextStartedActivity();
        assertEquals(PossibleSymptomListActivity.class.getName(), symptoms.getComponent().getClassName());
        assertEquals(1L, symptoms.getLongExtra("class_id", 0));

        // Pausing the body map saves the age and the tips flag, which the two asserts read back.
        body.onPause();
        assertEquals("20", SharedPresUtils.getAge(screen));
        assertFalse(SharedPresUtils.isShowTips(screen));

        // Two fresh starts must each restore age "20"; destroying each one keeps the started
        // screens from piling up.
        for (int i = 0; i < 2; i++) {
            SymptomActivity again = start(SymptomActivity.class, null);
            assertEquals(String.format(screen.getString(R.string.age), "20"),
                    ((Button) again.findViewById(R.id.symptom_age)).getText().toString());
            controller(again).pause().stop().destroy();
        }
    }

    @Test
    public void aSymptomsQuestionsArePagedAndTheirAnswersPicked() {
        PossibleSymptomListActivity list = start(PossibleSymptomListActivity.class,
                new Intent().putExtra("class_id", 1L).putExtra("class_name", "头部"));
        ListView symptoms = list.findViewById(android.R.id.list);
        await(() -> symptoms.getAdapter() != null);
        symptoms.performItemClick(null, 0, 0);
        // The question view is inflated only after a symptom is chosen, so the wait checks that
        // the title exists.
        await(() -> list.findViewById(R.id.symptom_question_title) != null);
        assertEquals("1/3", text(list, R.id.symptom_question_current));
        // On question 1 of 3 the back button is disabled.
        assertFalse(list.findViewById(R.id.last).isEnabled());
        ((ListView) list.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        click(list, R.id.next);
        assertEquals("2/3", text(list, R.id.symptom_question_current));
        click(list, R.id.last);
        assertEquals("1/3", text(list, R.id.symptom_question_current));
        click(list, R.id.next);
        click(list, R.id.next);
        // On the last page the next button turns into submit, and pressing it opens the picked
        // list with the chosen symptom.
        assertEquals(list.getString(R.string.submit), text(list, R.id.next));
        click(list, R.id.next);
        Intent picked = shadowOf(list).getNextStartedActivity();
        assertEquals(PossibleListAcvity.class.getName(), picked.getComponent().getClassName());
        ListItemPossibleSymptomModel item = picked.getParcelableExtra("item");
        assertEquals(HEADACHE, item.id);
        assertEquals(Arrays.asList(1001L), item.optionIds);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a symptom from JSON with only id and name set.
     */
    ListItemPossibleSymptomModel symptom(long id, String name) throws Exception {
        return new ListItemPossibleSymptomModel(new JSONObject().put("id", id).put("name", name));
    }

    @Test
    public void thePickedListDeletesAddsMoreAndLeadsToThePossibleDiseases() throws Exception {
        PossibleSymptomListActivity areas = start(PossibleSymptomListActivity.class,
                new Intent().putExtra("class_id", 1L).putExtra("class_name", "头部"));
        // The area list is paused and stopped so it can later be restarted with a new intent, as
        // when returning from the picked list.
        controller(areas).pause().stop();
        PossibleListAcvity first = start(PossibleListAcvity.class, new Intent().putExtra("item", symptom(HEADACHE, "头痛")));
        // The add-more button starts an area list with `class_id` 8.
        click(first, R.id.header_right_small);
        Intent eyes = shadowOf(first).getNextStartedActivity();
        assertEquals(8L, eyes.getLongExtra("class_id", 0));
        first.finish();
        // Restarting with that intent must reload the area list; the wait ends once its first row
        // is the expected symptom name.
        controller(areas).restart().newIntent(eyes).resume();
        await(() -> {
            ListView shown = areas.findViewById(android.R.id.list);
            return shown != null && shown.getAdapter() != null && "眼红".equals(shown.getAdapter().getItem(0));
        });

        PossibleListAcvity picked = start(PossibleListAcvity.class, new Intent().putExtra("item", symptom(801, "眼红")));
        ListView rows = picked.findViewById(R.id.list_view);
        // This new picked-list screen shows two rows: the headache added on the earlier screen
        // plus the one passed in.
        assertEquals(2, rows.getAdapter().getCount());
        // Deleting row 1 removes the just-added symptom and leaves the headache at row 0.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(HEADACHE, ((ListItemPossibleSymptomModel) rows.getAdapter().getItem(0)).id);

        click(picked, R.id.submit);
        PossibleDiseaseListActivity diseases = next(picked, PossibleDiseaseListActivity.class);
        // The remaining ids reach the disease list as one string, here "[101]".
        assertEquals("[101]", diseases.getIntent().getStringExtra("symptom_id_list"));
        ListView ranked = diseases.findViewById(android.R.id.list);
        await(() -> ranked.getAdapter() != null);
        assertTrue(ranked.getAdapter().getCount() > 0);
    }

    @Test
    public void aPointIsInsideAPolygonOnlyWithinItsEdges() {
        // Vertices (0,0), (100,0), (100,100), (50,40), (0,100) form a square with a notch cut up
        // from the bottom edge to (50,40).
        PolyArea arm = new PolyArea(5, "上肢", new float[] {0, 0, 100, 0, 100, 100, 50, 40, 0, 100});
        assertTrue(arm.contains(50, 20));
        assertTrue(arm.contains(90, 80));
        // Point (50,80) lies below the notch tip at (50,40), between the two legs, so it is
        // outside; (50,20) is above the tip and (90,80) is inside the right leg.
        assertFalse("in the notch", arm.contains(50, 80));
        assertFalse(arm.contains(150, 50));
    }
}
