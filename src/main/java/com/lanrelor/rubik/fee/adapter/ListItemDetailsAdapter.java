/*
 * Binds each itemised fee record to a list row. The adapter names the row layout and makes one
 * ViewHolder per inflated view, and the holder's init fills that row from one
 * ListItemSearchDetailsModel. Each row shows the item name, the charge name, the count with its
 * unit and the price.
 */
package com.lanrelor.rubik.fee.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.fee.R;
import com.lanrelor.rubik.fee.model.ListItemSearchDetailsModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemDetailsAdapter extends FactoryAdapter<ListItemSearchDetailsModel> {

	public ListItemDetailsAdapter(Context context,
			List<ListItemSearchDetailsModel> modelList) {
		super(context, modelList);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.list_item_details;
	}

	@Override
	protected ViewHolderFactory<ListItemSearchDetailsModel> createFactory(
			View v) {
		return new ViewHolder(v);
	}

	/**
	 * Looks up the four TextViews once per row view, so init only has to set their text.
	 */
	class ViewHolder implements ViewHolderFactory<ListItemSearchDetailsModel> {

		TextView nameView, sortView, unitView, priceView;

		public ViewHolder(View v) {
			nameView = ButterKnife.findById(v, R.id.tv_name);
			sortView = ButterKnife.findById(v, R.id.tv_sort);
			unitView = ButterKnife.findById(v, R.id.tv_unit);
			priceView = ButterKnife.findById(v, R.id.tv_price);
		}

		@Override
		public void init(ListItemSearchDetailsModel model, int position,
				FactoryAdapter<ListItemSearchDetailsModel> adapter) {
			nameView.setText(model.itemName);
			sortView.setText(model.chargeName);
			String itemTotal = model.itemTotal;
			// Only the whole-number part of the item count is shown
			int dot = itemTotal.indexOf(".");
			// For itemTotal "3.00" and itemUnit "box" this shows "3 box"; a count with no dot is
			// shown unchanged.
			unitView.setText((dot != -1 ? itemTotal.substring(0, dot) : itemTotal)
					+ " "
					+ model.itemUnit);
			// itemPrice already comes from the model's formatPrice, or is "0.00" when it was
			// empty.
			priceView.setText("￥" + model.itemPrice);
		}

	}

}
