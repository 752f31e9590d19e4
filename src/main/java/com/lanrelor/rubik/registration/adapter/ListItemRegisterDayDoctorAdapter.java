/*
 * Shows a day's doctors as single-line rows and narrows them as the user types. getFilter creates
 * one DoctorFilter on first use. On its first run, its performFiltering copies the full list into
 * originalValues. It then returns either a copy of that list or only the entries whose doctorName
 * contains the typed text, ignoring case. publishResults swaps the inherited items list for that
 * result and refreshes the view, and lock guards every read and write of originalValues.
 */
package com.lanrelor.rubik.registration.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.registration.R;
import com.lanrelor.rubik.registration.model.ListItemRegisterDayDoctorModel;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;

public class ListItemRegisterDayDoctorAdapter extends FactoryAdapter<ListItemRegisterDayDoctorModel> implements Filterable {
    private DoctorFilter filter;
    private final Object lock = new Object();
    /**
     * The full, unfiltered list, captured from items on the first filtering pass and then kept.
     * Every later query starts from it, so shortening the typed text brings back rows that an
     * earlier, longer query had hidden.
     */
    private ArrayList<ListItemRegisterDayDoctorModel> originalValues;

    public ListItemRegisterDayDoctorAdapter(Context context, List<ListItemRegisterDayDoctorModel> objects) {
        super(context, objects);

    }

    @Override
    protected ViewHolderFactory<ListItemRegisterDayDoctorModel> createFactory(final View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_item_singel_key;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is built lazily and reused for every query.
        if (filter == null) {
            filter = new DoctorFilter();
        }
        return filter;
    }

    class ViewHolder implements ViewHolderFactory<ListItemRegisterDayDoctorModel> {
        TextView text;

        public ViewHolder(final View v) {
            text = ButterKnife.findById(v, R.id.list_item_single_key_text);
        }

        @Override
        public void init(ListItemRegisterDayDoctorModel model, int position, FactoryAdapter<ListItemRegisterDayDoctorModel> adapter) {
            text.setText(model.doctorName);
        }
    }


    @SuppressLint("DefaultLocale")
    private class DoctorFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Initiate our results object
            FilterResults results = new FilterResults();
            // The snapshot must be taken before any publishResults replaces items; after that,
            // items may hold only the matches of an earlier query.
            if (originalValues == null) {
                synchronized (lock) {
                    originalValues = new ArrayList<>(items);
                }
            }
            // If there are no search constraints
            if (prefix == null || prefix.length() == 0) {
                // Copy original values to values
                ArrayList<ListItemRegisterDayDoctorModel> lst;
                synchronized (lock) {
                    lst = new ArrayList<>(originalValues);
                }
                results.values = lst;
                results.count = lst.size();
            } else {
                // Both sides are lower-cased and compared with contains, not startsWith, so the
                // text "bc" matches a name "ABCD".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<ListItemRegisterDayDoctorModel> values;
                synchronized (lock) {
                    // The loop works on a copy made under the lock, so it never iterates
                    // originalValues itself.
                    values = new ArrayList<>(originalValues);
                }
                // initiate needed variables;
                int count = values.size();

                ArrayList<ListItemRegisterDayDoctorModel> newValues = new ArrayList<>();
                ListItemRegisterDayDoctorModel value;

                for (int i = 0; i < count; i++) {
                    value = values.get(i);
                    if (value.doctorName.toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android runs publishResults on the UI thread, so the data list is replaced there,
            // and the list built in performFiltering becomes the adapter's items.
            items = (List<ListItemRegisterDayDoctorModel>) results.values;
            if (results.count >= 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
