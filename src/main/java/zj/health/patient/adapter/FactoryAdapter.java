/*
 * A base adapter for rows of one layout: subclasses name the layout and make a holder for each new
 * row. The holder is stored as the row's tag, and each getView hands it the item and position so
 * it can fill the row.
 */
package zj.health.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are inflated from one layout and filled by a view holder kept on the
 * row.
 */
public abstract class FactoryAdapter<T> extends BaseAdapter {

    public interface ViewHolderFactory<T> {
        void init(T item, int position, FactoryAdapter<T> adapter);
    }

    protected final LayoutInflater inflater;
    protected List<T> items;

    public FactoryAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes empty; otherwise the caller's list is held as is, so its changes
        // show only after notifyDataSetChanged.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    protected abstract int getLayoutResource();

    protected abstract ViewHolderFactory<T> createFactory(View view);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    public void removeItem(int position) {
        items.remove(position);
        // Observers such as LinearListView rebuild their rows on this.
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(getLayoutResource(), parent, false);
            // Only a newly inflated row gets a holder; a recycled row keeps its tag, and init then
            // rebinds it on every call.
            view.setTag(createFactory(view));
        }
        ((ViewHolderFactory<T>) view.getTag()).init(getItem(position), position, this);
        return view;
    }
}
