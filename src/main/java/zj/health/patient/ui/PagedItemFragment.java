/*
 * Drives a paged list. onActivityCreated gets the list, adapter and loader from the subclass,
 * listens for scrolling and calls reload for the first page. The loading flag blocks a second
 * request while one is out: it is set before load or loadNextPage and cleared only by appendList
 * or onLoadError, so the loader must end each request with one of them. Pages are appended to the
 * same items list the adapter was given.
 */
package zj.health.patient.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.widget.AbsListView;

import java.util.List;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.utils.Toaster;

/**
 * A list loaded page by page: the first page when shown, the next one when scrolled to the end.
 */
public abstract class PagedItemFragment<T> extends ListFragment implements OnLoadingDialogListener<Object> {

    private List<T> items;
    private FactoryAdapter<T> adapter;
    private ListPagerRequestListener loader;
    /**
     * True from the moment a request is sent until its result or error is handled.
     */
    private boolean loading;

    protected abstract List<T> createList();

    protected abstract ListPagerRequestListener createLoader();

    protected abstract FactoryAdapter<T> createAdapter(List<T> list);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        items = createList();
        adapter = createAdapter(items);
        setListAdapter(adapter);
        loader = createLoader();
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires once the last row is visible: with first 10, visible 5 and total 15, 10 +
                // 5 >= 15 asks for the next page. total > 0 keeps an empty list from triggering
                // it.
                if (total > 0 && first + visible >= total && !loading && loader.hasMorePages()) {
                    loading = true;
                    loader.loadNextPage();
                }
            }
        });
        reload();
    }

    /**
     * Loads the first page again; a load already under way is not repeated.
     */
    public void reload() {
        // loader is null until onActivityCreated, so an earlier call does nothing.
        if (loader == null || loading) {
            return;
        }
        loading = true;
        // Clearing first drops the earlier rows, so they do not mix with the new first page.
        items.clear();
        adapter.notifyDataSetChanged();
        loader.load();
    }

    public void appendList(List<T> data) {
        loading = false;
        if (data != null) {
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public ListPagerRequestListener getTask() {
        return loader;
    }

    public boolean isItemClickable() {
        return !loading;
    }

    @Override
    public void onLoadError(Message message) {
        loading = false;
        // The fragment may be detached by the time the error arrives; then no toast is shown.
        if (getActivity() != null) {
            Toaster.show(getActivity(), String.valueOf(message.obj));
        }
    }
}
