/*
 * Binds `ListItemExamModel` items into rows, reusing the `list_item_physical_assay` layout of the
 * assay list. The exam class goes into `tv_name` and the requesting department into `tv_time`.
 */
package com.lanrelor.rubik.report.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.report.R;
import com.lanrelor.rubik.report.model.ListItemExamModel;

import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemReportExaminationAdapter extends FactoryAdapter<ListItemExamModel> {

    public ListItemReportExaminationAdapter(Context context, List<ListItemExamModel> list) {
        super(context, list);
    }

    @Override
    protected ViewHolderFactory<ListItemExamModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_physical_assay;
    }

    class ViewHolder implements FactoryAdapter.ViewHolderFactory<ListItemExamModel>{
        TextView nameView;
        TextView timeView;
      public ViewHolder (View view){
          nameView = ButterKnife.findById(view, R.id.tv_name);
          timeView = ButterKnife.findById(view, R.id.tv_time);
      }

        @Override
        public void init(ListItemExamModel m, int position, FactoryAdapter<ListItemExamModel> adapter) {
            nameView.setText(m.examClass);
            timeView.setText(m.requestDept);
        }
    }
}
