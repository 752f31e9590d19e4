/*
 * Lets the user pick a treatment card and, in mode 1, a date range, then opens either the
 * diagnosis list or the payment list for that patient. Picking a card starts the card manager for
 * a result with request code 11, and onActivityResult copies the returned card into the fields.
 * Icepick saves every @Icicle field in onSaveInstanceState and restores them in onCreate. After
 * that, onCreateView builds the date pickers from the restored calendars, and onViewCreated writes
 * the saved name and dates back into the views. The check button validates these fields before
 * building the next screen's intent.
 */
package com.lanrelor.rubik.diagnosis.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.activitys.DiagnosisListActivity;
import com.lanrelor.rubik.diagnosis.activitys.PaymentListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import zj.health.patient.activitys.base.BaseFragment;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.Toaster;

public class DiagnosisFragment extends BaseFragment implements View.OnClickListener{

    @Icicle
    int mode;//1为门诊诊断，2为门诊缴费查询
    @Icicle
    String cardNo;
    @Icicle
    String patientName;
    @Icicle
    String startDate;
    @Icicle
    String endDate;
    @Icicle
    String outPatientId;

    private TextView patientNameView;
    TextView startDateView;
    TextView endDateView;

    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;

    /**
     * Both default to the moment the fragment is created, and the pickers change only their date
     * part, so the time of day stays from creation. The check compares these calendars, not the
     * date strings.
     */
    @Icicle
    Calendar startCalendar = Calendar.getInstance();
    @Icicle
    Calendar endCalendar = Calendar.getInstance();

    public static DiagnosisFragment newInstance(int mode) {
        DiagnosisFragment fragment = new DiagnosisFragment();
        fragment.mode = mode;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when there is a saved bundle, so a first launch keeps the field defaults. It
        // runs before onCreateView, which reads mode and the restored values.
        if (savedInstanceState != null) Bundles.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 matches the one used when the card manager is started in onClick.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            TreateCardModel card = data.getParcelableExtra("data");
            cardNo = card.cardNo;
            // The card number also serves as the outpatient id sent to either list.
            outPatientId = card.cardNo;
            patientName = card.name;
            patientNameView.setText(patientName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragmet_diagnosis, container, false);
        patientNameView = view.findViewById(R.id.pat_name);
        startDateView = view.findViewById(R.id.date_start);
        endDateView = view.findViewById(R.id.date_end);
        view.findViewById(R.id.btn_choose_card).setOnClickListener(this);
        view.findViewById(R.id.btn_check).setOnClickListener(this);
        // Only mode 1 makes the date views clickable, so the pickers exist only in that mode and a
        // date click cannot reach a null picker.
        if (mode == 1) {
            startDateView.setOnClickListener(this);
            endDateView.setOnClickListener(this);
            startDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based like Calendar's, so the value goes straight
                    // into set. The formatted text is stored in startDate, which the check reads.
                    startCalendar.set(year, monthOfYear, dayOfMonth);
                    startDateView.setText(startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(startCalendar.getTime()));
                }
            }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));

            endDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    endCalendar.set(year, monthOfYear, dayOfMonth);
                    endDateView.setText(endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(endCalendar.getTime()));
                }
            }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
        } else if (mode == 2) {
            view.findViewById(R.id.ll_zone).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refills the views from the fields so a restored fragment shows its earlier choices; on
        // first launch these are null and the views show nothing.
        patientNameView.setText(patientName);
        startDateView.setText(startDate);
        endDateView.setText(endDate);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_choose_card) {
            Intent intent = new Intent();
            // The card manager is named by a class-name string, so renaming that class breaks this
            // only at run time.
            intent.setComponent(new ComponentName(getActivity(), "com.lanrelor.rubik.user.TreateCardManagerActivity"));
            intent.putExtra("from", 100);
            startActivityForResult(intent, 11);
        } else if (id == R.id.date_start) {
            startDatePicker.show();
        } else if (id == R.id.date_end) {
            endDatePicker.show();
        } else if (id == R.id.btn_check) {
            if (TextUtils.isEmpty(patientName)) {
                Toaster.show(getActivity(), R.string.tip_no_card);
            } else if (mode == 1) {
                if (TextUtils.isEmpty(startDate)) {
                    Toaster.show(getActivity(), R.string.tip_no_start_date);
                } else if (TextUtils.isEmpty(endDate)) {
                    Toaster.show(getActivity(), R.string.tip_no_end_date);
                } else if (endCalendar.after(Calendar.getInstance())) {
                    Toaster.show(getActivity(), R.string.tip_wrong_end_date);
                } else if (endCalendar.before(startCalendar)) {
                    Toaster.show(getActivity(), R.string.tip_wrong_start_date);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DiagnosisListActivity.class);
                    intent.putExtra("card_no", cardNo);
                    intent.putExtra("pat_name", patientName);
                    intent.putExtra("date_start", startDate);
                    intent.putExtra("date_end", endDate);
                    intent.putExtra("out_patient_id", outPatientId);
                    startActivity(intent);
                }
            }else if (mode == 2){
                Intent intent = new Intent();
                intent.setClass(getActivity(), PaymentListActivity.class);
                intent.putExtra("out_patient_id", outPatientId);
                startActivity(intent);
            }
        }
    }
}
