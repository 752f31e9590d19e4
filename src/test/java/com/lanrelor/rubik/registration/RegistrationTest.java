/*
 * Robolectric tests that walk the registration flows as the demo user, mostly through the UI and
 * sometimes by posting straight to the test server. openNotes, openDoctors and registerToday each
 * build on earlier steps and return the screen a test continues from. For appointments the path
 * goes from the notes through the input screen and department list to the doctors; for same-day
 * registration it goes through departments, doctors and schedules to card choice. PayStandIn
 * answers payments and is reset to unpaid after each test. The last two tests check model parsing
 * with no screen.
 */
package com.lanrelor.rubik.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.pay.utils.PayStandIn;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.HomeActivity;
import com.lanrelor.rubik.registration.model.DayRegisterDetailModel;
import com.lanrelor.rubik.registration.model.ListItemRegisterDaySchduleModel;
import com.lanrelor.rubik.registration.model.ListItemRegisterDoctorSchedule;
import com.lanrelor.rubik.user.LoginActivity;
import com.lanrelor.rubik.user.UserCenterActivity;
import com.yaming.widget.LinearListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zj.health.patient.AppTestCase;

/**
 * Registration: notes, appointments, a doctor's schedule, same-day registration with payment,
 * history and queue numbers, as the demo user whose card is on file.
 */
public class RegistrationTest extends AppTestCase {

    /**
     * Used as the picked card's number, as the card number of the posted booking and to check the
     * card stored after submitting.
     */
    static final String DEMO_CARD = "00012399";

    /**
     * Resets PayStandIn after each test, so a paid answer does not carry over.
     */
    @After
    public void unpaid() {
        PayStandIn.answerPaid(false);
    }

