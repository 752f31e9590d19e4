/*
 * Binds key/value pairs to detail rows and colours each value by the model's type field. The
 * holder keeps its row view so it can reach resources for the colour lookup.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.registration.R;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.model.KeyValueModel;

public class RegisterDetailKeyValueAdapter extends FactoryAdapter<KeyValueModel> {

    public RegisterDetailKeyValueAdapter(Context context, List<KeyValueModel> objects) {
        super(context, objects);

    }

    @Override
    protected ViewHolderFactory<KeyValueModel> createFactory(View view) {
        return new ViewHolder(view);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_register_detail_key_value;
    }

    class ViewHolder implements ViewHolderFactory<KeyValueModel> {
        TextView keyText;
        TextView valueText;
        View view;

        public ViewHolder(final View v) {
            view = v;
            keyText = ButterKnife.findById(v, R.id.key);
            valueText = ButterKnife.findById(v, R.id.value);
        }


        @Override
        public void init(KeyValueModel model, int position, FactoryAdapter<KeyValueModel> adapter) {
            keyText.setText(model.key);
            valueText.setText(model.value);
            // Type 0 takes the colour from resources, and any other type, positive or negative,
            // shows in red. Setting a colour in both branches stops a reused row from keeping the
            // previous colour.
            if (model.type == 0) {
                valueText.setTextColor(view.getResources().getColor(R.color.res_checkbox_uncheck));
            } else {
                valueText.setTextColor(Color.RED);
            }
        }
    }

}
