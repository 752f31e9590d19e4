/*
 * Shows `KeyValueModel` pairs as key/value rows in a grouped list. All rows use the same layout.
 * Each row's background is chosen from theme attributes by its position, so the list looks like
 * one block with distinct top and bottom edges.
 */
package com.lanrelor.rubik.report.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.report.R;
import com.yaming.utils.Utils;

import java.util.List;

import zj.health.patient.adapter.MultiTypeFactoryAdapter;
import zj.health.patient.model.KeyValueModel;

public class ListItemReportAssayDetailKeyValueAdapter extends MultiTypeFactoryAdapter<KeyValueModel> {

    /**
     * Kept so the inner `ViewHolder` can resolve theme attributes to resource ids. The holder is a
     * non-static inner class so that it can reach this field.
     */
    private Context context;

    public ListItemReportAssayDetailKeyValueAdapter(Context context, List<KeyValueModel> list) {
        super(context, list);
        this.context = context;
    }

    /**
     * This holder has no null check, so `init` expects a non-null `m`.
     */
    class ViewHolder implements MultiTypeFactoryAdapter.MultiTypeViewHolderFactory<KeyValueModel> {
        TextView keyView;
        TextView valueView;
        View layoutView;

        public ViewHolder(View view) {
            keyView = ButterKnife.findById(view, R.id.key);
            valueView = ButterKnife.findById(view, R.id.value);
            layoutView = ButterKnife.findById(view, R.id.list_item_detail_layout);
        }

        @Override
        public void init(KeyValueModel m, int position,
                      MultiTypeFactoryAdapter<?> adapter) {
            keyView.setText(m.key);
            valueView.setText(m.value);
            // First, last and middle rows use different backgrounds
            if (position == 0) {
                if (adapter.getCount() > 1) {
                    layoutView.setBackgroundResource(Utils.getResourceIdFromAttr(context, R.attr.bg_list_top_unselect));
                } else {
                    layoutView.setBackgroundResource(Utils.getResourceIdFromAttr(context, R.attr.bg_list_center_unselect));
                }
            } else if (adapter.getCount() - 1 == position) {
                layoutView.setBackgroundResource(Utils.getResourceIdFromAttr(context, R.attr.bg_list_bottom_unselect));
            } else {
                layoutView.setBackgroundResource(Utils.getResourceIdFromAttr(context, R.attr.bg_list_center_unselect));
            }
            // Runs after `setBackgroundResource`, which can apply the drawable's own padding.
            // Resetting to zero keeps the rows the same size whichever background they got.
            layoutView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected int getLayoutResource(int layoutType) {
        return R.layout.list_item_report_assay_detail_key_value;
    }

    @Override
    protected MultiTypeFactoryAdapter.MultiTypeViewHolderFactory<KeyValueModel> createFactory(View view, int layoutType) {
        return new ViewHolder(view);
    }
}
