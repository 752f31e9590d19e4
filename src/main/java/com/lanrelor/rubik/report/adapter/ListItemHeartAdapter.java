/*
 * Binds `ListItemHeartModel` reports into rows of `list_item_heart`. The patient name is not part
 * of each item. It is given once to the adapter, passed into every `ViewHolder` that
 * `createFactory` builds, and shown unchanged in each row. `init` copies the item's fields into
 * text views and sets the visibility of two table rows from whether their values are empty.
 */
package com.lanrelor.rubik.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.report.R;
import com.lanrelor.rubik.report.model.ListItemHeartModel;
import com.yaming.utils.ViewUtils;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemHeartAdapter extends FactoryAdapter<ListItemHeartModel> {

    private String patientName;

    /**
     * `patientName` is captured at construction. Changing it later needs a new adapter, because
     * holders copy it when they are created.
     */
    public ListItemHeartAdapter(Context context, List<ListItemHeartModel> list, String patientName) {
        super(context, list);
        this.patientName = patientName;
    }

    @Override
    protected ViewHolderFactory<ListItemHeartModel> createFactory(View view) {
        return new ViewHolder(view, patientName);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_heart;
    }

    static class ViewHolder implements FactoryAdapter.ViewHolderFactory<ListItemHeartModel> {
        private TextView idView;
        private TextView noView;
        private TextView nameView;
        private TextView reportView;
        private TextView dateView;
        private TextView timeView;
        private TextView clinicView;
        private TextView requestView;
        private TextView doctView;
        private TextView resultView;
        private TextView conclusionView;
        private String patientName;
        private TableRow noRow;
        private TableRow clinicRow;

        public ViewHolder(View convertView, String patientName) {
            this.patientName = patientName;
            noRow = ButterKnife.findById(convertView, R.id.tr_no);
            clinicRow = ButterKnife.findById(convertView, R.id.tr_clinic);
            idView = ButterKnife.findById(convertView, R.id.tv_id);
            noView = ButterKnife.findById(convertView, R.id.tv_no);
            nameView = ButterKnife.findById(convertView, R.id.tv_name);
            clinicView = ButterKnife.findById(convertView, R.id.tv_clinic);
            requestView = ButterKnife.findById(convertView, R.id.tv_request);
            dateView = ButterKnife.findById(convertView, R.id.tv_date);
            doctView = ButterKnife.findById(convertView, R.id.tv_doct);
            reportView = ButterKnife.findById(convertView, R.id.tv_report);
            timeView = ButterKnife.findById(convertView, R.id.tv_time);
            resultView = ButterKnife.findById(convertView, R.id.report_result);
            conclusionView = ButterKnife.findById(convertView, R.id.report_conclusion);
        }

        @Override
        public void init(ListItemHeartModel m, int position, FactoryAdapter<ListItemHeartModel> adapter) {
            if (m != null) {
                idView.setText(m.id);
                // Every row gets the same name, taken from the holder and not from `m`.
                nameView.setText(patientName);
                noView.setText(m.no);
                dateView.setText(m.date);
                clinicView.setText(m.clinic);
                requestView.setText(m.request);
                this.doctView.setText(m.doctor);
                this.reportView.setText(m.report);
                this.timeView.setText(m.time);
                this.resultView.setText(m.result);
                this.conclusionView.setText(m.conclusion);

                // `TextUtils.isEmpty` is true for both null and `""`. `setGone` is called on every
                // bind with true or false, so a row view reused for a later item gets its
                // visibility reset rather than keeping the previous item's. For example, `no` = ""
                // passes true and `no` = "12" passes false.
                if (TextUtils.isEmpty(m.no)) {
                    ViewUtils.setGone(noRow, true);
                } else {
                    ViewUtils.setGone(noRow, false);
                }
                if (TextUtils.isEmpty(m.clinic)) {
                    ViewUtils.setGone(clinicRow, true);
                } else {
                    ViewUtils.setGone(clinicRow, false);
                }
            }
        }
    }
}
