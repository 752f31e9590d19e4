/*
 * Backs an Android list whose rows may use different layouts. getView inflates a layout only when
 * no recycled view is passed: it asks getItemViewType for the row, takes the layout from the
 * subclass's getLayoutResource, and stores the holder from createFactory in the view's tag. Every
 * call then reads that tag and calls init with the row's item, position and this adapter, so a
 * holder must redraw its whole row each time. BaseAdapter's defaults report one view type, so a
 * subclass with several layouts must also override getItemViewType and getViewTypeCount.
 */
package zj.health.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows may be of several types, each with its own layout and view holder.
 */
public abstract class MultiTypeFactoryAdapter<T> extends BaseAdapter {

    /**
     * Fills one row's views for an item; a holder is made once per inflated view and reused for
     * every item that view later shows.
     */
    public interface MultiTypeViewHolderFactory<T> {
        void init(T item, int position, MultiTypeFactoryAdapter<?> adapter);
    }

    protected final LayoutInflater inflater;
    protected List<T> items;

    public MultiTypeFactoryAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    protected abstract int getLayoutResource(int layoutType);

    protected abstract MultiTypeViewHolderFactory<T> createFactory(View view, int layoutType);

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
        // The position doubles as the id, so an id follows the slot rather than the item when
        // items are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            int type = getItemViewType(position);
            view = inflater.inflate(getLayoutResource(type), parent, false);
            // The holder is attached once per inflation; the unchecked cast below assumes every
            // tag was made by createFactory for this adapter's T.
            view.setTag(createFactory(view, type));
        }
        ((MultiTypeViewHolderFactory<T>) view.getTag()).init(getItem(position), position, this);
        return view;
    }
}
