/*
 * Binds `PhysicalAssayItemMode` lab results into rows of `list_item_physical_assay_items`. Each
 * row shows the name, reference range, result and unit as text. The `examineStatus` code picks the
 * icon shown in `stateView`.
 */
package com.lanrelor.rubik.report.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.report.R;
import com.lanrelor.rubik.report.model.PhysicalAssayItemMode;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemAssayItemAdapter extends FactoryAdapter<PhysicalAssayItemMode> {

    public ListItemAssayItemAdapter(Context context, List<PhysicalAssayItemMode> list) {
        super(context, list);
    }

    @Override
    protected ViewHolderFactory<PhysicalAssayItemMode> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_physical_assay_items;
    }


    static class ViewHolder implements FactoryAdapter.ViewHolderFactory<PhysicalAssayItemMode> {
        private TextView nameView;
        private TextView rangeView;
        private TextView resultView;
        private TextView unitView;
        private ImageView stateView;
        /**
         * Status codes are compared with `equals`, so they must match exactly: "H" shows the high
         * icon, but "h" or " H" falls to the final branch and shows no icon.
         */
        private final String highFlag = "H";
        private final String normalFlag = "N";
        private final String lowFlag = "L";
        /**
         * `negativeFlag` and `positiveFlag` select their own icons, alongside the high, normal and
         * low codes. They are checked only after "H", "N" and "L" have not matched.
         */
        private final String negativeFlag = "阴";
        private final String positiveFlag = "阳";

        public ViewHolder(View view) {
            nameView = ButterKnife.findById(view, R.id.item_name);
            rangeView = ButterKnife.findById(view, R.id.item_range);
            resultView = ButterKnife.findById(view, R.id.item_result);
            unitView = ButterKnife.findById(view, R.id.item_unit);
            stateView = ButterKnife.findById(view, R.id.item_state);
        }

        @Override
        public void init(PhysicalAssayItemMode m, int position, FactoryAdapter<PhysicalAssayItemMode> adapter) {
            // A null item skips both the text and the icon, so the row keeps its previous content.
            if (m != null) {
                nameView.setText(m.sampleName);
                rangeView.setText(m.referenceRange);
                resultView.setText(m.examineResult);
                unitView.setText(m.examineUnit);
                // equals is called on the constant, so a null status does not throw. "N" and a
                // status matching no flag, null included, clear the icon, so a recycled row keeps
                // no previous row's icon.
                if (highFlag.equals(m.examineStatus)) {
                    stateView.setImageResource(R.drawable.ico_report_height);
                } else if (normalFlag.equals(m.examineStatus)) {
                    stateView.setImageDrawable(null);
                } else if (lowFlag.equals(m.examineStatus)) {
                    stateView.setImageResource(R.drawable.ico_report_lower);
                } else if (negativeFlag.equals(m.examineStatus)) {
                    stateView.setImageResource(R.drawable.ico_report_negative);
                } else if (positiveFlag.equals(m.examineStatus)) {
                    stateView.setImageResource(R.drawable.ico_report_positive);
                } else {
                    stateView.setImageDrawable(null);
                }
            }
        }
    }
}
