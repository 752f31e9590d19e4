/*
 * Walks the treatment-card screens under Robolectric against the HTTP server that AppTestCase
 * builds afresh before each test, with the demo user logged in first, so every test begins from
 * the server's seed data and no binding carries over between tests. openManager reaches the card
 * manager through the user center, search fills and submits the lookup form, cardsOnFile waits for
 * that lookup to open the list of cards on file, and bind confirms one of them and hands the
 * returned intent back to the same manager instance. Each step that depends on a server reply
 * polls with await rather than idling once.
 */
package com.lanrelor.rubik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrelor.resource.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zj.health.patient.model.TreateCardModel;

/**
 * Treatment cards: the list, binding (with and without a phone on file), unbinding, the barcode
 * and picking a card for another screen.
 */
public class TreateCardTest extends UserTestCase {

    /**
     * The lookup matches name and identity number together, so pairing a name with the other
     * constant finds nothing, which is how aCardNotOnFileIsRefused gets its refusal.
     */
    static final String ZHANG_ID = "110101199003071233";
    static final String LI_ID = "310104198512120023";

    @Before
    public void logIn() {
        // The card screens are reached from the user center and the server lists bound cards by
        // user id, so a failed login here fails the test before any screen opens.
        assertTrue(logsIn(DEMO_PHONE, DEMO_PASS));
    }

    TreateCardManagerActivity openManager() {
        UserCenterActivity center = start(UserCenterActivity.class, null);
        click(center, R.id.treate_card_manager);
        TreateCardManagerActivity manager = next(center, TreateCardManagerActivity.class);
        // The list is filled only once the server's reply is shown, so this waits for either
        // outcome: the visible tip for a user with no cards, or a list with an adapter.
        await(() -> manager.findViewById(R.id.treate_tip).getVisibility() == View.VISIBLE
                || list(manager).getAdapter() != null);
        return manager;
    }

    /**
     * Both the manager and the bind screen use this id for their list, so the helper serves either
     * screen.
     */
    static ListView list(Activity activity) {
        return activity.findViewById(R.id.treat_card_list);
    }

    FirstTreateCardBindActivity search(TreateCardManagerActivity manager, String name, String idCard) {
        click(manager, R.id.add_btn);
        // The manager is paused and stopped, as it would be when the add screen covers it; bind
        // later restarts it from exactly this state.
        controller(manager).pause().stop();
        FirstTreateCardBindActivity first = next(manager, FirstTreateCardBindActivity.class);
        type(first, R.id.name, name);
        type(first, R.id.id_card, idCard);
        // The submit only starts the lookup. Callers wait for its outcome: cardsOnFile for a
        // started screen, aCardNotOnFileIsRefused for a toast.
        click(first, R.id.submit);
        return first;
    }

    TreateCardBindActivity cardsOnFile(TreateCardManagerActivity manager, String name, String idCard) {
        FirstTreateCardBindActivity first = search(manager, name, idCard);
        // next() asserts that a screen was started, so it may run only after the lookup reply has
        // made the form start the card list.
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        return next(first, TreateCardBindActivity.class);
    }

    /**
     * Binds the card at the position on file and brings the manager back, as a device does: the
     * manager covered by the add screens gets the intent, restarts and resumes.
     */
    TreateCardManagerActivity bind(TreateCardManagerActivity manager, String name, String idCard, int position) {
        TreateCardBindActivity bind = cardsOnFile(manager, name, idCard);
        ListView cards = list(bind);
        // The row view is built from the adapter so the listener gets the row as shown; the
        // position also serves as the id, so position 1 binds the second card on file for the same
        // person.
        cards.performItemClick(cards.getAdapter().getView(position, null, cards), position, position);
        // The item click opens a confirmation; its message is checked before OK is pressed so a
        // different dialog cannot be confirmed by mistake.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(bind.getString(R.string.tip_bind), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(bind.getString(R.string.tip_bind_success), toast());
        // Unlike the peek in the wait above, this consumes the started intent, which is then
        // delivered to the manager below.
        Intent back = shadowOf(bind).getNextStartedActivity();
        assertEquals(TreateCardManagerActivity.class.getName(), back.getComponent().getClassName());
        // The current adapter is kept so the wait can tell when the manager has shown a fresh
        // reply: a reload sets a new adapter object.
        ListAdapter shown = list(manager).getAdapter();
        // Restarting the stopped manager and giving it the intent brings back the same instance
        // instead of starting a new one, so callers keep using the manager they passed in.
        controller(manager).restart().newIntent(back).resume();
        await(() -> list(manager).getAdapter() != shown);
        return manager;
    }

