/*
 * Robolectric tests for the inpatient fee screens and for how their models format amounts. The
 * screen test picks a card, then checks the stay's total, the number of categories and one item's
 * unit and price. The model test feeds JSON straight into the three model constructors, with no
 * screen involved.
 */
package com.lanrelor.rubik.fee;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.rubik.fee.model.FeeSearchMode;
import com.lanrelor.rubik.fee.model.ListItemSearchDetailsModel;
import com.lanrelor.rubik.fee.model.ListItemSearchModel;

import org.json.JSONObject;
import org.junit.Test;

import zj.health.patient.AppTestCase;

/**
 * Inpatient fees: a card's stay with its charge categories, then one category's items.
 */
public class FeeTest extends AppTestCase {

    static ListView list(android.app.Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardsStayShowsItsCategoriesAndACategoryItsItems() throws Exception {
        FeeSearchActivity stay = openFromHome(R.string.fee_title, FeeSearchActivity.class);
        click(stay, R.id.btn_choose_card);
        pickCard(stay);
        await(() -> list(stay).getAdapter() != null);
        // tv_fee is looked up from the whole window rather than from a list row.
        assertEquals("￥1713.20", text(stay.getWindow().getDecorView(), R.id.tv_fee));
        // The stay shows four charge categories; tapping the first opens its items.
        assertEquals(4, list(stay).getAdapter().getCount());
        list(stay).performItemClick(null, 0, 0);
        FeeDetailsActivity items = next(stay, FeeDetailsActivity.class);
        await(() -> list(items).getAdapter() != null);
        View first = list(items).getAdapter().getView(0, null, list(items));
        assertEquals("14 支", text(first, R.id.tv_unit));
        assertEquals("￥12.50", text(first, R.id.tv_price));
    }

    @Test
    public void amountsAreCutOrPaddedToTwoDecimalsAndAbsentOnesAreZero() throws Exception {
        // 3.456 becomes 3.45: extra decimals are cut, not rounded; an empty object gives 0.00.
        FeeSearchMode stay = new FeeSearchMode(new JSONObject().put("TotalCost", "3.456"));
        assertEquals("3.45", stay.totalCost);
        assertEquals("0.00", new FeeSearchMode(new JSONObject()).totalCost);
        // A value with one decimal is padded, 4.5 to 4.50, while the whole number 4 is kept as
        // given; the absent insured total reads 0.00.
        ListItemSearchModel category = new ListItemSearchModel(new JSONObject().put("TotalMoeny", "4.5")
                .put("SelfPayTotal", "4"));
        assertEquals("4.50", category.totalMoney);
        assertEquals("4", category.selfPayTotal);
        assertEquals("0.00", category.insurePayTotal);
        // 8.129 is cut to 8.12 and 8.1 padded to 8.10; the absent self-pay total becomes 0.00.
        ListItemSearchDetailsModel item = new ListItemSearchDetailsModel(new JSONObject().put("ItemPrice", "8.129")
                .put("TotalMoeny", "8.1"));
        assertEquals("8.12", item.itemPrice);
        assertEquals("8.10", item.totalMoney);
        assertEquals("0.00", item.selfPayTotal);
    }
}
