package zj.health.patient.ui;

/**
 * A request that loads a list page by page; a single request has one page.
 */
public interface ListPagerRequestListener {

    int onLoadSuccess();

    int onLoadError();

    void load();

    void loadNextPage();

    boolean hasMorePages();

    default void request() {
        load();
    }
}
