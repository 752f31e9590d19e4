/*
 * Shows one department name per row and narrows the rows to names that contain the typed text. The
 * filter snapshots the adapter's items on its first run and filters that snapshot every time, so
 * each query starts from the full list; its result replaces items and redraws the list.
 */
package com.lanrelor.rubik.registration.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.ListItemRegisterDepartModel;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

/**
 * Departments by name; its filter keeps those whose name contains the typed text.
 */
public class ListItemRegisterDapartListAdapter extends FactoryAdapter<ListItemRegisterDepartModel> implements Filterable {

    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private DepartFilter filter;
    /**
     * The full list before any filtering; null until the first filter run.
     */
    private ArrayList<ListItemRegisterDepartModel> originalValues;

    public ListItemRegisterDapartListAdapter(Context context, List<ListItemRegisterDepartModel> objects) {
        super(context, objects);
    }

    @Override
    protected ViewHolderFactory<ListItemRegisterDepartModel> createFactory(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_singel_key;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new DepartFilter();
        }
        return filter;
    }

    class ViewHolder implements ViewHolderFactory<ListItemRegisterDepartModel> {
        TextView text;

        public ViewHolder(final View v) {
            text = ButterKnife.findById(v, R.id.list_item_single_key_text);
        }

        @Override
        public void init(ListItemRegisterDepartModel model, int position, FactoryAdapter<ListItemRegisterDepartModel> adapter) {
            text.setText(model.deptName);
        }
    }

    private class DepartFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Taken only once, so typing "Sur" and then "Surg" searches all departments both
            // times, not the earlier result.
            if (originalValues == null) {
                originalValues = new ArrayList<>(items);
            }
            ArrayList<ListItemRegisterDepartModel> values = new ArrayList<>();
            for (ListItemRegisterDepartModel value : originalValues) {
                // A null constraint keeps every row; contains matches anywhere in the name, is
                // case-sensitive, and an empty string matches every name.
                if (prefix == null || value.deptName.contains(prefix)) {
                    values.add(value);
                }
            }
            FilterResults results = new FilterResults();
            results.values = values;
            results.count = values.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering, which Filter runs on a worker thread.
            items = (List<ListItemRegisterDepartModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
