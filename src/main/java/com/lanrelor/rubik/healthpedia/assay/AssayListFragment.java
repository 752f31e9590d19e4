/*
 * Loads one level of the assay catalogue through "HP001001", using the level and class id from the
 * arguments. The parsed entries are kept in items while their names feed a plain ArrayAdapter. A
 * tap does not navigate; it posts the entry's id and name on the shared bus, and whichever
 * subscriber receives it decides what opens next.
 */
package com.lanrelor.rubik.healthpedia.assay;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrelor.rubik.healthpedia.event.AssayEvent;
import com.lanrelor.rubik.healthpedia.model.ListItemAssayModel;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.BusProvider;
import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.ui.RequestBuilder;
import zj.health.patient.utils.ParseUtil;
import zj.health.patient.utils.Toaster;

/**
 * One level of the assay catalogue under a parent entry; a tap posts the entry as an AssayEvent.
 */
public class AssayListFragment extends ListFragment implements OnLoadingDialogListener<ArrayList<ListItemAssayModel>> {

    /**
     * Kept in the same order as the adapter's names, so a list position picks the right entry.
     */
    private ArrayList<ListItemAssayModel> items;

    public static AssayListFragment newInstance(int level, long classId) {
        AssayListFragment fragment = new AssayListFragment();
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putLong("class_id", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values come from newInstance's arguments. Unlike DetailFragment, this request also
        // sends the level.
        new RequestBuilder(getActivity(), this).setApi("HP001001")
                .putParam("level", getArguments().getInt("level"))
                .putParam("class_id", getArguments().getLong("class_id"))
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        return ParseUtil.parseList(null, json.optJSONArray("list"), ListItemAssayModel.class);
                    }
                }).request();
    }

    @Override
    public void onLoadFinish(ArrayList<ListItemAssayModel> result) {
        items = result;
        ArrayList<String> names = new ArrayList<String>();
        // Names are added in list order, one per entry, so duplicate names still map to separate
        // positions.
        for (ListItemAssayModel item : result) {
            names.add(item.name);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Rows exist only after onLoadFinish has set items, so items is never null by the time a
        // tap arrives.
        BusProvider.getInstance().post(new AssayEvent(items.get(position).id, items.get(position).name));
    }

    @Override
    public void onLoadError(Message message) {
        Toaster.show(getActivity(), String.valueOf(message.obj));
    }
}
