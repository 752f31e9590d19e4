/*
 * Lists the picked symptoms by name; the delete button does not change the list itself but posts
 * the row's symptom object on the bus for a subscriber to act on.
 */
package com.lanrelor.rubik.symptom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.symptom.R;

import java.util.List;

import zj.health.patient.BusProvider;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.model.ListItemPossibleSymptomModel;

/**
 * The picked symptoms; a row's delete posts its symptom on the bus.
 */
public class ListItemSymptomAdapter extends FactoryAdapter<ListItemPossibleSymptomModel> {

    public ListItemSymptomAdapter(Context context, List<ListItemPossibleSymptomModel> symptoms) {
        super(context, symptoms);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_symptom;
    }

    @Override
    protected ViewHolderFactory<ListItemPossibleSymptomModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    static class ViewHolder implements ViewHolderFactory<ListItemPossibleSymptomModel> {
        TextView nameText;
        View deleteButton;

        ViewHolder(View view) {
            nameText = ButterKnife.findById(view, R.id.tv_name);
            deleteButton = ButterKnife.findById(view, R.id.btn_delete);
        }

        @Override
        public void init(final ListItemPossibleSymptomModel symptom, int position,
                FactoryAdapter<ListItemPossibleSymptomModel> adapter) {
            nameText.setText(symptom.name);
            // Set anew on each bind, so a reused row posts the symptom it now shows, not an
            // earlier one; the parameter is final so the anonymous listener can capture it.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subscribers receive the same object the list holds, so they can find and
                    // remove it by reference.
                    BusProvider.getInstance().post(symptom);
                }
            });
        }
    }
}
