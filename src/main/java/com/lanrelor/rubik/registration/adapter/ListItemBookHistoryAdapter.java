/*
 * Binds booking history records to rows showing doctor name, check date and a coloured status.
 * ListItemBookHistoryAdapter gives FactoryAdapter its row layout and a holder factory. Each
 * ViewHolder finds its three text views once, and init writes one model's fields into them.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.ListItemRegisterBookHistoryModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemBookHistoryAdapter extends FactoryAdapter<ListItemRegisterBookHistoryModel> {

    public ListItemBookHistoryAdapter(Context context, List<ListItemRegisterBookHistoryModel> objects) {
        super(context, objects);

    }

    @Override
    protected ViewHolderFactory<ListItemRegisterBookHistoryModel> createFactory(View view) {
        return new ViewHolder(view);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_history;
    }

    class ViewHolder implements ViewHolderFactory<ListItemRegisterBookHistoryModel> {
        TextView nameText;
        TextView dateText;
        TextView statusText;

        public ViewHolder(final View v) {
            nameText = ButterKnife.findById(v, R.id.tv_name);
            dateText = ButterKnife.findById(v, R.id.tv_date);
            statusText = ButterKnife.findById(v, R.id.tv_status);
        }


        @Override
        public void init(ListItemRegisterBookHistoryModel model, int position, FactoryAdapter<ListItemRegisterBookHistoryModel> adapter) {
            nameText.setText(model.doctorName);
            dateText.setText(model.checkDate);
            statusText.setText(model.status);
            // Only a status exactly equal to this literal turns blue; any other value, including
            // null, turns grey. Both branches set a colour, so a reused row never keeps the colour
            // of the record it showed before.
            if ("已预约".equals(model.status)) {
                statusText.setTextColor(Color.rgb(37, 150, 226));
            } else {
                statusText.setTextColor(Color.rgb(83,83,83));
            }

        }
    }
}
