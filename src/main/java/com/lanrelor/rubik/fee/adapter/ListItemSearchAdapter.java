/*
 * Binds each fee category total to a two-column list row. The holder looks up the key and value
 * views once, and init puts the charge name in the key column and the amount in the value column.
 */
package com.lanrelor.rubik.fee.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.fee.R;
import com.lanrelor.rubik.fee.model.ListItemSearchModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemSearchAdapter extends FactoryAdapter<ListItemSearchModel> {

	public ListItemSearchAdapter(Context context,
			List<ListItemSearchModel> modelList) {
		super(context, modelList);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.list_item_key_value_price;
	}

	@Override
	protected ViewHolderFactory<ListItemSearchModel> createFactory(View v) {
		return new ViewHolder(v);
	}

	class ViewHolder implements ViewHolderFactory<ListItemSearchModel> {

		TextView keyView, valueView;

		public ViewHolder(View v) {
			keyView = ButterKnife.findById(v, R.id.key);
			valueView = ButterKnife.findById(v, R.id.value);
		}

		@Override
		public void init(ListItemSearchModel model, int position,
				FactoryAdapter<ListItemSearchModel> adapter) {
			keyView.setText(model.chargeName);
			// totalMoney is already "0.00" or shortened to two decimals by ListItemSearchModel, so
			// only the currency sign is added here.
			valueView.setText("￥" + model.totalMoney);
		}

	}
}