    @Test
    public void bindListAndUnbindACard() {
        TreateCardManagerActivity manager = openManager();
        // The demo user starts with no cards, so the empty-state tip shows.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.treate_tip).getVisibility());

        manager = bind(manager, "张伟", ZHANG_ID, 0);
        ListView cards = list(manager);
        assertEquals(1, cards.getAdapter().getCount());
        assertEquals("00012345", ((TreateCardModel) cards.getAdapter().getItem(0)).cardNo);

        // The listener is called directly with no row view; it opens the unbind confirmation,
        // which OK accepts.
        cards.getOnItemLongClickListener().onItemLongClick(cards, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(manager.getString(R.string.tip_unbind_success));
        // The same ListView is checked after the unbind, so its adapter must have been replaced or
        // updated in place.
        assertEquals(0, cards.getAdapter().getCount());
        // A freshly opened manager shows the tip again, which proves the unbind reached the server
        // and not just the local list.
        assertEquals(View.VISIBLE, openManager().findViewById(R.id.treate_tip).getVisibility());
    }

    @Test
    public void aCardWithoutAPhoneOnFileIsBoundWithTheGivenPhone() {
        // The card list is rebuilt from saved state, as after a rotation, before a row is picked,
        // so the picked card must survive recreation.
        TreateCardBindActivity bind = recreate(cardsOnFile(openManager(), "李娜", LI_ID));
        ListView cards = list(bind);
        // The card on file has no valid phone, so picking it opens the phone screen instead of the
        // confirm dialog.
        cards.performItemClick(null, 0, 0);
        TreateCardBindWithPhoneActivity withPhone = next(bind, TreateCardBindWithPhoneActivity.class);
        type(withPhone, R.id.phone, "13877776666");
        click(withPhone, R.id.submit);
        awaitToast(withPhone.getString(R.string.tip_bind_success));
        TreateCardManagerActivity manager = next(withPhone, TreateCardManagerActivity.class);
        await(() -> list(manager).getAdapter() != null);
        // The server stores the given phone on a card whose own phone is not an 11-digit number,
        // so the bound card now shows the typed phone.
        assertEquals("13877776666", ((TreateCardModel) list(manager).getAdapter().getItem(0)).phone);
    }

    @Test
    public void aCardNotOnFileIsRefused() {
        FirstTreateCardBindActivity first = search(openManager(), "张伟", LI_ID);
        // This is the server's refusal text when no card matches both the name and the number.
        awaitToast("未查询到就诊卡信息");
        assertEquals(null, shadowOf(first).peekNextStartedActivity());
    }

    @Test
    public void aFifthCardIsRefused() {
        TreateCardManagerActivity manager = openManager();
        manager = bind(manager, "张伟", ZHANG_ID, 0);
        // The second card on file for the same person; with the two later people this makes four
        // bound cards.
        manager = bind(manager, "张伟", ZHANG_ID, 1);
        manager = bind(manager, "刘洋", "440106197807154519", 0);
        manager = bind(manager, "陈静", "510107199211300021", 0);
        assertEquals(4, list(manager).getAdapter().getCount());
        // click() idles the looper and no server call is awaited, so the refusal toast must come
        // from the manager counting its own list, and no lookup screen may open.
        click(manager, R.id.add_btn);
        assertEquals(manager.getString(R.string.tip_max_4_cards), toast());
        assertEquals(null, shadowOf(manager).peekNextStartedActivity());
    }

    @Test
    public void aRowsBarcodeIsDrawnInADialog() {
        TreateCardManagerActivity manager = bind(openManager(), "张伟", ZHANG_ID, 0);
        ListView cards = list(manager);
        // The first laid-out row's barcode label opens a dialog that draws the card number as an
        // image.
        cards.getChildAt(0).findViewById(R.id.tv_barcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.iv_barcode);
        // A non-null bitmap shows that a barcode was actually rendered into the view, not just
        // that the dialog opened.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void aPickedCardIsReturnedOrRemembered() {
        bind(openManager(), "张伟", ZHANG_ID, 0);
        // From 100 marks the manager as opened for a pick, the same value that pickCard in
        // AppTestCase expects.
        TreateCardManagerActivity pick = start(TreateCardManagerActivity.class,
                new Intent().putExtra("from", 100));
        await(() -> list(pick).getAdapter() != null);
        // In pick mode a long click is still handled (true); the negative button dismisses it
        // without unbinding, so the card stays for the item click below.
        assertTrue(list(pick).getOnItemLongClickListener().onItemLongClick(list(pick), null, 0, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        list(pick).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The picked card comes back as a parcel under "data", with its card number intact.
        TreateCardModel card = shadowOf(pick).getResultIntent().getParcelableExtra("data");
        assertEquals("00012345", card.cardNo);

        // From 200 makes the item click remember the card in AppConfig and move on to the
        // registration department list instead of returning a result.
        TreateCardManagerActivity register = start(TreateCardManagerActivity.class,
                new Intent().putExtra("from", 200));
        await(() -> list(register).getAdapter() != null);
        list(register).performItemClick(null, 0, 0);
        AppConfig config = AppConfig.getInstance(register);
        // The patient id, not the card number, is what gets saved under treate_card.
        assertEquals("P0001", config.get("treate_card"));
        assertEquals(ZHANG_ID, config.get("id_card"));
        assertEquals("com.lanrelor.rubik.registration.RegisterDepartListActivity",
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}
