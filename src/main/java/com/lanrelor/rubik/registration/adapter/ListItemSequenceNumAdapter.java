/*
 * Shows sequence numbers with department and doctor rows. When a record has no doctor name, the
 * layout swaps which field shows what. The adapter keeps its Context so the holder can read a
 * string resource.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.SequenceNumModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemSequenceNumAdapter extends FactoryAdapter<SequenceNumModel> {

    private Context context;
    public ListItemSequenceNumAdapter(Context context, List<SequenceNumModel> objects) {
        super(context, objects);
        this.context = context;
    }

    @Override
    protected ViewHolderFactory<SequenceNumModel> createFactory(View view) {
        return new ViewHolder(view);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_sequence_num;
    }

    class ViewHolder implements ViewHolderFactory<SequenceNumModel> {
        TextView sequenceNumText;
        TextView depNameText;
        TextView docNameText;

        public ViewHolder(final View v) {
            sequenceNumText = ButterKnife.findById(v, R.id.sequence_num);
            depNameText = ButterKnife.findById(v, R.id.dep_name);
            docNameText = ButterKnife.findById(v, R.id.doc_name);
        }


        @Override
        public void init(SequenceNumModel model, int position, FactoryAdapter<SequenceNumModel> adapter) {
            sequenceNumText.setText(model.sequenceNum);
            // With no doctor name, the department line shows a fixed resource string, and the
            // department name moves into the doctor line. So a doctor-less record still fills both
            // lines.
            if (TextUtils.isEmpty(model.doctorName)) {
                depNameText.setText(context.getString(R.string.tip_common_register));
                docNameText.setText(model.deptName);
            } else {
                docNameText.setText(model.doctorName);
                depNameText.setText(model.deptName);
            }
        }
    }
}
