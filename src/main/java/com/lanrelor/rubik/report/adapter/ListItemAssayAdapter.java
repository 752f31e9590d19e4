/*
 * Binds `ListItemAssayModel` items into rows of the `list_item_physical_assay` layout.
 * `FactoryAdapter` calls `createFactory` with each inflated row view to get a `ViewHolder`, and
 * calls `init` to bind an item into it. The holder looks up its two text views once and then fills
 * them with the performing department and the exam date.
 */
package com.lanrelor.rubik.report.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.report.R;
import com.lanrelor.rubik.report.model.ListItemAssayModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemAssayAdapter extends FactoryAdapter<ListItemAssayModel> {

    public ListItemAssayAdapter(Context context, List<ListItemAssayModel> list) {
        super(context, list);
    }

    @Override
    protected ViewHolderFactory<ListItemAssayModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_physical_assay;
    }

    static class ViewHolder implements FactoryAdapter.ViewHolderFactory<ListItemAssayModel> {
        private TextView nameView;
        private TextView timeView;

        public ViewHolder(View view) {
            nameView = ButterKnife.findById(view, R.id.tv_name);
            timeView = ButterKnife.findById(view, R.id.tv_time);
        }

        @Override
        public void init(ListItemAssayModel m, int position, FactoryAdapter<ListItemAssayModel> adapter) {
            // A null item is skipped, so the views keep whatever text they last held.
            if (m != null) {
                nameView.setText(m.performDept);
                timeView.setText(m.examDate);
            }
        }
    }
}
