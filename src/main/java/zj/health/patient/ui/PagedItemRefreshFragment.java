package zj.health.patient.ui;

import java.util.List;

/**
 * A paged list that shows each page as it arrives.
 */
public abstract class PagedItemRefreshFragment<T> extends PagedItemFragment<T> {

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinish(Object data) {
        appendList((List<T>) data);
    }
}
