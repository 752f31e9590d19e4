/*
 * Robolectric tests for the assay catalogue. One taps the first row of each of three list levels
 * down to an entry's detail and checks its title. The other searches from the category screen,
 * then searches again from the results screen. Both wait through loadedList or results, which poll
 * until the list has an adapter with at least one row.
 */
package com.lanrelor.rubik.healthpedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.rubik.healthpedia.assay.AssayCategoryActivity;
import com.lanrelor.rubik.healthpedia.assay.AssayDetailActivity;
import com.lanrelor.rubik.healthpedia.assay.AssaySearchActivity;
import com.lanrelor.rubik.healthpedia.assay.AssaySecondListActivity;
import com.lanrelor.rubik.healthpedia.assay.AssayThridListActivity;
import com.lanrelor.rubik.healthpedia.model.ListItemAssayModel;

import org.junit.Test;

import zj.health.patient.AppTestCase;

/**
 * The health encyclopedia: browsing the assay catalogue level by level, and searching it.
 */
public class AssayTest extends AppTestCase {

    /**
     * Polls until rows exist, so the caller can click row 0 without racing the load.
     */
    static ListView loadedList(Activity screen) {
        ListView list = screen.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void aTapInEachLevelOpensTheNextUpToTheEntrysText() {
        AssayCategoryActivity categories = openFromHome(R.string.assay_categroy_title, AssayCategoryActivity.class);
        loadedList(categories).performItemClick(null, 0, 0);
        AssaySecondListActivity groups = next(categories, AssaySecondListActivity.class);
        loadedList(groups).performItemClick(null, 0, 0);
        AssayThridListActivity tests = next(groups, AssayThridListActivity.class);
        ListView list = loadedList(tests);
        // The first entry's toString is kept, and the test expects it to match the title the
        // detail shows.
        String name = list.getAdapter().getItem(0).toString();
        list.performItemClick(null, 0, 0);
        AssayDetailActivity detail = next(tests, AssayDetailActivity.class);
        // Waiting for the content text makes sure the detail has loaded before its title is read.
        await(() -> ((TextView) detail.findViewById(R.id.tv_content)).length() > 0);
        assertEquals(name, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Returns the count only after at least one row has arrived, so it never reports 0.
     */
    static int results(AssaySearchActivity search) {
        ListView list = search.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getCount();
    }

    @Test
    public void aSearchListsMatchingEntriesAndANewKeywordReloadsThem() {
        AssayCategoryActivity categories = openFromHome(R.string.assay_categroy_title, AssayCategoryActivity.class);
        click(categories, R.id.search_button);
        // An empty keyword is refused with the assay_search_tip toast.
        assertEquals(categories.getString(R.string.assay_search_tip), toast());
        ((EditText) categories.findViewById(R.id.search_edit)).setText("血");
        click(categories, R.id.search_button);
        AssaySearchActivity search = next(categories, AssaySearchActivity.class);
        // A one-character keyword must match more than one entry.
        assertTrue(results(search) > 1);

        ((EditText) search.findViewById(R.id.search_edit)).setText("血小板");
        click(search, R.id.search_button);
        ListView list = search.findViewById(android.R.id.list);
        // A narrower keyword typed on the results screen reloads the same list, which must shrink
        // to a single match.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("血小板计数", ((ListItemAssayModel) list.getAdapter().getItem(0)).name);
    }
}