    RegisterNoteActivity openNotes() {
        RegisterNoteActivity notes = openFromHome(R.string.register_title, RegisterNoteActivity.class);
        // Waits until the loading indicator hides, then checks the opening of the HTML handed to
        // the WebView.
        await(() -> notes.findViewById(R.id.note_webview_loading).getVisibility() == View.GONE);
        assertTrue(shadowOf((WebView) notes.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .startsWith("<p>1. 预约挂号"));
        return notes;
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    /**
     * Waits for at least one row and returns the same activity, so it can wrap next(...) inline.
     */
    static <T extends Activity> T loaded(T activity) {
        await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() > 0);
        return activity;
    }

    /**
     * Passes the position as both position and id, then calls idle so the click's effects have run
     * before the caller looks.
     */
    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * What a detail list shows, a row a line.
     */
    static String detail(Activity activity) {
        // Each row becomes its key text immediately followed by its value text, with rows
        // separated by newlines. Callers can split on newlines and index rows; the history test
        // compares the fourth one.
        LinearListView rows = activity.findViewById(R.id.list_view);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            text.append(((TextView) row.findViewById(R.id.key)).getText())
                    .append(((TextView) row.findViewById(R.id.value)).getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * Answers the card manager that the screen opened for a pick with the demo user's card.
     */
    static void pickDemoCard(Activity from) throws Exception {
        // The card JSON uses DEMO_CARD and DEMO_PHONE, so later checks can match the stored card
        // and the shown phone.
        pickCard(from, new JSONObject().put("card_no", DEMO_CARD).put("name", "王小明")
                .put("id_card", "320102198801011236").put("phone", DEMO_PHONE));
    }

    @Test
    public void notesFoldAndTheirEntriesAskForLoginFirst() {
        RegisterNoteActivity notes = openNotes();
        // The first tap hides the extra notes and the second shows them again, so they start out
        // visible.
        click(notes, R.id.register_note_open);
        assertEquals(View.GONE, notes.findViewById(R.id.register_note_more).getVisibility());
        click(notes, R.id.register_note_open);
        assertEquals(View.VISIBLE, notes.findViewById(R.id.register_note_more).getVisibility());

        // Before login this entry opens LoginActivity; after logsIn succeeds the same button opens
        // the input screen.
        click(notes, R.id.register_note_submit_2);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logsIn(DEMO_PHONE, DEMO_PASS));
        click(notes, R.id.register_note_submit_2);
        next(notes, RegisterInputActivity.class);
    }

    /**
     * Logs in, goes through the notes and the input screen to the department list, checks its
     * search, then returns the first department's loaded doctor list.
     */
    RegisterDoctorListActivity openDoctors() {
        assertTrue(logsIn(DEMO_PHONE, DEMO_PASS));
        RegisterNoteActivity notes = openNotes();
        click(notes, R.id.register_note_submit_2);
        RegisterInputActivity input = next(notes, RegisterInputActivity.class);
        clickRow(list(input), 0);
        RegisterDepartListActivity departs = loaded(next(input, RegisterDepartListActivity.class));

        ((EditText) departs.findViewById(R.id.search_edit)).setText("无此科室");
        click(departs, R.id.search_button);
        assertEquals(0, list(departs).getAdapter().getCount());
        assertEquals(View.VISIBLE, departs.findViewById(R.id.emptyview).getVisibility());
        ((EditText) departs.findViewById(R.id.search_edit)).setText("");
        click(departs, R.id.search_button);

        clickRow(list(departs), 0);
        return loaded(next(departs, RegisterDoctorListActivity.class));
    }

    void confirmBooking(RegisterActivity shown) {
        // The booking screen is recreated first, so the phone field and back handling are checked
        // on a recreated instance.
        RegisterActivity register = recreate(shown);
        assertEquals(DEMO_PHONE, ((TextView) register.findViewById(R.id.tv_phone)).getText().toString());
        // Back asks for confirmation, and the negative button keeps the screen open.
        register.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(register.isFinishing());
        click(register, R.id.submit);
        // Waits until submitting starts the detail screen, which is recreated before its rows are
        // read.
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        UserRegisterDetailActivity booked = recreate(next(register, UserRegisterDetailActivity.class));
        // The detail text doubles as the assertion message, so a failure shows what the rows held.
        assertTrue(detail(booked), detail(booked).contains("320102198801011236"));
        assertTrue(detail(booked), detail(booked).contains(booked.getString(R.string.register_patient_name_tip) + "  王小明"));
        // Back from the booked detail goes to HomeActivity rather than back to the booking form.
        booked.onBackPressed();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(booked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppointmentIsBookedForTheChosenDay() {
        RegisterDoctorListActivity doctors = openDoctors();
        clickRow(list(doctors), 0);
        confirmBooking(next(doctors, RegisterActivity.class));
    }

    @Test
    public void aDoctorsScheduleBooksOneOfItsTimes() {
        RegisterDoctorListActivity doctors = openDoctors();
        ListView rows = list(doctors);
        // A long press opens a doctor's schedule; the listener is called directly because
        // performItemClick only reaches the item-click listener.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        RegisterScheduleActivity schedule = loaded(next(doctors, RegisterScheduleActivity.class));
        View day = list(schedule).getAdapter().getView(0, null, list(schedule));
        // Tapping a day's header expands its list of times.
        day.findViewById(R.id.ll_sche).performClick();
        // the expanded row is reused for the next schedule, the afternoon's
        day = list(schedule).getAdapter().getView(1, day, list(schedule));
        LinearListView times = day.findViewById(R.id.lv_sche);
        assertEquals(View.VISIBLE, times.getVisibility());
        times.getChildAt(0).performClick();
        // The booking intent must carry the first time of the schedule it was built from, which is
        // read back from its parcelled model.
        Intent booking = shadowOf(schedule).peekNextStartedActivity();
        assertEquals(((ListItemRegisterDoctorSchedule) booking.getParcelableExtra("model")).times.get(0).time,
                booking.getStringExtra("time"));
        confirmBooking(next(schedule, RegisterActivity.class));
    }

    /**
     * Registers for today through the UI and returns the detail screen once it shows its first
     * status; three tests start from this registration.
     */
    DayRegisterDetailActivity registerToday() throws Exception {
        assertTrue(logsIn(DEMO_PHONE, DEMO_PASS));
        RegisterNoteActivity notes = openNotes();
        click(notes, R.id.register_note_submit_1);
        DayRegisterDepartListActivity departs = loaded(next(notes, DayRegisterDepartListActivity.class));
        clickRow(list(departs), 0);
        DayRegisterDoctorListActivity doctors = loaded(next(departs, DayRegisterDoctorListActivity.class));
        clickRow(list(doctors), 0);
        DayRegisterScheduleActivity schedules = loaded(next(doctors, DayRegisterScheduleActivity.class));
        clickRow(list(schedules), 0);
        DayRegisterSubmitActivity submit = next(schedules, DayRegisterSubmitActivity.class);
        // Submit stays disabled until a card is picked.
        assertFalse("no card yet", submit.findViewById(R.id.submit).isEnabled());
        click(submit, R.id.btn_choice);
        pickDemoCard(submit);
        click(submit, R.id.submit);
        await(() -> shadowOf(submit).peekNextStartedActivity() != null);
        // Submitting stores the picked card number in AppConfig under treatcard.
        assertEquals(DEMO_CARD, AppConfig.getInstance(submit).get("treatcard"));
        DayRegisterDetailActivity detail = next(submit, DayRegisterDetailActivity.class);
        await(() -> detail(detail).contains("未支付"));
        return detail;
    }

    @Test
    public void aSameDayRegistrationIsPaidThroughTheBillingStandIn() throws Exception {
        DayRegisterDetailActivity detail = registerToday();
        detail.findViewById(R.id.tv_tip).performClick();
        Dialog payChoice = ShadowDialog.getLatestDialog();
        // With PayStandIn still unpaid, choosing a pay option closes the chooser without starting
        // any screen.
        payChoice.findViewById(R.id.tv_alibaba).performClick();
        assertFalse(payChoice.isShowing());
        // Sleeping before idle gives a pending payment reply time to arrive, so the absence of a
        // started screen is checked after that reply.
        Thread.sleep(200);
        idle();
        assertEquals("unpaid: no way home", null, shadowOf(detail).peekNextStartedActivity());

        // Once paid, the other option leads to HomeActivity, and a reload of the detail shows the
        // changed status.
        PayStandIn.answerPaid(true);
        detail.findViewById(R.id.tv_tip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.reload("");
        await(() -> detail(detail).contains("已预约"));
    }

    @Test
    public void aCancelledRegistrationShowsItsStatus() throws Exception {
        DayRegisterDetailActivity detail = registerToday();
        // On this screen btn_pay leads to the cancelled status, shown both in the rows and in
        // register_tip.
        click(detail, R.id.btn_pay);
        await(() -> detail(detail).contains("已取消"));
        assertEquals("已取消", ((TextView) detail.findViewById(R.id.register_tip)).getText().toString());
    }

    @Test
    public void historyListsTheRegistrationsOfTheStoredIdCard() throws Exception {
        // History is looked up by the ID card stored during registerToday, so exactly one row is
        // expected.
        registerToday();
        UserCenterActivity center = start(UserCenterActivity.class, null);
        click(center, com.lanrelor.rubik.user.R.id.user_book_history);
        UserRegisterHistoryActivity history = next(center, UserRegisterHistoryActivity.class);
        ListView rows = history.findViewById(android.R.id.list);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        DayRegisterDetailActivity detail = next(history, DayRegisterDetailActivity.class);
        await(() -> detail(detail).contains("未支付"));
    }

    @Test
    public void aBookingOnTheHistorysSecondTabIsCancelledFromItsDetail() throws Exception {
        RegisterDoctorListActivity doctors = openDoctors();
        clickRow(list(doctors), 0);
        RegisterActivity register = next(doctors, RegisterActivity.class);
        click(register, R.id.submit);
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        // The booking's detail text is kept so its time row can be compared with the history
        // detail.
        String booked = detail(next(register, UserRegisterDetailActivity.class));

        UserCenterActivity center = start(UserCenterActivity.class, null);
        click(center, com.lanrelor.rubik.user.R.id.user_book_history);
        UserRegisterHistoryActivity history = next(center, UserRegisterHistoryActivity.class);
        ((ViewGroup) ((ViewGroup) history.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        // The fragment is found by the tag form FragmentPagerAdapter uses, android:switcher:<pager
        // id>:<position>, here page 1.
        UserBookHistoryFragment bookings = (UserBookHistoryFragment) history.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        ListView rows = bookings.getView().findViewById(android.R.id.list);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        // The intent is taken from the history screen and started by hand, and the detail is read
        // once its content shows.
        Intent opened = shadowOf(history).getNextStartedActivity();
        UserRegisterHistoryDetailActivity detail = start(UserRegisterHistoryDetailActivity.class, opened);
        await(() -> detail.findViewById(R.id.tv_content).getVisibility() == View.VISIBLE);
        // The fourth row holds the visit time: its first five characters must be the
        // register_regist_time label, and the whole row must equal the booking detail's fourth
        // row.
        String time = detail(detail).split("\n")[3];
        assertEquals(detail.getString(R.string.register_regist_time), time.substring(0, 5));
        assertEquals(booked.split("\n")[3], time);

        // Confirming the cancel finishes the screen with RESULT_OK, and the server's OrderDetails
        // for that id then reports the cancelled status.
        click(detail, R.id.submit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("已取消", post("OrderDetails", "id", String.valueOf(opened.getIntExtra("id", 0))).getString("status"));
    }

    /**
     * Tomorrow's date in DateUtils' compact form, sent as clinicdate in the booking post.
     */
    static String tomorrow() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        return zj.health.patient.utils.DateUtils.formatCompact(day);
    }

    @Test
    public void queueNumbersListThePickedCardsBookings() throws Exception {
        // Posts a booking for tomorrow straight to the server, so the demo card has one queue
        // entry before the UI is used.
        post("OrderSure", "doctor", "301", "clinicdate", tomorrow(), "idCard", "320102198801011236",
                "name", "王小明", "cardNo", DEMO_CARD, "clincTime", "");
        assertTrue(logsIn(DEMO_PHONE, DEMO_PASS));
        RegisterNoteActivity notes = openNotes();
        click(notes, R.id.register_note_submit_3);
        pickDemoCard(notes);
        SequenceNumListActivity queue = next(notes, SequenceNumListActivity.class);
        ListView rows = queue.findViewById(android.R.id.list);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // The only booking holds queue number 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.sequence_num)).getText().toString());
    }

    @Test
    public void theDaySchedulesTotalIsCutOrPaddedToTwoDecimals() throws Exception {
        // As with the fee models: 25.5 is padded to 25.50, 12.345 cut to 12.34 without rounding, a
        // whole 25 kept as given, and an absent total becomes 0.00.
        assertEquals("25.50", day("25.5").chargeRegisterAll);
        assertEquals("12.34", day("12.345").chargeRegisterAll);
        assertEquals("25", day("25").chargeRegisterAll);
        assertEquals("0.00", new ListItemRegisterDaySchduleModel(new JSONObject()).chargeRegisterAll);
    }

    @Test
    public void aDayDetailKeepsTheNameAndCancelFlagSentUnderTheirOtherKeys() throws Exception {
        // patName and is_able_delete must land in patientName and ableToDelete, whose names differ
        // from the keys.
        DayRegisterDetailModel detail = new DayRegisterDetailModel(
                new JSONObject().put("patName", "王小明").put("is_able_delete", "1"));
        assertEquals("王小明", detail.patientName);
        assertEquals("1", detail.ableToDelete);
    }

    /**
     * Builds a day schedule from JSON holding only charge_register_all.
     */
    static ListItemRegisterDaySchduleModel day(String total) throws Exception {
        return new ListItemRegisterDaySchduleModel(new JSONObject().put("charge_register_all", total));
    }
}
