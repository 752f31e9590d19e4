/*
 * Shows one row per option with its text and a check box, and keeps the tick on the Option object
 * itself rather than in the view.
 */
package com.lanrelor.rubik.symptom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.symptom.R;
import com.lanrelor.rubik.symptom.model.ListItemQuestion;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

/**
 * A question's options, each ticked or not.
 */
public class ListItemCheckAdapter extends FactoryAdapter<ListItemQuestion.Option> {

    public ListItemCheckAdapter(Context context, List<ListItemQuestion.Option> options) {
        super(context, options);
    }

    /**
     * Flips the model flag and redraws, so the box follows the data; tapping the same row twice
     * restores its earlier state.
     */
    public void toggleCheck(int position) {
        getItem(position).checked = !getItem(position).checked;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_check;
    }

    @Override
    protected ViewHolderFactory<ListItemQuestion.Option> createFactory(View view) {
        return new ViewHolder(view);
    }

    static class ViewHolder implements ViewHolderFactory<ListItemQuestion.Option> {
        TextView nameText;
        CheckBox checkBox;

        ViewHolder(View view) {
            nameText = ButterKnife.findById(view, R.id.tv_name);
            checkBox = ButterKnife.findById(view, R.id.ck);
        }

        @Override
        public void init(ListItemQuestion.Option option, int position, FactoryAdapter<ListItemQuestion.Option> adapter) {
            nameText.setText(option.text);
            // Set on every bind, since a row view may be reused for an option with a different
            // tick.
            checkBox.setChecked(option.checked);
        }
    }
}
