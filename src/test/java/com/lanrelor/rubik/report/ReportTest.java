/*
 * Drives the report screens end to end: the search form, the assay and examination lists and their
 * detail pages, the barcode scanner, the report menu, help and the empty state. The four static
 * helpers are shared by the tests. `list` finds a screen's list, `form` gets one tab's search
 * page, and `fill` types a name and card into it. Each test starts from the home screen or from a
 * started activity, then follows each screen the previous one launches through `next`. It waits
 * with `await` wherever data loads before the views are checked.
 */
package com.lanrelor.rubik.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanrelor.rubik.report.adapter.ListItemAssayItemAdapter;
import com.lanrelor.rubik.report.model.PhysicalAssayItemMode;
import com.yaming.widget.LinearListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import zj.health.patient.AppTestCase;

/**
 * Reports: searching assays and examinations, scanning a barcode, heart reports, the report menu
 * and help, for the cards on file.
 */
public class ReportTest extends AppTestCase {

    /**
     * Card number that `pickCard` is expected to enter and that the assay and menu tests search
     * with.
     */
    static final String CARD = "00012345";

    /**
     * Assay and heart lists use this id, while the examination screens use `android.R.id.list`.
     */
    static ListView list(Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    /** The search form of a tab: 0 assays, 1 examinations. */
    static View form(ReportSearchActivity search, int tab) {
        // Relies on the pager naming its pages "android:switcher:<pager id>:<position>"; the page
        // must already be created, or `page` is null and the next line throws.
        Fragment page = search.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        return page.getView();
    }

    /**
     * Overwrites both fields, so whatever the form held before is replaced.
     */
    static void fill(View form, String name, String card) {
        ((EditText) form.findViewById(R.id.name_input)).setText(name);
        ((EditText) form.findViewById(R.id.barcode_input)).setText(card);
    }

    @Test
    public void anAssayIsFoundByNameAndCardAndShowsItsItems() throws Exception {
        ReportSearchActivity search = openFromHome(R.string.report_title, ReportSearchActivity.class);
        View form = form(search, 0);
        // The card picker is opened from the form, and `pickCard` must then put `CARD` into the
        // barcode field, which the assert checks before submitting.
        form.findViewById(R.id.tv_choice).performClick();
        pickCard(search);
        assertEquals(CARD, ((EditText) form.findViewById(R.id.barcode_input)).getText().toString());
        form.findViewById(R.id.submit).performClick();
        ReportAssayListActivity assays = next(search, ReportAssayListActivity.class);
        // The list gets its adapter only after the search result arrives, so clicking before that
        // would hit an empty list.
        await(() -> list(assays).getAdapter() != null);
        list(assays).performItemClick(null, 0, 0);
        ReportAssayActivity assay = next(assays, ReportAssayActivity.class);
        // The content block turns visible once the report is loaded, so the item and info lists
        // are only checked after it.
        await(() -> assay.findViewById(R.id.report_jy_content).getVisibility() == View.VISIBLE);
        LinearListView items = assay.findViewById(R.id.report_report_jy_list_item);
        assertTrue(items.getChildCount() > 0);
        LinearListView info = assay.findViewById(R.id.report_report_jy_info);
        // The info list must show exactly five rows for this report.
        assertEquals(5, info.getChildCount());
    }

    @Test
    public void anExaminationIsFoundAndShowsItsFindings() {
        // Starting the search screen directly skips the home screen that the first test goes
        // through.
        ReportSearchActivity search = start(ReportSearchActivity.class, null);
        View form = form(search, 1);
        fill(form, "张伟", CARD);
        form.findViewById(R.id.submit).performClick();
        ReportExaminationListActivity exams = next(search, ReportExaminationListActivity.class);
        ListView rows = exams.findViewById(android.R.id.list);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.performItemClick(null, 0, 0);
        ReportExaminationDetailActivity detail = next(exams, ReportExaminationDetailActivity.class);
        // The detail name is filled asynchronously; only after it is non-empty is the patient name
        // checked.
        await(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        assertTrue(((TextView) detail.findViewById(R.id.tv_patientname)).length() > 0);
    }

    @Test
    public void aScannedBarcodeFillsTheSearchForm() {
        ReportSearchActivity search = start(ReportSearchActivity.class, null);
        ((ViewGroup) ((ViewGroup) search.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        View form = form(search, 1);
        form.findViewById(R.id.get_code).performClick();
        Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
        BarCodeActivity scanner = start(BarCodeActivity.class, scan);
        scanner.findViewById(R.id.button_flash).performClick();
        // Each flash press toggles `lightOn`, first on and then back off.
        assertTrue(scanner.lightOn);
        scanner.findViewById(R.id.button_flash).performClick();
        assertEquals(false, scanner.lightOn);

        ((BarCodeFragment) scanner.scannerFragment).result(new Result("000123457", null, null, BarcodeFormat.CODE_39));
        assertEquals(200, shadowOf(scanner).getResultCode());
        Intent scanned = shadowOf(scanner).getResultIntent();
        assertEquals("00012345", scanned.getStringExtra("barcode"));
        // Handing the result back to the search screen must copy the barcode into the examination
        // form's field.
        shadowOf(search).receiveResult(scan, 200, scanned);
        assertEquals("00012345", ((EditText) form.findViewById(R.id.barcode_input)).getText().toString());
    }

    @Test
    public void theMenuLeadsForThePickedCardToEachKindOfReport() throws Exception {
        ReportChoiceActivity menu = openFromHome(R.string.report_menu_title, ReportChoiceActivity.class);
        // Each menu button first asks for a card, so every `click` is followed by `pickCard`, and
        // the menu stays the parent of every screen opened.
        click(menu, R.id.btn_exam);
        pickCard(menu);
        next(menu, ReportExaminationListActivity.class);
        click(menu, R.id.btn_test);
        pickCard(menu);
        // The assay list must receive the picked card in its `cardNo` field.
        assertEquals(CARD, next(menu, ReportAssayListActivity.class).cardNo);
        click(menu, R.id.btn_heart);
        pickCard(menu);
        ReportHeartActivity heart = next(menu, ReportHeartActivity.class);
        await(() -> list(heart).getAdapter() != null);
        // Row 0 is built straight from the adapter, so its name is read without the list laying
        // out children.
        View row = list(heart).getAdapter().getView(0, null, list(heart));
        assertEquals("张伟", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void helpOpensFromTheSearchForm() {
        ReportSearchActivity search = start(ReportSearchActivity.class, null);
        form(search, 0).findViewById(R.id.report_help).performClick();
        assertNotNull(next(search, ReportHelpActivity.class));
    }

    @Test
    public void aCardWithoutReportsShowsTheEmptyTip() {
        // A card with no reports is passed through the "cardNo" extra, bypassing the search form.
        ReportAssayListActivity assays = start(ReportAssayListActivity.class,
                new Intent().putExtra("cardNo", "00012350"));
        await(() -> assays.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        // With no reports the list is never given an adapter; only the empty view shows.
        assertNull(list(assays).getAdapter());
    }

    @Test
    public void eachItemIsMarkedByItsStatus() throws Exception {
        List<PhysicalAssayItemMode> items = new ArrayList<PhysicalAssayItemMode>();
        // Six statuses: the first four must map, in order, to the high, low, negative and positive
        // icons, while "N" and the empty string get no icon.
        for (String status : new String[] {"H", "L", "阴", "阳", "N", ""}) {
            items.add(new PhysicalAssayItemMode(new JSONObject().put("examineStatus", status)));
        }
        // The help screen serves only as a context for the adapter.
        Activity activity = start(ReportHelpActivity.class, null);
        ListItemAssayItemAdapter adapter = new ListItemAssayItemAdapter(activity, items);
        int[] marks = {R.drawable.ico_report_height, R.drawable.ico_report_lower, R.drawable.ico_report_negative,
                R.drawable.ico_report_positive};
        for (int i = 0; i < marks.length; i++) {
            ImageView state = adapter.getView(i, null, null).findViewById(R.id.item_state);
            assertEquals(marks[i], shadowOf(state.getDrawable()).getCreatedFromResId());
        }
        assertNull(((ImageView) adapter.getView(4, null, null).findViewById(R.id.item_state)).getDrawable());
        // Row 0 carries the high icon; passing it as the recycled view for the empty status checks
        // that the old icon is cleared rather than kept.
        View reused = adapter.getView(0, null, null);
        assertNull(((ImageView) adapter.getView(5, reused, null).findViewById(R.id.item_state)).getDrawable());
    }
}
