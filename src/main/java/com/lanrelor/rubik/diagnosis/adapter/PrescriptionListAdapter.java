/*
 * Lists prescriptions in the shared diagnosis row layout, turning each numeric type code into a
 * name from the prescription_type string array. Besides binding rows, it can join every item's id
 * or relatedId into one comma list for a caller. It forwards row clicks by position to one
 * optional OnItemClickListener.
 */
package com.lanrelor.rubik.diagnosis.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.model.PrescriptionModel;
import com.yaming.utils.NumberUtils;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class PrescriptionListAdapter extends FactoryAdapter<PrescriptionModel> {

    OnItemClickListener itemClickListener;

    /**
     * Loaded once in the constructor; index 0 holds the name for type code 1.
     */
    private String[] typeNames;

    public PrescriptionListAdapter(Context context, List<PrescriptionModel> objects) {
        super(context, objects);
        typeNames = context.getResources().getStringArray(R.array.prescription_type);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Builds a comma list of every item's id with no leading or trailing comma. Ids a, b and c
     * give "a,b,c", one item gives just its id, and an empty list gives an empty string. A null id
     * is appended as the text null.
     */
    public String joinIds() {
        StringBuffer ids = new StringBuffer();
        String id;
        for (int i = 0; i < items.size(); i++) {
            id = items.get(i).id;
            // Only the first item, at index 0, goes in without a separating comma.
            if (i < 1) {
                ids.append(id);
            } else {
                ids.append(",").append(id);
            }
        }
        return ids.toString();
    }

    /**
     * Same joining rule as joinIds, but over relatedId, so both strings list items in the
     * same order.
     */
    public String joinRelatedIds() {
        StringBuffer ids = new StringBuffer();
        String id;
        for (int i = 0; i < items.size(); i++) {
            id = items.get(i).relatedId;
            if (i < 1) {
                ids.append(id);
            } else {
                ids.append(",").append(id);
            }
        }
        return ids.toString();
    }

    @Override
    protected ViewHolderFactory<PrescriptionModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_diagnosis;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder implements ViewHolderFactory<PrescriptionModel> {
        private TextView firstText;
        private TextView secondText;
        private TextView thirdText;
        private TextView fourthText;
        /**
         * Kept so the whole row, not a single text view, takes the click.
         */
        private View itemView;

        public ViewHolder(View itemView) {
            firstText = itemView.findViewById(R.id.tv_11);
            secondText = itemView.findViewById(R.id.tv_12);
            thirdText = itemView.findViewById(R.id.tv_21);
            fourthText = itemView.findViewById(R.id.tv_22);
            this.itemView = itemView;
        }

        @Override
        public void init(PrescriptionModel item, final int position, FactoryAdapter<PrescriptionModel> adapter) {
            firstText.setText(item.topLeftText);
            secondText.setText(item.topRightText);
            thirdText.setText(item.bottomLeftText);
            // type codes start at 1
            int type = NumberUtils.toInt(item.type, 0) - 1;
            // For example, type "2" shows typeNames[1]. A missing, non-numeric or out-of-range
            // code clears the fourth text.
            fourthText.setText(type >= 0 && type < typeNames.length ? typeNames[type] : null);
            // Rebinding replaces the listener, so a reused row reports the position of its current
            // item; clicks before setOnItemClickListener do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });
        }
    }
}
