/*
 * Robolectric tests that drive the outpatient screens through AppTestCase helpers: opening from
 * the home screen, picking a card, entering a date range and following each list to its detail.
 * openPrescriptions presses the check button after each step and asserts the validation toast that
 * step should raise, then reaches a visit's prescriptions; two tests build on it. Payment outcomes
 * come from PayStandIn, which the tests switch to paid and the @After method switches back.
 */
package com.lanrelor.rubik.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.pay.utils.PayStandIn;
import com.lanrelor.rubik.diagnosis.activitys.DiagnosisActivity;
import com.lanrelor.rubik.diagnosis.activitys.DiagnosisListActivity;
import com.lanrelor.rubik.diagnosis.activitys.PaymentDetailActivity;
import com.lanrelor.rubik.diagnosis.activitys.PaymentListActivity;
import com.lanrelor.rubik.diagnosis.activitys.PrescriptionDetailActivity;
import com.lanrelor.rubik.diagnosis.activitys.PrescriptionListActivity;
import com.lanrelor.rubik.diagnosis.activitys.PrescriptionPaymentActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zj.health.patient.AppTestCase;

/**
 * Outpatient diagnoses, prescriptions and their payment, and outpatient payments, for 张伟's card.
 */
public class DiagnosisTest extends AppTestCase {

    /**
     * Runs after each test, so a test that set answerPaid(true) does not leave later tests paying
     * successfully.
     */
    @After
    public void unpaid() {
        PayStandIn.answerPaid(false);
    }

    /**
     * The visit, payment and payment-detail screens each hold their rows under list_view.
     */
    static ListView list(android.app.Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    /**
     * Opens the picker by clicking the field, sets the day on the newest dialog and confirms with
     * the positive button, then calls idle so the chosen date reaches the screen before the
     * caller's next step.
     */
    static void pickDate(DiagnosisActivity screen, int field, Calendar day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Offsets from today: -60 gives the day sixty days back, with Calendar.add rolling months and
     * years over as needed.
     */
    static Calendar daysFromNow(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /**
     * Each call presses check once and asserts the toast equals the given tip, so it tests one
     * validation rule at a time.
     */
    void checkSays(DiagnosisActivity screen, int tip) {
        click(screen, R.id.btn_check);
        assertEquals(screen.getString(tip), toast());
    }

    PrescriptionListActivity openPrescriptions() throws Exception {
        DiagnosisActivity screen = openFromHome(R.string.diagnosis_title, DiagnosisActivity.class);
        // No card has been chosen yet, so the first check is refused for want of a card.
        checkSays(screen, R.string.tip_no_card);
        click(screen, R.id.btn_choose_card);
        pickCard(screen);
        // The screen is recreated and the patient's name is read from the new instance, so the
        // picked card must survive recreation.
        screen = recreate(screen);
        assertEquals("张伟", ((TextView) screen.findViewById(R.id.pat_name)).getText().toString());
        checkSays(screen, R.string.tip_no_start_date);
        // With the start sixty days back, an end date two days ahead is refused as a wrong end
        // date.
        pickDate(screen, R.id.date_start, daysFromNow(-60));
        checkSays(screen, R.string.tip_no_end_date);
        pickDate(screen, R.id.date_end, daysFromNow(2));
        checkSays(screen, R.string.tip_wrong_end_date);
        // An end date one day before the start makes the check fail on the start date instead.
        pickDate(screen, R.id.date_end, daysFromNow(-61));
        checkSays(screen, R.string.tip_wrong_start_date);
        // Today as the end date passes every rule, so the next check opens the visit list.
        pickDate(screen, R.id.date_end, daysFromNow(0));
        click(screen, R.id.btn_check);
        DiagnosisListActivity visits = next(screen, DiagnosisListActivity.class);
        await(() -> list(visits).getAdapter() != null);
        // The visit list for this range holds three visits.
        assertEquals(3, list(visits).getAdapter().getCount());
        list(visits).performItemClick(null, 0, 0);
        PrescriptionListActivity first = next(visits, PrescriptionListActivity.class);
        await(() -> first.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        // The screen is recreated once its content is visible, and the rows are awaited again on
        // the new instance.
        PrescriptionListActivity prescriptions = recreate(first);
        await(() -> ((LinearLayout) prescriptions.findViewById(R.id.list)).getChildCount() > 0);
        return prescriptions;
    }

    @Test
    public void aVisitInTheCheckedDateRangeShowsItsPrescriptionsAndTheirMedicines() throws Exception {
        PrescriptionListActivity prescriptions = openPrescriptions();
        LinearLayout rows = prescriptions.findViewById(R.id.list);
        // The second prescription row opens a detail that lists two medicine lines.
        rows.getChildAt(1).performClick();
        PrescriptionDetailActivity detail = next(prescriptions, PrescriptionDetailActivity.class);
        ListView lines = detail.findViewById(R.id.list);
        await(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getCount());
        // getView is called directly with a null convertView, so the first line is inflated
        // outside the ListView's layout pass.
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("连花清瘟胶囊", ((TextView) line.findViewById(R.id.tv_medicine_name)).getText().toString());
        // The type column must show the second entry of the prescription_type array.
        assertEquals(detail.getResources().getStringArray(R.array.prescription_type)[1],
                ((TextView) line.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void aPrescriptionIsPaidOnlyWhenTheBillingStandInSaysPaid() throws Exception {
        PrescriptionListActivity prescriptions = openPrescriptions();
        click(prescriptions, R.id.btn_count);
        PrescriptionPaymentActivity shown = next(prescriptions, PrescriptionPaymentActivity.class);
        await(() -> ((TextView) shown.findViewById(R.id.tv_fee)).length() > 0);
        // The payment screen is recreated and its fee awaited again, so paying is tested on a
        // recreated instance.
        PrescriptionPaymentActivity payment = recreate(shown);
        await(() -> ((TextView) payment.findViewById(R.id.tv_fee)).length() > 0);

        // PayStandIn still answers unpaid here, so the first attempt must end in the failure
        // toast.
        click(payment, R.id.btn_pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alibaba).performClick();
        awaitToast(payment.getString(R.string.tip_pay_fail));

        // Once paid, the other pay option shows a success alert whose positive button leads to the
        // payment detail.
        PayStandIn.answerPaid(true);
        click(payment, R.id.btn_pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(payment.getString(R.string.tip_pay_success), shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        PaymentDetailActivity paid = next(payment, PaymentDetailActivity.class);
        await(() -> ((TextView) paid.findViewById(R.id.tv_date)).length() > 0);
    }

    @Test
    public void paymentsListAndDetailLinkToTheirMedicines() throws Exception {
        DiagnosisActivity screen = openFromHome(R.string.payment_title, DiagnosisActivity.class);
        // Opened as the payment entry, the date zone is hidden and a picked card alone is enough
        // to check.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_zone).getVisibility());
        click(screen, R.id.btn_choose_card);
        pickCard(screen);
        click(screen, R.id.btn_check);
        PaymentListActivity payments = next(screen, PaymentListActivity.class);
        await(() -> list(payments).getAdapter() != null);
        list(payments).performItemClick(null, 0, 0);
        PaymentDetailActivity detail = next(payments, PaymentDetailActivity.class);
        await(() -> list(detail).getAdapter() != null);
        View row = list(detail).getAdapter().getView(0, null, list(detail));
        // A payment line's tv_link opens the prescription detail for its medicines.
        row.findViewById(R.id.tv_link).performClick();
        next(detail, PrescriptionDetailActivity.class);
    }
}
