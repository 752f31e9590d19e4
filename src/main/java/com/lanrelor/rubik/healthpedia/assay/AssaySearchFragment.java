/*
 * Shows paged assay entries that match a keyword. The base fragment builds the list, loader and
 * adapter through the create methods. createLoader hands the current keyword to
 * AssaySearchListTask, and each row shows only the entry's name. A tap opens AssayDetailActivity
 * with the entry's id and name.
 */
package com.lanrelor.rubik.healthpedia.assay;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.healthpedia.R;
import com.lanrelor.rubik.healthpedia.assay.task.AssaySearchListTask;
import com.lanrelor.rubik.healthpedia.model.ListItemAssayModel;

import java.util.ArrayList;
import java.util.List;

import zj.health.patient.adapter.FactoryAdapter;
import zj.health.patient.ui.ListPagerRequestListener;
import zj.health.patient.ui.PagedItemRefreshFragment;

/**
 * The assay entries that match the keyword; an entry opens its text.
 */
public class AssaySearchFragment extends PagedItemRefreshFragment<ListItemAssayModel> {

    /**
     * The keyword lives in a field, not in the arguments. It is read only when createLoader runs.
     */
    String keyword;

    public static AssaySearchFragment newInstance(String keyword) {
        AssaySearchFragment fragment = new AssaySearchFragment();
        fragment.keyword = keyword;
        return fragment;
    }

    /**
     * A new keyword affects only loaders created after this call. It does not trigger a reload.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected List<ListItemAssayModel> createList() {
        // The list starts empty, to be filled by the pages the loader returns.
        return new ArrayList<ListItemAssayModel>();
    }

    @Override
    protected ListPagerRequestListener createLoader() {
        // The keyword is read here, so it must be set before the base fragment asks for a loader.
        return new AssaySearchListTask(getActivity(), this, keyword);
    }

    @Override
    protected FactoryAdapter<ListItemAssayModel> createAdapter(List<ListItemAssayModel> list) {
        return new FactoryAdapter<ListItemAssayModel>(getActivity(), list) {
            @Override
            protected int getLayoutResource() {
                return R.layout.list_item_singel_key;
            }

            @Override
            protected ViewHolderFactory<ListItemAssayModel> createFactory(View view) {
                // The TextView is looked up once per inflated row view and captured by the
                // factory, so init only sets its text.
                final TextView text = ButterKnife.findById(view, R.id.list_item_single_key_text);
                return new ViewHolderFactory<ListItemAssayModel>() {
                    @Override
                    public void init(ListItemAssayModel item, int position, FactoryAdapter<ListItemAssayModel> adapter) {
                        text.setText(item.name);
                    }
                };
            }
        };
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The row comes from the list view's adapter, which holds the same models the loader
        // filled.
        ListItemAssayModel item = (ListItemAssayModel) listView.getItemAtPosition(position);
        // The detail screen receives the entry's id as class_id and its name as class_name.
        startActivity(new Intent(getActivity(), AssayDetailActivity.class).putExtra("class_id", item.id)
                .putExtra("class_name", item.name));
    }
}
