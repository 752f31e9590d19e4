/*
 * Binds a list of TreateCardModel to rows of list_item_treat_card through FactoryAdapter.
 * FactoryAdapter makes a ViewHolder for a row view and calls init with each card. Tapping a row's
 * barcode control posts that card's number as a plain String on the shared bus, so any bus
 * subscriber for String events receives it.
 */
package com.lanrelor.rubik.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.user.R;

import java.util.List;

import zj.health.patient.BusProvider;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.model.TreateCardModel;

/**
 * A treatment card per row; its barcode control posts the card number on the bus.
 */
public class ListItemTreatCardAdapter extends FactoryAdapter<TreateCardModel> {

    public ListItemTreatCardAdapter(Context context, List<TreateCardModel> objects) {
        super(context, objects);
    }

    @Override
    protected ViewHolderFactory<TreateCardModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_treat_card;
    }

    /**
     * Looks up the four views once, when the row view is created, so init only sets text and a
     * listener.
     */
    static class ViewHolder implements ViewHolderFactory<TreateCardModel> {
        TextView nameText;
        TextView cardText;
        TextView idCardText;
        View barcodeView;

        ViewHolder(View v) {
            nameText = ButterKnife.findById(v, R.id.name);
            cardText = ButterKnife.findById(v, R.id.patient_card);
            idCardText = ButterKnife.findById(v, R.id.id_card);
            barcodeView = ButterKnife.findById(v, R.id.tv_barcode);
        }

        @Override
        public void init(final TreateCardModel model, int position, FactoryAdapter<TreateCardModel> adapter) {
            nameText.setText(model.name);
            cardText.setText(model.cardNo);
            idCardText.setText(model.idCard);
            // A new listener is set on every init and replaces the previous one. A reused row view
            // therefore posts the card it shows now, not the one it showed before.
            barcodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusProvider.getInstance().post(model.cardNo);
                }
            });
        }
    }
}
